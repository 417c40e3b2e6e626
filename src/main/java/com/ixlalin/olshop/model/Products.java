/*
 * Holds one product's data as strings, with a list of image URLs and optional variants, and the
 * getters just return the fields. The first constructor fills the variant list and leaves jenis
 * null; the second fills jenis and leaves the variant list null. Which of getJenis and getVarian
 * returns null therefore depends on the constructor used.
 */
package com.ixlalin.olshop.model;

import java.util.ArrayList;

public class Products {

	String kode_product;
	String nama;
	/**
	 * Price as text: the adapters treat null or empty as zero and parse anything else as a double.
	 */
	String harga;
	/**
	 * Image URLs: ProductAdapter loads element 0 as the main picture and up to the first four as
	 * previews.
	 */
	ArrayList<String> gambar;
	String jenis;
	String kelipatan, total_stok;
	ArrayList<Varians> list;
	String deskripsi;

	public Products(String kode_product, String nama, String harga,
			ArrayList<String> gambar, String kelipatan, ArrayList<Varians> list, String deskripsi, String total_stok) {
		super();
		this.kode_product = kode_product;
		this.nama = nama;
		this.harga = harga;
		this.gambar = gambar;
		this.kelipatan = kelipatan;
		this.list = list;
		this.total_stok = total_stok;
		this.deskripsi = deskripsi;
	}
	
	public Products(String kode_product, String nama, String harga,
			ArrayList<String> gambar, String jenis, String kelipatan, String deskripsi, String total_stok) {
		super();
		this.kode_product = kode_product;
		this.nama = nama;
		this.deskripsi = deskripsi;
		this.total_stok = total_stok;
		this.harga = harga;
		this.gambar = gambar;
		this.jenis = jenis;
		this.kelipatan = kelipatan;
	}

	public String getKodeProduct() {
		return kode_product;
	}

	public String getNama() {
		return nama;
	}

	public String getHarga() {
		return harga;
	}

	public ArrayList<String> getGambar() {
		return gambar;
	}

	public String getJenis() {
		return jenis;
	}

	public String getDeskripsi() {
		return deskripsi;
	}

	public String getKelipatan() {
		return kelipatan;
	}

	/**
	 * Returns the variant list, which is null when the second constructor built the object.
	 */
	public ArrayList<Varians> getVarian() {
		return list;
	}

	public String getTotalStock() {
		return total_stok;
	}
}
