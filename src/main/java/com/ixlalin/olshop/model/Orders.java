/*
 * Holds one order line's fields as strings, set once by the constructor. Only checked changes
 * afterward; it starts false and records whether the line is ticked for checkout.
 */
package com.ixlalin.olshop.model;

/**
 * One order line as the order and nota lists give it; checked holds its list checkbox.
 */
public class Orders {

	String id;
	String nama;
	/**
	 * jumlah, harga and berat stay strings; OrderActivity turns them into BigDecimal when it sums
	 * a checkout.
	 */
	String jumlah;
	String jenis;
	String keterangan;
	String harga;
	String berat;
	boolean checked = false;

	public Orders(String id, String nama, String jumlah, String jenis, String keterangan, String harga, String berat) {
		this.id = id;
		this.nama = nama;
		this.jumlah = jumlah;
		this.jenis = jenis;
		this.keterangan = keterangan;
		this.harga = harga;
		this.berat = berat;
	}

	public String getId() {
		return id;
	}

	public String getNama() {
		return nama;
	}

	public String getJumlah() {
		return jumlah;
	}

	public String getJenis() {
		return jenis;
	}

	public String getKeterangan() {
		return keterangan;
	}

	public String getHarga() {
		return harga;
	}

	public String getBerat() {
		return berat;
	}

	public boolean getChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
