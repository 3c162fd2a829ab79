/*
 * Mutable record for a store: its address, postal code and name, the ids and names of its
 * comunidad, provincia and municipio, twelve time strings, and latitude and longitude. Every value
 * is a String, stored and returned unchanged, with no parsing or checks, and any field is null
 * until its setter is called.
 */
package com.tallavex.tallavex.ui;

public class Consultas {

/**
 * Address, postal code and store name; the postal code is text, so leading zeros are kept.
 */
private String direccion;
private String cp;
private String nombre_tienda;

	/**
	 * Ids are strings like the names, so comparing them needs equals, not ==.
	 */
	private String id_tienda;
	private String id_comunidad;
	private String nombre_comunidad;
	private String id_provincia;
	private String nombre_provincia;
	private String id_municipio;
	private String nombre_municipio;

	/**
	 * The entre, dissabte and diumenge groups each hold four strings, an ini and a fin for both m
	 * and t.
	 */
	private String entre_m_ini;
	private String entre_m_fin;
	private String entre_t_ini;
	private String entre_t_fin;
	
	/**
	 * Stored as given; nothing checks the format or that ini comes before fin.
	 */
	private String dissabte_m_ini;
	private String dissabte_m_fin;
	private String dissabte_t_ini;
	private String dissabte_t_fin;
	
	private String diumenge_m_ini;
	private String diumenge_m_fin;
	private String diumenge_t_ini;
	private String diumenge_t_fin;

	private String lat,lon;


	/**
	 * Accessor names keep the field names with an underscore, such as getId_tienda.
	 */
	public String getId_tienda() {
		return id_tienda;
	}
	public void setId_tienda(String id_tienda) {
		this.id_tienda = id_tienda;
	}

	public String getId_comunidad() {
		return id_comunidad;
	}
	public void setId_comunidad(String id_comunidad) {
		this.id_comunidad = id_comunidad;
	}

	public String getNombre_comunidad() {
		return nombre_comunidad;
	}
	public void setNombre_comunidad(String nombre_comunidad) {
		this.nombre_comunidad = nombre_comunidad;
	}

	public String getId_provincia() {
		return id_provincia;
	}
	public void setId_provincia(String id_provincia) {
		this.id_provincia = id_provincia;
	}

	public String getNombre_provincia() {
		return nombre_provincia;
	}
	public void setNombre_provincia(String nombre_provincia) {
		this.nombre_provincia = nombre_provincia;
	}

	public String getId_municipio() {
		return id_municipio;
	}
	public void setId_municipio(String id_municipio) {
		this.id_municipio = id_municipio;
	}

	public String getNombre_municipio() {
		return nombre_municipio;
	}
	public void setNombre_municipio(String nombre_municipio) {
		this.nombre_municipio = nombre_municipio;
	}

	public String getNombre_tienda() {
		return nombre_tienda;
	}

	public void setNombre_tienda(String nombre_tienda) {
		this.nombre_tienda = nombre_tienda;
	}

	public String getDireccion() {
		return direccion;
	}

	public void setDireccion(String direccion) {
		this.direccion = direccion;
	}

	public String getCp() {
		return cp;
	}

	public void setCp(String cp) {
		this.cp = cp;
	}

	/**
	 * Hour accessors capitalise the m/t and ini/fin parts, such as getEntre_M_Ini for the field
	 * entre_m_ini, so search for both spellings.
	 */
	public String getEntre_M_Ini() {
		return entre_m_ini;
	}

	public void setEntre_M_Ini(String entre_m_ini) {
		this.entre_m_ini = entre_m_ini;
	}

	public String getEntre_M_Fin() {
		return entre_m_fin;
	}

	public void setEntre_M_Fin(String entre_m_fin) {
		this.entre_m_fin = entre_m_fin;
	}

	public String getEntre_T_Ini() {
		return entre_t_ini;
	}

	public void setEntre_T_Ini(String entre_t_ini) {
		this.entre_t_ini = entre_t_ini;
	}

	public String getEntre_T_Fin() {
		return entre_t_fin;
	}

	public void setEntre_T_Fin(String entre_t_fin) {
		this.entre_t_fin = entre_t_fin;
	}

	public String getDissabte_M_Ini() {
		return dissabte_m_ini;
	}

	public void setDissabte_M_Ini(String dissabte_m_ini) {
		this.dissabte_m_ini = dissabte_m_ini;
	}

	public String getDissabte_M_Fin() {
		return dissabte_m_fin;
	}

	public void setDissabte_M_Fin(String dissabte_m_fin) {
		this.dissabte_m_fin = dissabte_m_fin;
	}

	public String getDissabte_T_Ini() {
		return dissabte_t_ini;
	}

	public void setDissabte_T_Ini(String dissabte_t_ini) {
		this.dissabte_t_ini = dissabte_t_ini;
	}

	public String getDissabte_T_Fin() {
		return dissabte_t_fin;
	}

	public void setDissabte_T_Fin(String dissabte_t_fin) {
		this.dissabte_t_fin = dissabte_t_fin;
	}

	public String getDiumenge_M_Ini() {
		return diumenge_m_ini;
	}

	public void setDiumenge_M_Ini(String diumenge_m_ini) {
		this.diumenge_m_ini = diumenge_m_ini;
	}

	public String getDiumenge_M_Fin() {
		return diumenge_m_fin;
	}

	public void setDiumenge_M_Fin(String diumenge_m_fin) {
		this.diumenge_m_fin = diumenge_m_fin;
	}

	public String getDiumenge_T_Ini() {
		return diumenge_t_ini;
	}

	public void setDiumenge_T_Ini(String diumenge_t_ini) {
		this.diumenge_t_ini = diumenge_t_ini;
	}

	public String getDiumenge_T_Fin() {
		return diumenge_t_fin;
	}

	public void setDiumenge_T_Fin(String diumenge_t_fin) {
		this.diumenge_t_fin = diumenge_t_fin;
	}

	/**
	 * Latitude is kept as text; callers must parse it before any numeric or map use.
	 */
	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	/**
	 * Longitude is kept as text like latitude, so a value that is not a number is only noticed
	 * where it gets parsed.
	 */
	public void setLon(String lon) {
		this.lon = lon;
	}


}
