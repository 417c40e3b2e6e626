/*
 * Holds one nota's fields, all set once by the constructor as strings, together with its orders.
 * Only checked changes afterward, through setChecked, and it starts false, so every nota begins
 * unticked.
 */
package com.ixlalin.olshop.model;

import java.util.ArrayList;

/**
 * One unpaid nota with its shipping data and orders; checked holds its list checkbox.
 */
public class Notas {

	String no_nota;
	String tanggal;
	/**
	 * Amounts are kept as the strings received; nothing here parses or checks them.
	 */
	String total;
	String ongkir;
	String total_bayar;
	String alamat_pengiriman;
	String nama_pengirim;
	String hp_pengirim;
	String nama_penerima;
	String telepon;
	/**
	 * The list passed in is stored as given and returned by getOrderList, so changes to its orders
	 * show through both.
	 */
	ArrayList<Orders> orderList;
	boolean checked = false;

	public Notas(String no_nota, String tanggal, String total, String ongkir, String total_bayar,
			String alamat_pengiriman, String nama_pengirim, String hp_pengirim, String nama_penerima,
			String telepon, ArrayList<Orders> orderList) {
		this.no_nota = no_nota;
		this.tanggal = tanggal;
		this.total = total;
		this.ongkir = ongkir;
		this.total_bayar = total_bayar;
		this.alamat_pengiriman = alamat_pengiriman;
		this.nama_pengirim = nama_pengirim;
		this.hp_pengirim = hp_pengirim;
		this.nama_penerima = nama_penerima;
		this.telepon = telepon;
		this.orderList = orderList;
	}

	public String getNoNota() {
		return no_nota;
	}

	public String getTanggal() {
		return tanggal;
	}

	public String getTotal() {
		return total;
	}

	public String getOngkir() {
		return ongkir;
	}

	public String getAlamatPengiriman() {
		return alamat_pengiriman;
	}

	public String getNamaPengirim() {
		return nama_pengirim;
	}

	public String getHPPengirim() {
		return hp_pengirim;
	}

	public String getNamaPenerima() {
		return nama_penerima;
	}

	public String getTelepon() {
		return telepon;
	}

	public ArrayList<Orders> getOrderList() {
		return orderList;
	}

	public boolean getChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
