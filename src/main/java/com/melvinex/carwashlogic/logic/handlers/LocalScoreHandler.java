/*
 * Keeps scores in a local SQLite table and reads back the best six for a level as one delimited
 * string. The constructor opens the database for writing and compiles the insert once. storeScore
 * reuses that statement, so it stops working after closeDb.
 */
package com.melvinex.carwashlogic.logic.handlers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

public class LocalScoreHandler 
{
	private static final String DATABASE_NAME="LocalScores.db";
	private static final int DATABASE_VERSION=2;
	private static final String TABLE_NAME="LocalScores";
	private SQLiteDatabase db;
	private SQLiteStatement insertStmt;
	
	private static final String INSERT="insert into "+TABLE_NAME+"(username, level, score) values (?,?,?)";
	private static final String TABLE_CREATE="CREATE TABLE "+TABLE_NAME+" ( "+"username VARCHAR(255)  NOT NULL, "+"level INTEGER  NOT NULL, " +
			"score INTEGER  NOT NULL);";
	
	
	public LocalScoreHandler(Context context)
{
		LocalHelper help=new LocalHelper(context);
		db=help.getWritableDatabase();
		insertStmt=db.compileStatement(INSERT);
}
	public void storeScore(String name,int level,int score)
	{
		// An empty name is stored as "None"; a null name throws NullPointerException.
		if(name.equals(""))name="None";
		insertStmt.bindString(1, name);
		insertStmt.bindLong(2, level);
		insertStmt.bindLong(3, score);
		insertStmt.executeInsert();
	}
	public String getScores(int level)
	{
		String ret="";
		// The single column string holds both names, so username is column 0 and score is column
		// 1; rows come highest score first, at most six.
		Cursor c = db.query(TABLE_NAME , new String[]{"username, score"}, "level = ?", new String[]{Integer.toString(level) }, null, null, "score desc", "6");
		if(c.moveToFirst())
		{
			do
			{
				// Appends name-------score_______ for each row, so two rows give
				// "p1-------50_______p2-------30_______" and no rows give an empty string.
				ret+=c.getString(0);
				ret+="-------";
				ret+=c.getLong(1);
				ret+="_______";
			}
			while(c.moveToNext());
		}
		if(c!=null&&!c.isClosed())c.close();
		ret+="";
		Log.d("Local Score dump",ret);
		return ret;
	}
	public void closeDb()
	{db.close();}
	
	private static class LocalHelper extends SQLiteOpenHelper
	{

		LocalHelper(Context context) {
			super(context,DATABASE_NAME,null,DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(TABLE_CREATE);
			
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
			// Any change of database version drops the table, and all stored scores are lost.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			onCreate(db);
			
		}
		
	}
}
