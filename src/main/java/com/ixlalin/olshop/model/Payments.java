/*
 * Holds one payment confirmation's fields, all strings set by the constructor and read back
 * through getters; it has no setters.
 */
package com.ixlalin.olshop.model;

/**
 * One payment confirmation with its payment and shipping state ("0" or "1").
 */
public class Payments {

	String total;
	String bank;
	String rekening;
	String nota;
	/**
	 * Nothing here checks that complete and shipped hold only "0" or "1"; they are stored as
	 * given.
	 */
	String complete;
	String tanggal;
	String no_resi;
	String shipped;
	String url;

	public Payments(String total, String bank, String rekening, String nota, String complete,
			String tanggal, String no_resi, String shipped, String url) {
		this.total = total;
		this.bank = bank;
		this.rekening = rekening;
		this.nota = nota;
		this.complete = complete;
		this.tanggal = tanggal;
		this.no_resi = no_resi;
		this.shipped = shipped;
		this.url = url;
	}

	public String getTotal() {
		return total;
	}

	public String getBank() {
		return bank;
	}

	public String getRekening() {
		return rekening;
	}

	public String getNota() {
		return nota;
	}

	public String getComplete() {
		return complete;
	}

	public String getTanggal() {
		return tanggal;
	}

	public String getNo_resi() {
		return no_resi;
	}

	public String getShipped() {
		return shipped;
	}

	public String getUrl() {
		return url;
	}
}
