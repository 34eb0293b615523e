/*
 * Shows the details of one bus line. The line's id, endpoints and current station name come in as
 * intent extras, and the list fragment is shown at once. When the flag extra is set, the line is
 * also saved to history. Stations arrive through the response callback. A background thread then
 * splits their coordinates into all-station lists and named-station lists and attaches them to the
 * map fragment as arguments. A pop-up menu switches among three frame layouts, and the up/down
 * direction toggle is stored in preferences and signalled to the fragments through the handlers
 * they register.
 */
package com.syrotia;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.syrotia.R;
import com.brasavo.callBack.LinesDetailCallBack;
import com.brasavo.db.DBUser_Line;
import com.brasavo.fragment.LinesDetailFragment;
import com.brasavo.fragment.MapFragment;
import com.brasavo.model_1.Stations;
import com.brasavo.utils.ProgressDialog;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "Recycle", "HandlerLeak" })
public class LinesDetails extends FragmentActivity implements
		LinesDetailCallBack {
	@ViewInject(R.id.lineTurnBackId)
	private ImageButton turnBackbutton;
	@ViewInject(R.id.linesDetailTitleId)
	private TextView textView;
	@ViewInject(R.id.fromId)
	private TextView textViewFrom;
	@ViewInject(R.id.toId)
	private TextView textViewTo;
	@ViewInject(R.id.detail_view)
	private LinearLayout detailView;
	private FragmentManager fm;
	private Bundle bundle;
	private LinesDetailFragment linesDetailFragment;
	private ProgressDialog dia;
	private MapFragment mapFragment;

	private SharedPreferences prefs;
	@ViewInject(R.id.mapFrameLayout)
	private FrameLayout mapFrame;
	@ViewInject(R.id.lineFrameLayout)
	private FrameLayout lineFrame; 
	@ViewInject(R.id.modeId)
	private ImageButton modeButton;
	@ViewInject(R.id.mapMenuId)
	private LinearLayout menuLayout;
	@ViewInject(R.id.mode1Id)
	private TextView mode1;
	@ViewInject(R.id.mode2Id)
	private TextView mode2;
	@ViewInject(R.id.mode3Id)
	private TextView mode3;
	private Animation myAnimation;
	@ViewInject(R.id.changeLineDetails)
	private ImageView changeLines;
	// The current direction state, kept equal to the boolean click in the "bb" preferences.
	private boolean click;
	private DbUtils db;
	private String lineId;
	// 接收站点资料
	private List<Stations> list_station = new ArrayList<Stations>();
	// 全部站点的坐标
	private ArrayList<String> list_X = new ArrayList<String>();
	private ArrayList<String> list_Y = new ArrayList<String>();
	// 有站名的站点的坐标
	private ArrayList<String> list_X_2 = new ArrayList<String>();
	// The _2 lists and list_title are filled together, so index i in each refers to the same named
	// station.
	private ArrayList<String> list_Y_2 = new ArrayList<String>();
	private ArrayList<String> list_title = new ArrayList<String>();
	// Display mode: 1 shows both frames, 2 only the line list, 3 only the map. It starts at 2
	// because only the line list is placed at creation.
	private int type = 2;
	// Placeholders until fragments register their own handlers through their setters; messages sent
	// before that go nowhere useful.
	private Handler listDirectionHandler = new Handler();
	private Handler mapStationHandler = new Handler();
	private Handler mapDirectionHandler = new Handler();
	private String nowName = "";
	private List<Stations> list_StationsGet = new ArrayList<Stations>();
	@OnClick(R.id.lineTurnBackId)
	public void turnBack(View v) {
		this.finish();
		overridePendingTransition(R.anim.in, R.anim.out);
	}
	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lines_details);
		ViewUtils.inject(this);
		prefs = getSharedPreferences("bb", MODE_PRIVATE);
		click = true;
		// Every time the activity opens, the stored direction is reset to true so it matches the
		// click field.
		prefs.edit().putBoolean("click", true).commit();
		Intent intent = getIntent();
		String lineNumber = intent.getStringExtra("lineNumber");
		lineId = intent.getStringExtra("lineId");
		String fromName = intent.getStringExtra("fromName");
		String toName = intent.getStringExtra("toName");
		nowName = intent.getStringExtra("nowName");
		boolean flag = intent.getBooleanExtra("flag", false);
		textView.setText(lineNumber);
		textViewFrom.setText(fromName);
		textViewTo.setText(toName);
		linesDetailFragment = new LinesDetailFragment();
		mapFragment = new MapFragment();
		// The line arguments are built after lineId and nowName are read from the intent, since
		// the bundle copies their values.
		setLineArguments(linesDetailFragment);

		fm = this.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.lineFrameLayout, linesDetailFragment);
		ft.commit();

		// This dialog is closed by either response or responseB, whichever reports data first.
		dia = ProgressDialog.show(this, "正在加载请稍后");
		dia.show();
		// Only when the flag extra is true is the line saved as a history row; a failure there is
		// printed and the screen still loads.
		if (flag) {
			try {
				db = DbUtils.create(this);
				DBUser_Line db_line = new DBUser_Line();
				db_line.setLineNumber(lineNumber);
				db_line.setToPlace(toName);
				db_line.setLineId(lineId);
				db_line.setFromName(fromName);
				db.save(db_line);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void setLineArguments(LinesDetailFragment linesDetailFragment) {
		bundle = new Bundle();
		bundle.putString("lineId", lineId);
		if (!(nowName.equals(""))) {
			bundle.putString("nowName", nowName);
		} else {
			// An empty nowName is replaced with a fixed non-empty string before it is passed to
			// the fragment.
			bundle.putString("nowName", "啦啦啦啦");
		}

		linesDetailFragment.setArguments(bundle);
	}

	@Override
	public void response(List<Stations> list_Stations) {
		// 每次上报的是完整的站点，替换之前收到的
		list_StationsGet.removeAll(list_StationsGet);
		list_StationsGet.addAll(list_Stations);
		// The station lists are rebuilt off the main thread; the dialog is dismissed first in both
		// branches, whether or not any stations arrived.
		new Thread(){
			public void run() {
				super.run();
				if (list_StationsGet.size() > 0) {
					dia.dismiss();
					// Stations, coordinates and titles from an earlier report are emptied first.
					if (list_station.size() > 0) {
						list_station.removeAll(list_station);
						list_title.removeAll(list_title);
						list_X.removeAll(list_X);
						list_Y.removeAll(list_Y);
						list_X_2.removeAll(list_X_2);
						list_Y_2.removeAll(list_Y_2);
					}
					list_station.addAll(list_StationsGet);
					System.out.println("LinesDetails里的list_station的大小："+list_station.size());
					for (int i = 0; i < list_station.size(); i++) {
						// 存放X,Y坐标
						list_X.add(list_station.get(i).getX());
						list_Y.add(list_station.get(i).getY());
						// A station with an empty name goes only into list_X/list_Y. Example:
						// names [A, "", B] give 3 entries in list_X, 2 in list_X_2, and titles [A,
						// B].
						if (list_station.get(i).getStationName().length() > 0) {
							list_title.add(list_station.get(i).getStationName());
							list_X_2.add(list_station.get(i).getX());
							list_Y_2.add(list_station.get(i).getY());
						}
					}
					System.out.println("在主Activity中的list_X_2的大小"+list_X_2.size());
					// Map arguments are attached here, before the map is first shown from mode 1
					// or 3; they hold these same lists, so a later report only refills them.
					setMapArguments(mapFragment);
				} else {
					dia.dismiss();
				}
				
			}
		}.start();
	}

	@OnClick(R.id.modeId)
	public void menuContent(View v) {
		showView();

	}

	@OnClick(R.id.mode1Id)
	public void mode1Click(View v) {
		// checkLoaded only shows a toast; the mode switch still goes ahead if the list fragment is
		// not added.
		checkLoaded();
		menuLayout.setVisibility(View.GONE);
		if (type == 2) {
			mapFrame.setVisibility(View.VISIBLE);
		} else if (type == 3) {
			lineFrame.setVisibility(View.VISIBLE);
		}
		// The map fragment is placed only if it is not already visible, so showing both frames
		// after map-only mode does not replace it again.
		if (!mapFragment.isVisible()) {
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.mapFrameLayout, mapFragment);
			ft.commit();
		}
		type = 1;

	}

	private void checkLoaded() {
		if (!linesDetailFragment.isAdded()) {
			Toast.makeText(getApplicationContext(),"加载失败，请稍后再试",Toast.LENGTH_SHORT).show();
		}

	}

	@OnClick(R.id.mode2Id)
	public void mode2Click(View v) {
		menuLayout.setVisibility(View.GONE);
		// From mode 1 the line frame is already visible, so hiding the map is enough.
		if (type == 1) {
			mapFrame.setVisibility(View.GONE);
		} else if (type == 3) {
			mapFrame.setVisibility(View.GONE);
			lineFrame.setVisibility(View.VISIBLE);
		}
		type = 2;
	}

	@OnClick(R.id.mode3Id)
	public void mode3Click(View v) {
		checkLoaded();
		menuLayout.setVisibility(View.GONE);
		// From mode 1 the map is already visible, so hiding the line frame is enough.
		if (type == 1) {
			lineFrame.setVisibility(View.GONE);
		} else if (type == 2) {
			lineFrame.setVisibility(View.GONE);
			mapFrame.setVisibility(View.VISIBLE);
		}
		// Unlike mode1Click, this replaces the map fragment every time, even when it is already
		// showing.
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.mapFrameLayout, mapFragment);
		ft.commit();
		type = 3;

	}

	private void setMapArguments(MapFragment mapFragment) {
		// The shared bundle field is overwritten here, replacing the one setLineArguments built.
		bundle = new Bundle();
		bundle.putStringArrayList("X", list_X);
		bundle.putStringArrayList("Y", list_Y);
		bundle.putStringArrayList("X_2", list_X_2);
		bundle.putStringArrayList("Y_2", list_Y_2);
		bundle.putStringArrayList("Title", list_title);
		// Arguments are attached only once; setArguments is not called again on later reports.
		if (mapFragment.getArguments() == null) {
			mapFragment.setArguments(bundle);
		}
	}

	// Each of these setters swaps out the placeholder Handler, and messages sent after that reach
	// the registering fragment.
	public void setListDirectionHandler(Handler sentHandler) {
		listDirectionHandler = sentHandler;
	}

	public void setMapStationHandler(Handler sentHandler) {
		mapStationHandler = sentHandler;
	}

	public void setMapDirectionHandler(Handler sentHandler) {
		mapDirectionHandler = sentHandler;
	}

	
	@Override
	public void responseLatLng(Double x, Double y,int position) {
		// The coordinates and list position are packed under X, Y and position and forwarded to
		// the map's station handler.
		Message message = Message.obtain();
		Bundle bundle = new Bundle();
		bundle.putDouble("X", x);
		bundle.putDouble("Y", y);
		bundle.putInt("position", position);
		message.setData(bundle);
		mapStationHandler.sendMessage(message);

	}

	private void showView(){
		// The menu toggles; on hiding, the animation is started before the view is set GONE.
		if (menuLayout.getVisibility() == View.GONE) {
			menuLayout.setVisibility(View.VISIBLE);
			myAnimation = AnimationUtils.loadAnimation(this, R.anim.menu_anim);
			menuLayout.startAnimation(myAnimation);
		} else {
			myAnimation = AnimationUtils.loadAnimation(this, R.anim.menu_gone);
			menuLayout.startAnimation(myAnimation);
			menuLayout.setVisibility(View.GONE);
		}
	}

	// 切换上下行
	@OnClick(R.id.changeLineDetails)
	public void changeLineDetails(View v) {
		// Flips the direction and stores it before signalling, so receivers reading the "click"
		// preference get the new value.
		if (click) {
			click = false;
		} else {
			click = true;
		}
		prefs.edit().putBoolean("click", click).commit();
		Message mess = Message.obtain();
		mess.obj = true;
		listDirectionHandler.sendMessage(mess);

		// A separate Message is obtained for the second handler because a Message that has been
		// sent cannot be sent again.
		Message mess2 = Message.obtain();
		mess2.obj = true;
		mapDirectionHandler.sendMessage(mess2);
	}

	@Override
	public void responseB(boolean b) {
		// A false result leaves the loading dialog open.
		if (b) {
			dia.dismiss();
		}
		
	}

}
