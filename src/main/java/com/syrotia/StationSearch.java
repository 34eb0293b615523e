/*
 * Station search screen with a history list. On the first launch, while isFirst_S is missing or
 * true, it creates the DBUser_Station table, empties it and clears the flag. Later launches load
 * all rows, keep one per station name in dbList_adapter and show them. The keyboard search action
 * stores the typed name under StationName in the "bb" preferences, places a StationSearchFragment
 * in the frame and opens a progress dialog that response(true) closes. Emptying the text hides the
 * result frame and brings back the history controls, and the delete button clears both lists and
 * the table after confirmation.
 */
package com.syrotia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.syrotia.R;
import com.brasavo.adapter.StationSearchNearestAdapter;
import com.brasavo.callBack.SearchCallBack;
import com.brasavo.db.DBUser_Station;
import com.brasavo.fragment.StationSearchFragment;
import com.brasavo.utils.ProgressDialog;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class StationSearch extends FragmentActivity implements SearchCallBack {

	@ViewInject(R.id.StationSearchTurnBackId)
	private ImageButton imageButton;

	/**
	 * 标题显示
	 */
	@ViewInject(R.id.stationSearchTitle)
	private TextView textView;

	@ViewInject(R.id.stationsearchId)
	private TextView textViewSearch;

	/**
	 * 历史搜索框
	 */
	@ViewInject(R.id.stationSearchNameId)
	private EditText editText;

	/**
	 * frame布局
	 */
	@ViewInject(R.id.StationSearchFrameId)
	private FrameLayout lineSearch;

	/**
	 * 历史记录listView
	 */
	@ViewInject(R.id.stationNearSearch)
	private ListView listView;

	/**
	 * 历史记录
	 */
	private List<DBUser_Station> dbList = new ArrayList<DBUser_Station>();

	/**
	 * Deduplicated history backing the adapter, while dbList holds the raw rows; adding here and
	 * calling notifyDataSetChanged updates the list view.
	 */
	private List<DBUser_Station> dbList_adapter = new ArrayList<DBUser_Station>();

	/**
	 * 适配器
	 */
	private StationSearchNearestAdapter adapter;

	/**
	 * 删除所有历史记录
	 */
	@ViewInject(R.id.stationSearchDeleteAll)
	private TextView deleteAll;

	/**
	 * 搜索的站点name
	 */
	private String StationName;

	/**
	 * 存储数据库
	 */
	private DbUtils db;

	/**
	 * 存储数据
	 */
	private SharedPreferences prefs;
	private ProgressDialog dia;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.station_search);

		prefs = getSharedPreferences("bb", Context.MODE_PRIVATE);
		// 数据库
		boolean flag = prefs.getBoolean("isFirst_S", true);
		ViewUtils.inject(this);

		// 标题显示
		textView.setText("站点查询");

		try {
			if (flag) {
				db = DbUtils.create(this);
				DBUser_Station db_station = new DBUser_Station();
				// Saving an empty entity makes xUtils create the table if it does not exist;
				// deleteAll then removes that row, so the first launch leaves an existing, empty
				// table.
				db.saveBindingId(db_station);

				db.deleteAll(DBUser_Station.class);
				// Cleared only after the table work succeeds; on a DbException the flag stays true
				// and the next launch repeats this branch.
				prefs.edit().putBoolean("isFirst_S", false).commit();
			} else {
				// 获得数据
				db = DbUtils.create(this);
				dbList = db.findAll(DBUser_Station.class);

				// 添加适配器显示
				adapter = new StationSearchNearestAdapter(dbList_adapter, this);
				// The adapter is bound while its list is still empty; dbLayout refreshes it after
				// the loop fills the list.
				listView.setAdapter(adapter);

				if (dbList.size() > 0) {

					// 按站点名去重,最新的记录在前
					for (int i = dbList.size() - 1; i >= 0; i--) {
						// The name list is rebuilt from dbList_adapter for every row, so each
						// check sees the names kept so far.
						List<String> list = new ArrayList<String>();
						for (int j = 0; j < dbList_adapter.size(); j++) {
							list.add(dbList_adapter.get(j).getStationName());
						}
						if (!list.contains(dbList.get(i).getStationName())) {
							dbList_adapter.add(dbList.get(i));
						}
					}
					System.out.println("dbList_adapter大小" + dbList_adapter.size());

					// Reached only when rows exist, so with an empty history the list and delete
					// button keep their layout visibility.
					dbLayout();
				}
			}

		} catch (DbException e) {
			e.printStackTrace();
		}

		// 设置监听搜索等软键盘
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Other editor actions return false so the default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {

					// 隐藏软键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					// getCurrentFocus may be null if nothing has focus.
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

					// 隐藏所有
					listView.setVisibility(View.GONE);
					deleteAll.setVisibility(View.GONE);
					textViewSearch.setVisibility(View.GONE);

					// 显示
					lineSearch.setVisibility(View.VISIBLE);

					// 获得内容
					if (TextUtils.isEmpty(editText.getText())) {
						Toast.makeText(getApplicationContext(), "输入的信息不能为空..",
								Toast.LENGTH_SHORT).show();
					} else {
						StationName = editText.getText().toString();
						// Committed synchronously, so the stored name exists before the fragment
						// transaction is even scheduled.
						prefs.edit().putString("StationName", StationName)
								.commit();
						getSupportFragmentManager().beginTransaction()
								.replace(R.id.StationSearchFrameId, new StationSearchFragment())
								.commit();
						
						// Each search opens a new dialog and overwrites dia, so response closes
						// only the latest one.
						dia = ProgressDialog.show(StationSearch.this, "正在搜索请稍后");
						dia.show();
					}
					return true;
				}
				return false;
			}
		});

		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Only the change to empty text is handled; non-empty text leaves the views as
				// they are.
				if (TextUtils.isEmpty(editText.getText())) {
					lineSearch.setVisibility(View.GONE);
					textViewSearch.setVisibility(View.VISIBLE);

					// The delete button returns only when there is kept history to delete.
					if (dbList_adapter.size() >= 1) {
						deleteAll.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@OnClick(R.id.StationSearchTurnBackId)
	public void turnBack(View v) {
		finish();
		overridePendingTransition(R.anim.in, R.anim.out);
	}

	// 删除db列表
	@OnClick(R.id.stationSearchDeleteAll)
	public void deleteAll(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示").setMessage("确定删除历史记录")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Removing a list from itself empties it; dbList_adapter is the adapter's
						// own list, so the view empties on the refresh below.
						dbList.removeAll(dbList);
						dbList_adapter.removeAll(dbList_adapter);

						// adapter is null when the history never loaded, for example on first
						// launch or when the database failed.
						adapter.notifyDataSetChanged();
						try {
							db.deleteAll(DBUser_Station.class);
						} catch (DbException e) {
							e.printStackTrace();
						}
						deleteAll.setVisibility(View.GONE);
					}

				}).setNegativeButton("取消", null);
		builder.create().show();
	}

	// 历史记录显示以及隐藏
	@OnClick(R.id.stationSearchNameId)
	public void editClick(View v) {
		// Tapping the search box shows the history again without hiding the result frame.
		listView.setVisibility(View.VISIBLE);
	}

	public void dbLayout() {
		// Redraws the list after dbList_adapter has been filled, then shows it with the delete
		// button.
		adapter.notifyDataSetChanged();
		listView.setVisibility(View.VISIBLE);
		deleteAll.setVisibility(View.VISIBLE);

		System.out.println("StationSearchFragment--->" + dbList.toString());
	}

	@Override
	public void response(boolean b) {
		// A false value leaves the dialog showing.
		if(b){
			dia.dismiss();
		}
	}
}
