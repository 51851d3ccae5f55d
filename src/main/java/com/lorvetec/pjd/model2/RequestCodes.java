package com.lorvetec.pjd.model2;

/**
 * Request codes for startActivityForResult. A result is checked in the activity that started the
 * request, so a code started under one name and checked under another shares its value. All
 * values stay clear of the literal codes 1, 2 and 3 and of the result codes 101 and 102.
 * CROP_IMAGE, PICK_IMAGE and TAKE_PHOTO differ from every other code, because ImagePicker sees
 * each result of its host activity first.
 */
public final class RequestCodes {

	/**
	 * The app-wide "data changed" result code.
	 */
	public static final int RESULT_CODE = 102;

	// posts
	public static final int PUBLISH_POST = 201;
	public static final int UPDATE_MY_POST = 202;
	public static final int VIEW_MY_POST = 203;
	public static final int VIEW_HISTORY_POST = 204;
	public static final int VIEW_COLLECTED_POST = 205;
	public static final int VIEW_POST = 206;
	public static final int REQUEST_POST_DETAIL = VIEW_POST;
	public static final int PUBLISH_COMMENT = 207;

	// cities and locations
	public static final int CITY_SELECT = 211;
	public static final int SELECT_CITY = CITY_SELECT;
	public static final int REQUEST_CITY = CITY_SELECT;
	public static final int LOCATION_MAP_SELECT = 212;
	public static final int SELECT_LOCATION_BY_MAP = LOCATION_MAP_SELECT;
	public static final int REQUEST_MAP_LOCATION = LOCATION_MAP_SELECT;
	public static final int REQUEST_NEARBY_HOTEL = 213;

	// images
	public static final int IMAGE_PAGER = 221;
	public static final int IMAGE_PREVIEW = IMAGE_PAGER;
	public static final int REQUEST_IMAGE_PREVIEW = IMAGE_PAGER;
	public static final int CROP_IMAGE = 222;
	public static final int PICK_IMAGE = 223;
	public static final int TAKE_PHOTO = 224;

	// account
	public static final int REGISTER = 231;
	public static final int REGISTER_MOBILE = REGISTER;
	public static final int RECOVER_PASSWORD = 232;
	public static final int FORGOT_PASSWORD = RECOVER_PASSWORD;
	public static final int BIND_MOBILE = 233;
	public static final int CHANGE_MOBILE = 234;

	// members and profile
	public static final int MEMBER_DETAIL = 241;
	public static final int VIEW_MEMBER = MEMBER_DETAIL;
	public static final int PRIVATE_ALBUM = 242;
	public static final int PERSONAL_EDIT = 243;
	public static final int REFRESH_PROFILE = PERSONAL_EDIT;
	public static final int PERSONAL_INFO = 244;

	private RequestCodes() {
	}
}
