/*
 * Plain record with the same nine string fields and accessors as CustomOBJNoDeclared, set through
 * the constructor or the setters and returned unchanged by the getters. No value is validated, so
 * a null passed in comes back out as null.
 */
package com.tallavex.tallavex.AdaptersPro;

public class CustomOBJNoDeclared2 {

	String Accident;
	String NIF;
	String NASS;
	String NOM;
	String TIPUS;
	String RECAIGUDA;
	String DATA_ACC;
	String DATA_BAIXA;
	String DATA_ALTA;


	/**
	 * Fields are assigned in parameter order, so callers must pass the nine values in exactly that
	 * sequence, Accident first and DATA_ALTA last.
	 */
	public CustomOBJNoDeclared2(String Accident, String NIF,
			String NASS, String NOM, String TIPUS,
			String RECAIGUDA, String DATA_ACC,
			String DATA_BAIXA, String DATA_ALTA) {
		this.Accident = Accident;
		this.NIF = NIF;
		this.NASS = NASS;
		this.NOM = NOM;
		this.TIPUS = TIPUS;
		this.RECAIGUDA = RECAIGUDA;
		this.DATA_ACC = DATA_ACC;
		this.DATA_BAIXA = DATA_BAIXA;
		this.DATA_ALTA = DATA_ALTA;
	}

	public String getAccident() {
		return Accident;
	}

	public String getNIF() {
		return NIF;
	}

	public String getNASS() {
		return NASS;
	}

	public String getNOM() {
		return NOM;
	}

	public String getTIPUS() {
		return TIPUS;
	}

	public String getRECAIGUDA() {
		return RECAIGUDA;
	}

	public String getDATA_ACC() {
		return DATA_ACC;
	}

	public String getDATA_BAIXA() {
		return DATA_BAIXA;
	}

	public String getDATA_ALTA() {
		return DATA_ALTA;
	}

	public void setAccident(String Accident) {
		this.Accident = Accident;
	}
	
	public void setNIF(String NIF) {
		this.NIF = NIF;
	}
	
	/**
	 * Replaces NASS; it and the six setters after it each change one field under setget names,
	 * while Accident and NIF use plain set names.
	 */
	public void setgetNASS(String NASS) {
		this.NASS = NASS;
	}
	
	public void setgetNOM(String NOM) {
		this.NOM = NOM;
	}
	
	public void setgetTIPUS(String TIPUS) {
		this.TIPUS = TIPUS;
	}
	
	public void setgetRECAIGUDA(String RECAIGUDA) {
		this.RECAIGUDA = RECAIGUDA;
	}
	
	public void setgetDATA_ACC(String DATA_ACC) {
		this.DATA_ACC = DATA_ACC;
	}
	
	public void setgetDATA_BAIXA(String DATA_BAIXA) {
		this.DATA_BAIXA = DATA_BAIXA;
	}
	
	public void setgetDATA_ALTA(String DATA_ALTA) {
		this.DATA_ALTA = DATA_ALTA;
	}

}
