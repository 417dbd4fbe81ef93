/*
 * Static helpers run table operations on the database that the shared DatabaseHelper instance
 * opens. The rename, drop, clear and raw-SQL helpers build their SQL by joining trimmed table
 * names into the text, while the existence check binds the name as an argument. The existence
 * check, table count and name list all read sqlite_master. TableQuery dumps a whole table to the
 * log in fixed-width columns. DeletTable, ClearTable, execSQL and Insert close the database after
 * their statement; the other helpers leave it open.
 */
package com.app.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class Utils_DB {
	private static String TAG = Utils_DB.class.getSimpleName();

	// 更新表名
	public static void TableRename(Context context, String OldName, String NewName){
		// getReadableDatabase normally opens the same writable database, which lets the ALTER
		// statement run.
		SQLiteOpenHelper mOpenHelper = DatabaseHelper.getInstance(context) ;
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();

		try{
			// " user " and "user_old" become "alter table user rename to user_old;"; an
			// SQLException is printed and not thrown.
			db.execSQL("alter table "+OldName.trim()+" rename to "+NewName.trim()+";");
		}catch(SQLException e){
			e.printStackTrace();
		}
	}
	
	/*
	 * 表 查询
	 * 打印到日志
	 */
	public static void TableQuery(Context context,  String table_name){
		SQLiteOpenHelper mOpenHelper = DatabaseHelper.getInstance(context) ;
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();

		Cursor cursor=null;
		try{
			String sql = "select * from "+table_name;
			Log.d(TAG, "TableQuery: "+table_name);
			cursor =db.rawQuery(sql, null);
			// An empty table logs nothing beyond the name, and the finally block still closes the
			// cursor.
			if ( !cursor.moveToFirst() ) {
				return ; 
			}
			
			// 打印标题
			String ColumnName = ""; 
			int table_column_count = cursor.getColumnCount();
			for(int i=0;i<table_column_count;i++){
				String columnName = cursor.getColumnName(i);
				// Each name is right-aligned to 12 characters; longer names are not cut, so
				// columns can drift out of line.
				columnName = String.format("%12s", columnName);  
				ColumnName+= columnName;
			}
			Utils_Log.d(TAG, ColumnName);
			
			do{
				 String str ="";
				 for (int i=0; i<table_column_count; i++) {  
					// A SQL NULL comes back as null and is formatted as the text "null".
					String Temp = cursor.getString(i);
					Temp = String.format("%12s", Temp);
					str+= Temp;
				 }
				 Utils_Log.d(TAG, str);
				
			}while(cursor.moveToNext());

		}catch (Exception e) {
			e.printStackTrace();
		} finally {
            if (cursor != null) {
                cursor.close();
            }
        }
	}

	public static boolean TableIsExist(Context context, String tableName) {
		boolean result = false;
		// A null name returns false without opening the database.
		if (tableName == null)  return false;

		SQLiteOpenHelper mOpenHelper = DatabaseHelper.getInstance(context) ;
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		Cursor cursor=null;
		try{
			String sql = "select count(*) as c from Sqlite_master  where type ='table' and name =? ";
			cursor=db.rawQuery(sql, new String[]{ tableName.trim() });
			// A count query yields exactly one row, so the result is true only when that count is
			// above zero.
			if( cursor.moveToNext() ){
				int count = cursor.getInt(0);
				if( count>0 ){
					result = true;
				}
			}

		}catch (Exception e) {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return result ;
	}

	
	/*
	 * 获取当前数据表 数量
	 * @params context
	 * @return int
	 */
	public static int TableCount(Context context) {
		int result=0;
		SQLiteOpenHelper mOpenHelper = DatabaseHelper.getInstance(context) ;
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        Cursor cursor=null;    
        try {  
            // Counts every table entry in the database file, not only tables the app defines.
            String sql="select count(*) as c from Sqlite_master where type ='table'";  
            cursor=db.rawQuery(sql, null);          
            if(cursor.moveToNext()){  
                result=cursor.getInt(0);  
            }  
        } catch (Exception e) {   
                cursor.close();  
        }  
        cursor.close();  
		return result;
	}
	/*
	 * 获取数据表所有表名
	 * @params context
	 * @return String
	 */ 
	public static String TableName_ALL(Context context) {
		StringBuffer stringBuffer = new StringBuffer("");
		SQLiteOpenHelper mOpenHelper = DatabaseHelper.getInstance(context) ;
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        Cursor cursor=null;
        try {  
            String sql="select name from Sqlite_master where type ='table'";  
            cursor=db.rawQuery(sql, null);
            // Each name but the last gets a trailing comma, and the last is appended after the
            // loop, so tables a, b and c give "a,b,c".
            cursor.moveToFirst();
            while( ! cursor.isLast() ){
            	 stringBuffer.append( cursor.getString(0) );
            	 stringBuffer.append( ",");
            	 cursor.moveToNext();
            }
            stringBuffer.append( cursor.getString(0) );
        } catch (Exception e) {   
            cursor.close();  
        }  
        cursor.close();  
		return stringBuffer.toString();
	}


	/*
	 * 删除表
	 * @params context 
	 * @params tableName
	 * @return void
	 */
	public static void DeletTable(Context context, String tableName) {
		SQLiteOpenHelper mOpenHelper = DatabaseHelper.getInstance(context) ;
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		// Without IF EXISTS, dropping a missing table throws an SQLException that this method does
		// not catch.
		db.execSQL("drop table "+ tableName.trim() + ";");
		db.close();
	}

	/*
	 * 清除 表数据
	 * @params context
	 * @params tableName 'user'
	 * @return void
	 */
	public static void ClearTable(Context context, String tableName) {
		SQLiteOpenHelper mOpenHelper = DatabaseHelper.getInstance(context) ;
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		// A delete with no WHERE clause removes all rows but keeps the table and its columns.
		db.execSQL("delete from "+ tableName.trim() + ";");
		db.close();
	}
	
	/* 执行SQL 语句 
	 * @params context
	 * @params sql
	 * @return void
	 */
	public static void execSQL(Context context, String sql) {
		SQLiteOpenHelper mOpenHelper = DatabaseHelper.getInstance(context) ;
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		// The statement runs as given, so it must not be a query that returns rows.
		db.execSQL(sql);
		db.close();
	}


	
	/* 表插入数据
	 * @params context
	 * @params TableName
	 * @params values
	 * @return boolean
	 */
	public  static boolean Insert (Context context, String TableName, ContentValues values) {
		SQLiteOpenHelper mOpenHelper = DatabaseHelper.getInstance(context) ;
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();   
		// insert returns the new row id, or -1 on failure, so any positive id counts as success.
		long result = db.insert( TableName,null, values);
		db.close();
		return( result >0? true:false);
	}
}
