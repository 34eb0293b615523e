/*
 * Implements IDB for LineList on a database obtained from DBHelper. Every method is synchronized,
 * so calls on one instance run one at a time. As written, queries return null, update and delete
 * return false, and save returns -1.
 */
package com.brasavo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brasavo.model_2.LineList;

import java.util.List;

public class LineSearchDBHelper implements IDB<LineList> {

	public DBHelper dbHelper;
	
	public LineSearchDBHelper(Context mContext) {
		dbHelper = new DBHelper(mContext);
	}
	
	@Override
	public synchronized List<LineList> queryAll(int pageIndex, int modeType) {
		
		return null;
	}

	@Override
	public synchronized List<LineList> queryRefresh(int id, int type,
			int mode_type) {
		return null;
	}

	@Override
	public synchronized int save(List<LineList> datas, int mode_type) {
	
		 
		 SQLiteDatabase db = dbHelper.getWritableDatabase();
		 db.beginTransaction();//开始事务
		 for(LineList list : datas){
			 
		 }
		 // Marking the transaction successful before endTransaction commits it; without this call,
		 // endTransaction rolls back everything done since beginTransaction.
		 db.setTransactionSuccessful();
		 db.endTransaction();

		return -1;
	}

	@Override
	public synchronized boolean update(LineList data, int mode_type) {
		
		return false;
	}

	@Override
	public synchronized boolean delete(long id, int mode_type) {
		
		return false;
	}

}
