package com.zenranex.official.sdk;

public final class R {

    public static final class string {
	public static final int bind_toast_text = 2131099737;
	public static final int bt_facebook_text = 2131099738;
	public static final int bt_google_text = 2131099739;
	public static final int bt_guest_text = 2131099740;
	public static final int bt_login_text = 2131099741;
    }

    public static final class layout {
	public static final int dialog_module_zenranex_login_and_bind = 2130968604;
	public static final int dialog_module_zenranex_token_login = 2130968605;
	public static final int dialog_progress_view = 2130968606;
    }

    public static final class id {
	public static final int module_login_facebook_bt = 2131427421;
	public static final int module_login_google_bt = 2131427420;
	public static final int module_login_guest_bt = 2131427419;
	public static final int module_login_token_bt = 2131427422;
    }

    public static final class drawable {
	public static final int blue_shape_bg = 2130837587;
	public static final int gray_shape_bg = 2130837594;
	public static final int guest_login_button_bg_selector = 2130837595;
	public static final int lj_zenranex = 2130837605;
	public static final int login_button_bg_selector = 2130837606;
	public static final int login_button_text_selector = 2130837607;
	public static final int module_login_bg = 2130837608;
	public static final int module_shape_bg = 2130837609;
    }

}
