/*
 * Holds the shared key strings and one int constant that screens use to pass values to each other
 * and to store them, so the sending and the receiving side name the same key.
 */
package com.fenlario.android.model;

/**
 * 此类用来保存所有Activity间传递值时所用的key
 * 
 * 
 */
public class StaticValues {

	/** 返回状态正常的标示 **/
	public final static String RETURN_STATUE_OK = "status_ok";
	/** 保存的token值 **/
	public final static String TOKEN = "user_token";
	/** obj中的值，主要用于更好检查程序相关的问题，本文件中关键字不重复 **/
	public final static String PHOTO_URL = "photo_url";
	/**
	 * Each value below is the exact key text. If you rename a value, every put and every get that
	 * uses the constant still agree, but data already stored under the old text is no longer
	 * found.
	 */
	public final static String PHOTO_LIST = "photo_list";
	public final static String ADV_DATA_STR = "adv_data_str";
	public final static String ADV_URL_LIST = "adv_url_list";
	public final static String CHEMICAL_NAME = "chemicalName";
	public final static String DETAIL_PAGE_JSON_STRING = "detail_page_json_String";
	public final static String QR_CODE_STRING = "qr_code_detail";
	public final static String USER_NAME = "user_name";
	public final static String POSITION = "position";
	public final static String CHEMICAL_SIZE = "chemical_size";
	public final static String FAVORITE_OVER_SIZE = "favorite_over_size";
	public final static String REFRESH_GRIDVIEW = "refresh_view";
	public final static String LIST_ITEM_NUMBERS = "list_numbers_item";
	public final static String UPDATE_VERSION = "update_vertion";
	public final static String UPDATE_URL = "update_url";
	public final static String SHARE_IMAGE_URL = "share_image_url";
	public final static String CHEMICAL_BEAN = "chemical_bean";
	public final static String SHARE_TEXT = "share_text";
	public final static String LOGOUT_STATE = "logout_state";
	/**
	 * This is the only int constant here. It cannot serve as a String key the way the others do.
	 */
	public final static int KEY_WORD = 123;

}
