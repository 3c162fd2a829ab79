package com.tallavex.tallavex.AdaptersPro;

/**
 * One row of the users table (sqlite/DBHelper): the user's id and name.
 */
public class User {

	String idUser;
	String userName;

	public User(String idUser, String userName) {
		this.idUser = idUser;
		this.userName = userName;
	}

	public String getNameUser() {
		return userName;
	}
}
