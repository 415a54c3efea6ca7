/*
 * Builds the puntuaciones table when the database file is first made and seeds it with three
 * starting scores. On a version change it drops the table and rebuilds it, so all stored scores
 * are lost.
 */
package com.garrotro.mastermind;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BDIniciador extends SQLiteOpenHelper{
	
	private static final int BD_VERSION=1;
	private static final String BD_NOMBRE="bdmastermind.db";
	private static final String BD_CREAR="CREATE TABLE puntuaciones (_id INTEGER PRIMARY KEY, nombre TEXT, puntuacion INTEGER, fecha DATETIME);";
	private String DATOS_INICIALES="";


	public BDIniciador(Context context, String BBDD, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, BBDD, null, version);
 }
	
	@Override
	public void onCreate(SQLiteDatabase database) {
		
		database.execSQL(BD_CREAR);
		
		// _id is left out so SQLite assigns it as the INTEGER PRIMARY KEY; on a fresh table these
		// three rows get 1, 2 and 3 in this order.
		DATOS_INICIALES="INSERT or replace INTO puntuaciones (nombre, puntuacion, fecha) VALUES('MASTERM1', 3000, '01/01/14')";
		database.execSQL(DATOS_INICIALES);
		DATOS_INICIALES="INSERT or replace INTO puntuaciones (nombre, puntuacion, fecha) VALUES('MASTERM2', 2000, '01/01/14')";
		database.execSQL(DATOS_INICIALES);
		DATOS_INICIALES="INSERT or replace INTO puntuaciones (nombre, puntuacion, fecha) VALUES('MASTERM3', 1000, '01/01/14')";
		database.execSQL(DATOS_INICIALES);

}
	
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    	
    	// The table is rebuilt by reusing onCreate, so an upgraded database holds only the three
    	// seed rows.
    	database.execSQL("DROP TABLE IF EXISTS puntuaciones");
		onCreate(database);
	}
}
