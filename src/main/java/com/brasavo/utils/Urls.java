/*
 * Collects the network and storage constants. It holds fixed server URLs and format templates
 * whose %s slots take host, port and, for most, a session id, filled with String.format in slot
 * order. It also holds integer request-type codes, such as the one GetCities passes to
 * XmlAnalyze.Analyze to choose how a reply is parsed, and paths under external storage.
 */
package com.brasavo.utils;

import android.os.Environment;

import java.io.File;

/**
 * URL管理类
 */
public class Urls {
	/**
	 * A fixed address with no placeholders, unlike the templates below.
	 */
	public static final String houtai = "http://192.168.4.146:8080/gj/#";
	public static final String GETCITIES = "http://app.busapp.example:8686/waitbus/app/overall/GetCities";
	/**
	 * Two literals joined into one constant at compile time; there are no placeholders to fill.
	 */
	public static final String ENTER_NET = "http://app.busapp.example:8686"
			+ "/waitbus/app/overall/regist";

	/**
	 * 平台上线url
	 */
	public static final String PLATFORMENTERNET = "http://%s:%s/waitbus/app/platform/regist";

	/**
	 * 登陆
	 */
	public static final String REGIST = "http://%s:%s/waitbus/app/mobile/login";
	/**
	 * 退出
	 */
	public static final String UNREGIST = "http://%s:%s/waitbus/app/mobile/logout?SessionId=%s";

	/**
	 * 查询允许注册用户访问哪些站点
	 */
	public static final String GETBUSESTOSTATION = "http://%s:%s/waitbus/GetBusesToStation?SessionId=%s";

	/**
	 * 注册用户对站点实时公交请求数据
	 */
	public static final String REGISTBUSESTOSTATION = "http://%s:%s/waitbus/RegistBusesToStation?SessionId=%s";

	/**
	 * 注册用户注销对站点实时公交请求数据
	 */
	public static final String UNREGISTBUSESTOSTATION = "http://%s:%s/waitbus/UnregistBusesToStation?SessionId=%s";

	/**
	 * 根据站点名查询站点
	 */
	public static final String FINDSTATIONS = "http://%s:%s/waitbus/app/mobile/FindStations?SessionId=%s";

	/**
	 * 根据线路名查询线路
	 */
	public static final String FINDLINES = "http://%s:%s/waitbus/app/mobile/FindLines?SessionId=%s";

	/**
	 * 根据经纬度获取站点个数
	 */
	public static final String COUNTSTATIONS = "http://%s:%s/waitbus/app/mobile/CountStations?SessionId=%s";

	/**
	 * 根据经纬度获取线路个数
	 */
	public static final String COUNTLINES = "http://%s:%s/waitbus/app/mobile/CountLines?SessionId=%s";

	/**
	 * 根据线路获得双向线路
	 */
	public static final String GETREVERSELINEID = "http://%s:%s/waitbus/app/mobile/GetReverseLineId?SessionId=%s";

	/**
	 * 获取实时公交信息
	 */
	public static final String REALBUSES = "http://%s:%s/waitbus/app/mobile/GetRealBuses?SessionId=%s";

	/**
	 * 获取指定线路的详细信息
	 */
	public static final String LINEDETAIL = "http://%s:%s/waitbus/app/mobile/GetLineDetailById?SessionId=%s";

	/**
	 * 获取指定线路的轨迹
	 */
	public static final String LINETRACK = "http://%s:%s/waitbus/app/mobile/GetLineTrackById?SessionId=%s";

	/**
	 * 根据站点获取线路
	 */
	public static final String FINDLINESBYSTATIONID = "http://%s:%s/waitbus/app/mobile/FindLinesByStation?SessionId=%s";
	/**
	 * 根据经纬度获取附近线路
	 */
	public static final String NEAR_LINES = "http://%s:%s/waitbus/app/mobile/GetNearLines?SessionId=%s";

	/**
	 * 注册用户注册对实时公交信息请求
	 */
	public static final String REGISTREALBUSES = "http://%s:%s/waitbus/app/mobile/RegistRealBuses?SessionId=%s";

	/**
	 * 注册用户注销对实时公交信息请求
	 */
	public static final String UNREGISTREALBUSES = "http://%s:%s/waitbus/app/mobile/UnregistRealBuses?SessionId=%s";

	/*
	 * processType
	 */
	public static final int NetType = 1;
	/**
	 * The type codes run from 1 to 19 with no repeats; a new request kind needs an unused number
	 * so parsers can tell replies apart.
	 */
	public static final int RegistType = 2;
	public static final int UnRegistType = 3;
	public static final int GetNearLinesType = 4;
	public static final int GetLineDetailType = 5;
	public static final int GetLineTrackType = 6;
	public static final int GetRealBusesType = 7;
	public static final int RegistRealBusesType = 8;
	public static final int UnregistRealBusesType = 9;

	public static final int GetBusesToStationType = 10;
	public static final int RegistBusesToStationType = 11;
	public static final int UnregistBusesToStationType = 12;

	public static final int CountLinesType = 13;
	public static final int FindLinesType = 14;

	/**
	 * Unlike its neighbours this code has no Type suffix, but it is used the same way.
	 */
	public static final int CountStations = 15;
	public static final int FindStationsType = 16;
	public static final int FindLinesByStationIdType = 17;

	/**
	 * GetCities passes this value to XmlAnalyze.Analyze.
	 */
	public static final int GetCitiesType = 18;
	public static final int PLATFORMEType = 19;

	// sd卡内存的路径
	public static final String BASE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath() + File.separator
			+ "apexfood" + File.separator;
	/**
	 * BASE_PATH is built once, when the class is first initialized, from the external storage root
	 * plus a folder name and a trailing separator. That separator is why no separator is added
	 * here. The resulting folder name ends without a separator.
	 */
	public static final String IMAGE_PATH = BASE_PATH + "imageCache";
	/**
	 * Built the same way as IMAGE_PATH, so any file name joined to it needs its own separator.
	 */
	public static final String DATABASE_PATH = BASE_PATH + "database";
}
