package com.ixlalin.olshop.model;

/**
 * One variant (jenis) of a product: its id, name, price and stock, kept as strings.
 */
public class Varians {

	String id;
	String nama;
	String harga;
	String stock;

	public Varians(String id, String nama, String harga, String stock) {
		this.id = id;
		this.nama = nama;
		this.harga = harga;
		this.stock = stock;
	}

	public String getId() {
		return id;
	}

	public String getNama() {
		return nama;
	}

	public String getHarga() {
		return harga;
	}

	public String getStock() {
		return stock;
	}
}
