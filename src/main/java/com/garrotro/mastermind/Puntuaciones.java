/*
 * A plain value for one stored score row. The constructor fills all four fields from primitive
 * ints and Strings, and the setters also take ints, so an id or score read back is never null. The
 * getters return boxed Integers.
 */
package com.garrotro.mastermind;

/**
 * One row of the puntuaciones table: _id, nombre, puntuacion, fecha.
 */
public class Puntuaciones {

	private Integer id;
	private String nombre;
	private Integer puntuacion;
	private String fecha;

	public Puntuaciones(int id, String nombre, int puntuacion, String fecha) {
		this.id = id;
		this.nombre = nombre;
		this.puntuacion = puntuacion;
		this.fecha = fecha;
	}

	public Integer getId() { return id; }
	public String getNombre() { return nombre; }
	public Integer getPuntuacion() { return puntuacion; }
	public String getFecha() { return fecha; }

	public void setId(int id) { this.id = id; }
	public void setNombre(String nombre) { this.nombre = nombre; }
	public void setPuntuacion(int puntuacion) { this.puntuacion = puntuacion; }
	public void setFecha(String fecha) { this.fecha = fecha; }
}
