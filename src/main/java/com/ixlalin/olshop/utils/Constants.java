/*
 * Holds the server endpoint URLs and the shared-preferences file name and keys used across the
 * app.
 */
package com.ixlalin.olshop.utils;

public class Constants {
	/**
	 * Base of every endpoint below, so changing it moves all of them; _GET_NOTIF is this base
	 * followed by "notification.php". The system property "olshop.url", when set, takes its place.
	 */
	public static final String URL 					= System.getProperty("olshop.url", "https://api.example/store/API/");
	/**
	 * Every endpoint is concatenated once when the class initialises, so setting olshop.url after
	 * Constants is first used changes none of them.
	 */
	public static final String _LOGIN 				= URL + "login.php";
	public static final String _REGISTER 			= URL + "register.php";
	public static final String _PRODUCT_LIST 		= URL + "produk_list.php";
	public static final String _HOME 				= URL + "home.php";
	public static final String _GET_NOTIF 			= URL + "notification.php";
	public static final String _SEARCH				= URL + "get_produk.php";
	public static final String _TERM_COND			= URL + "term_condition.php";
	public static final String _PROFILE 			= URL + "profile.php";
	public static final String _GET_KATEGORI 		= URL + "get_kategori.php";
	public static final String _SUBMIT_ORDER		= URL + "submit_nota.php";
	public static final String _GET_PRICE			= URL + "jne_hasil.php";
	public static final String _SUBMIT_PRODUK 		= URL + "submit_order.php";
	public static final String _NOTA_LIST			= URL + "nota_list.php";
	public static final String _PAYMENT_LIST		= URL + "payment_list.php";
	public static final String _ORDER_LIST			= URL + "order_list.php";
	public static final String _GET_CITY			= URL + "jne_kota.php";
	public static final String _GET_KECAMATAN		= URL + "jne_kecamatan.php";
	public static final String _SUBMIT_PAYMENT		= URL + "submit_payment.php";
	public static final String _DELETE_ORDER		= URL + "delete_order.php";
	
	/**
	 * Preferences file that NotificationServices opens in private mode to read the login state.
	 */
	public static final String _PREFS 				= "OLSHOP_PREF_DM";
	/**
	 * Key for the stored user id, which is sent as id_user when polling for notifications.
	 */
	public static final String _PREFS_USERID 		= "user_id";
	/**
	 * Key for the boolean login flag; polling runs only while it reads true.
	 */
	public static final String _PREFS_ISLOGIN 		= "isLogin";
}
