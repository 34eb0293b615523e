/*
 * Searches bus lines by name and keeps a search history. On the first launch it empties the
 * DBUser_Line table. On later launches it loads the saved rows and shows them without repeated
 * line numbers. A search puts the entered name in the "bb" preferences, shows a LineSearchFragment
 * with a progress dialog, and waits for response(true) to close the dialog. Clearing the input
 * field hides the results again, and the delete button asks for confirmation before wiping both
 * the list and the table.
 */
package com.syrotia;

import android.annotation.SuppressLint;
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
import com.brasavo.adapter.LineNearestSearchAdapter;
import com.brasavo.callBack.SearchCallBack;
import com.brasavo.db.DBUser_Line;
import com.brasavo.fragment.LineSearchFragment;
import com.brasavo.utils.ProgressDialog;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("Recycle")
public class LineSearch extends FragmentActivity implements SearchCallBack {
	@ViewInject(R.id.lineSearchTitle)
	private TextView textView;
	@ViewInject(R.id.LineSearchTurnBackId)
	private ImageButton imageButton;
	@ViewInject(R.id.searchId)
	private TextView textViewSearch;

	@ViewInject(R.id.searchNameId)
	private EditText editText;
	@ViewInject(R.id.nearSearch)
	private ListView listView;
	@ViewInject(R.id.lineSearchDeleteAll)
	private TextView deleteAll;
	private ProgressDialog dia;
	private DbUtils db;
	private LineNearestSearchAdapter adapter;
	private SharedPreferences prefs;
	// 用户输入的线路名
	private String lineName;
	/**
	 * Every history row as read from the database, in findAll order.
	 */
	private List<DBUser_Line> dbList = new ArrayList<DBUser_Line>();
	/**
	 * Rows the adapter shows, one per line number. The adapter holds this list, so it is changed
	 * in place and then followed by notifyDataSetChanged.
	 */
	private List<DBUser_Line> dbList_adapter = new ArrayList<DBUser_Line>();
	@ViewInject(R.id.LineSearchFrameId)
	private FrameLayout lineSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.line_search);
		// The flag isFirst_L defaults to true, so only the very first launch takes the table-reset
		// branch.
		prefs = getSharedPreferences("bb", MODE_PRIVATE);
		boolean flag = prefs.getBoolean("isFirst_L", true);
		ViewUtils.inject(this);
		textView.setText("线路查询");
		try {
			// On the first launch, saving one blank row and then deleting all rows leaves the
			// table empty; clearing the flag makes every later launch load history instead. The
			// adapter is created only in the else branch.
			if (flag) {
				db = DbUtils.create(this);
				DBUser_Line db_line = new DBUser_Line();
				db.saveBindingId(db_line);
				db.deleteAll(DBUser_Line.class);
				prefs.edit().putBoolean("isFirst_L", false).commit();
			} else {
				db = DbUtils.create(this);
				dbList = db.findAll(DBUser_Line.class);
				adapter = new LineNearestSearchAdapter(dbList_adapter, this);
				listView.setAdapter(adapter);
				if (dbList.size() > 0) {
					// Walking backwards keeps the row latest in findAll order for each line number
					// and places it first. Example: line numbers [A, B, A] give i=2 adds A, i=1
					// adds B, i=0 skips A, so the list is [A, B].
					for (int i = dbList.size() - 1; i >= 0; i--) {
						List<String> list = new ArrayList<String>();
						for (int j = 0; j < dbList_adapter.size(); j++) {
							list.add(dbList_adapter.get(j).getLineNumber());
						}
						if (!list.contains(dbList.get(i).getLineNumber())) {
							dbList_adapter.add(dbList.get(i));
						}
					}
					// Reached only when history exists, after the adapter has been created, so
					// dbLayout has an adapter to notify.
					dbLayout();
				}
			}
		} catch (DbException e) {

			e.printStackTrace();
		}
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@SuppressLint({ "InlinedApi", "CommitPrefEdits" })
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Other editor actions are not consumed.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Hides the keyboard using the focused view's window token. The history list
					// and delete button are hidden whether or not the input is empty.
					InputMethodManager methodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					methodManager.hideSoftInputFromWindow(LineSearch.this
							.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					listView.setVisibility(View.GONE);
					deleteAll.setVisibility(View.GONE);
					textViewSearch.setVisibility(View.GONE);
					lineSearch.setVisibility(View.VISIBLE);
					if (TextUtils.isEmpty(editText.getText())) {
						Toast.makeText(getApplicationContext(), "输入的信息不能为空..",
								Toast.LENGTH_SHORT).show();
					} else {
						lineName = editText.getText().toString();
						// The query is passed on through the "bb" preferences under the key
						// lineName, not as fragment arguments, and it is written before the
						// fragment is committed.
						prefs.edit().putString("lineName", lineName).commit();
						getSupportFragmentManager().beginTransaction()
								.replace(R.id.LineSearchFrameId, new LineSearchFragment())
								.commit();
						lineSearch.setVisibility(View.VISIBLE);
						// This dialog is dismissed only by response(true); on the empty-input path
						// no dialog is created.
						dia = ProgressDialog
								.show(LineSearch.this, "正在搜索请稍后");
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
				// Only the change to an empty field matters: the results frame is hidden and the
				// search label comes back. The history list itself is shown again by editClick.
				if (TextUtils.isEmpty(editText.getText())) {
					lineSearch.setVisibility(View.GONE);
					textViewSearch.setVisibility(View.VISIBLE);
					// The delete button reappears only if at least one history row is being shown.
					if (dbList_adapter.size() >= 1) {
						deleteAll.setVisibility(View.VISIBLE);
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@OnClick(R.id.LineSearchTurnBackId)
	public void turnBack(View v) {
		this.finish();
		overridePendingTransition(R.anim.in, R.anim.out);
	}

	// 删除全部
	@OnClick(R.id.lineSearchDeleteAll)
	public void deleteAll(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示").setMessage("确定删除历史记录")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Both in-memory lists are emptied before the table so the list view
						// clears at once; a database failure is only printed, and the button is
						// hidden anyway.
						dbList.removeAll(dbList);
						dbList_adapter.removeAll(dbList_adapter);
						adapter.notifyDataSetChanged();
						try {
							db.deleteAll(DBUser_Line.class);
						} catch (DbException e) {
							e.printStackTrace();
						}
						deleteAll.setVisibility(View.GONE);
					}
				}).setNegativeButton("取消", null);
		builder.create().show();
	}

	// 编辑历史记录
	@OnClick(R.id.searchNameId)
	public void editClick(View v) {
		// Tapping the input field brings the history list back after a search or a clear has
		// hidden it.
		listView.setVisibility(View.VISIBLE);
	}

	// 隐藏、展现布局
	public void dbLayout() {
		adapter.notifyDataSetChanged();
		listView.setVisibility(View.VISIBLE);
		deleteAll.setVisibility(View.VISIBLE);
	}

	@Override
	public void response(boolean b) {
		// A false result leaves the progress dialog open.
		if (b) {
			dia.dismiss();
		}
		
	}
}
