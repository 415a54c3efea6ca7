/*
 * Wraps the SQLite score table: abrir opens a writable database through BDIniciador, CargaDatos
 * reads every row into a list held on the instance, CargarID finds one record in that list by id,
 * and Actualizar writes name, score and date back to one row. abrir must be called before
 * CargaDatos or Actualizar, since both use basedatos, and cerrar closes the helper's database.
 */
package com.garrotro.mastermind;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

class BDAdaptador {

	Puntuaciones DatosObj;
	ArrayList<Puntuaciones> DatosBDadapt=new ArrayList<Puntuaciones>();

	public SQLiteDatabase basedatos;
	private BDIniciador bdHelper;
	
	public BDAdaptador (Context context){
		// The file name and version 1 go to the helper, whose onCreate builds and seeds the table
		// the first time the file is opened.
		bdHelper=new BDIniciador(context, "bdmastermind.db",null,1);
	}
	
	public BDAdaptador abrir(){ 
		basedatos=bdHelper.getWritableDatabase(); 
		return this; 
	} 
		
		public SQLiteDatabase BaseDatos(){ 
		return basedatos;
		}
		
		public void cerrar(){ 
		bdHelper.close(); 
		}
		
		public ArrayList<Puntuaciones> CargaDatos() {			

			Cursor cur=basedatos.rawQuery("SELECT * FROM puntuaciones", null);
			
	        if (cur.moveToFirst()) {
	        	
	        	DatosBDadapt.clear();
	            do {
	            	// Columns are read by position, which matches the table order _id, nombre,
	            	// puntuacion, fecha set in BDIniciador.
	            	DatosObj=new Puntuaciones(cur.getInt(0), cur.getString(1), cur.getInt(2), cur.getString(3));
	        		DatosBDadapt.add(DatosObj);
	        		
	            } while (cur.moveToNext());
	        }
	        cur.close();
			return DatosBDadapt;
		}
		
		/**
		 * Searches only the list last filled by CargaDatos; cargar must parse as an integer. With
		 * no match, DatosObj becomes a new record with id 0 and empty fields, so the last loaded
		 * entry in the list keeps its values.
		 */
		public Puntuaciones CargarID (String cargar)
		{
			Integer Indice= Integer.parseInt(cargar);
			for(int i=0; i<DatosBDadapt.size(); i++)
			{
				if(Integer.parseInt(DatosBDadapt.get(i).getId().toString())==Indice)
					return DatosBDadapt.get(i);	
			}
			DatosObj=new Puntuaciones(0, "", 0, "");
			DatosObj.setId(0);
			DatosObj.setNombre("");
			DatosObj.setPuntuacion(0);
			DatosObj.setFecha("");

			return DatosObj;
		}

		public void Actualizar (Puntuaciones Registro, String cargarA)
		{
			
			ContentValues CamposDatos=new ContentValues();

			CamposDatos.put("NOMBRE", Registro.getNombre());
			CamposDatos.put("PUNTUACION", Registro.getPuntuacion());
			CamposDatos.put("FECHA", Registro.getFecha());

			String where= "_id=?";
			String[] whereArgs= {cargarA};
			// The row changed is chosen by cargarA as its _id; the id stored inside Registro is
			// not used for the match.
			basedatos.update("puntuaciones", CamposDatos, where, whereArgs);
		}

}
