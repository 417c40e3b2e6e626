package com.ixlalin.olshop.model;

/**
 * An id and a name: a category in the category lists.
 */
public class Kotas {

	String id;
	String nama;

	public Kotas(String id, String nama) {
		this.id = id;
		this.nama = nama;
	}

	public String getId() {
		return id;
	}

	public String getNama() {
		return nama;
	}
}
