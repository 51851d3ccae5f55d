/*
 * Republishes drawable resource IDs from the generated R.drawable class as public static int
 * constants with the same names, so other code can refer to them through DrawableIds. Each field
 * is set once from its R.drawable counterpart when the class is initialised. The class keeps no
 * other state, and nothing in it reads or loads a drawable.
 */
package com.lorvetec.pjd.android;

/**
 * Each constant name matches its R.drawable field exactly, so adding a drawable means adding a
 * line with the same name on both sides. If a resource is renamed or deleted, this class stops
 * compiling instead of failing at run time. The values are whatever the build assigned, and these
 * can change between builds, so they identify a drawable only within one build and are not fit for
 * storing.
 */
public final class DrawableIds {
    /**
     * The list keeps plain alphabetical order throughout. album_empty_private is a separate
     * resource with its own ID, not a value derived from album_empty.
     */
    public final static int album_add = R.drawable.album_add;
    public final static int album_empty = R.drawable.album_empty;
    public final static int album_empty_private = R.drawable.album_empty_private;
    public final static int btn_text_edit = R.drawable.btn_text_edit;
    public final static int default_hotel = R.drawable.default_hotel;
    /**
     * default_ptr_flip and default_ptr_rotate are two unrelated IDs; code choosing between them
     * must name one constant, because nothing here links the two.
     */
    public final static int default_ptr_flip = R.drawable.default_ptr_flip;
    public final static int default_ptr_rotate = R.drawable.default_ptr_rotate;
    public final static int ic_comment = R.drawable.ic_comment;
    public final static int ic_launcher = R.drawable.ic_launcher;
    public final static int ic_praise = R.drawable.ic_praise;
    public final static int ic_taskbar = R.drawable.ic_taskbar;
    public final static int indicator_arrow = R.drawable.indicator_arrow;
    public final static int indicator_bg_bottom = R.drawable.indicator_bg_bottom;
    public final static int indicator_bg_top = R.drawable.indicator_bg_top;
    public final static int logo = R.drawable.logo;
    public final static int logo_white = R.drawable.logo_white;
    public final static int post_bottom_btns_bg = R.drawable.post_bottom_btns_bg;
    public final static int post_btn_chat = R.drawable.post_btn_chat;
    /**
     * Two-state images come in pairs, such as post_btn_collect with post_btn_collected and
     * post_btn_praise with post_btn_praised. Each state has its own ID, so changing the state
     * means switching to the other constant.
     */
    public final static int post_btn_collect = R.drawable.post_btn_collect;
    public final static int post_btn_collected = R.drawable.post_btn_collected;
    public final static int post_btn_comment = R.drawable.post_btn_comment;
    public final static int post_btn_praise = R.drawable.post_btn_praise;
    public final static int post_btn_praised = R.drawable.post_btn_praised;
    /**
     * The comment tab has a background ID plus separate checked and unchecked IDs, three constants
     * in all.
     */
    public final static int post_comment_tab_bg = R.drawable.post_comment_tab_bg;
    public final static int post_comment_tab_checked = R.drawable.post_comment_tab_checked;
    public final static int post_comment_tab_unchecked = R.drawable.post_comment_tab_unchecked;
    /**
     * smiley_0 through smiley_83 give 84 constants with no gaps, but they are listed in string
     * order: smiley_10 follows smiley_1, and smiley_2 comes after smiley_19. Code that maps a
     * number to an ID cannot rely on the order of these lines and needs an explicit table naming
     * each constant. No constant exists for a number above 83.
     */
    public final static int smiley_0 = R.drawable.smiley_0;
    public final static int smiley_1 = R.drawable.smiley_1;
    public final static int smiley_10 = R.drawable.smiley_10;
    public final static int smiley_11 = R.drawable.smiley_11;
    public final static int smiley_12 = R.drawable.smiley_12;
    public final static int smiley_13 = R.drawable.smiley_13;
    public final static int smiley_14 = R.drawable.smiley_14;
    public final static int smiley_15 = R.drawable.smiley_15;
    public final static int smiley_16 = R.drawable.smiley_16;
    public final static int smiley_17 = R.drawable.smiley_17;
    public final static int smiley_18 = R.drawable.smiley_18;
    public final static int smiley_19 = R.drawable.smiley_19;
    public final static int smiley_2 = R.drawable.smiley_2;
    public final static int smiley_20 = R.drawable.smiley_20;
    public final static int smiley_21 = R.drawable.smiley_21;
    public final static int smiley_22 = R.drawable.smiley_22;
    public final static int smiley_23 = R.drawable.smiley_23;
    public final static int smiley_24 = R.drawable.smiley_24;
    public final static int smiley_25 = R.drawable.smiley_25;
    public final static int smiley_26 = R.drawable.smiley_26;
    public final static int smiley_27 = R.drawable.smiley_27;
    public final static int smiley_28 = R.drawable.smiley_28;
    public final static int smiley_29 = R.drawable.smiley_29;
    public final static int smiley_3 = R.drawable.smiley_3;
    public final static int smiley_30 = R.drawable.smiley_30;
    public final static int smiley_31 = R.drawable.smiley_31;
    public final static int smiley_32 = R.drawable.smiley_32;
    public final static int smiley_33 = R.drawable.smiley_33;
    public final static int smiley_34 = R.drawable.smiley_34;
    public final static int smiley_35 = R.drawable.smiley_35;
    public final static int smiley_36 = R.drawable.smiley_36;
    public final static int smiley_37 = R.drawable.smiley_37;
    public final static int smiley_38 = R.drawable.smiley_38;
    public final static int smiley_39 = R.drawable.smiley_39;
    public final static int smiley_4 = R.drawable.smiley_4;
    public final static int smiley_40 = R.drawable.smiley_40;
    public final static int smiley_41 = R.drawable.smiley_41;
    public final static int smiley_42 = R.drawable.smiley_42;
    public final static int smiley_43 = R.drawable.smiley_43;
    public final static int smiley_44 = R.drawable.smiley_44;
    public final static int smiley_45 = R.drawable.smiley_45;
    public final static int smiley_46 = R.drawable.smiley_46;
    public final static int smiley_47 = R.drawable.smiley_47;
    public final static int smiley_48 = R.drawable.smiley_48;
    public final static int smiley_49 = R.drawable.smiley_49;
    public final static int smiley_5 = R.drawable.smiley_5;
    public final static int smiley_50 = R.drawable.smiley_50;
    public final static int smiley_51 = R.drawable.smiley_51;
    public final static int smiley_52 = R.drawable.smiley_52;
    public final static int smiley_53 = R.drawable.smiley_53;
    public final static int smiley_54 = R.drawable.smiley_54;
    public final static int smiley_55 = R.drawable.smiley_55;
    public final static int smiley_56 = R.drawable.smiley_56;
    public final static int smiley_57 = R.drawable.smiley_57;
    public final static int smiley_58 = R.drawable.smiley_58;
    public final static int smiley_59 = R.drawable.smiley_59;
    public final static int smiley_6 = R.drawable.smiley_6;
    public final static int smiley_60 = R.drawable.smiley_60;
    public final static int smiley_61 = R.drawable.smiley_61;
    public final static int smiley_62 = R.drawable.smiley_62;
    public final static int smiley_63 = R.drawable.smiley_63;
    public final static int smiley_64 = R.drawable.smiley_64;
    public final static int smiley_65 = R.drawable.smiley_65;
    public final static int smiley_66 = R.drawable.smiley_66;
    public final static int smiley_67 = R.drawable.smiley_67;
    public final static int smiley_68 = R.drawable.smiley_68;
    public final static int smiley_69 = R.drawable.smiley_69;
    public final static int smiley_7 = R.drawable.smiley_7;
    public final static int smiley_70 = R.drawable.smiley_70;
    public final static int smiley_71 = R.drawable.smiley_71;
    public final static int smiley_72 = R.drawable.smiley_72;
    public final static int smiley_73 = R.drawable.smiley_73;
    public final static int smiley_74 = R.drawable.smiley_74;
    public final static int smiley_75 = R.drawable.smiley_75;
    public final static int smiley_76 = R.drawable.smiley_76;
    public final static int smiley_77 = R.drawable.smiley_77;
    public final static int smiley_78 = R.drawable.smiley_78;
    public final static int smiley_79 = R.drawable.smiley_79;
    public final static int smiley_8 = R.drawable.smiley_8;
    public final static int smiley_80 = R.drawable.smiley_80;
    public final static int smiley_81 = R.drawable.smiley_81;
    public final static int smiley_82 = R.drawable.smiley_82;
    public final static int smiley_83 = R.drawable.smiley_83;
    public final static int smiley_9 = R.drawable.smiley_9;
    public final static int v2_about_logo = R.drawable.v2_about_logo;
    /**
     * v2_avatar, v2_avatar_female, v2_avatar_male, v2_avatar_system and v2_avatar_upload are five
     * independent IDs; picking one by sex or state is up to the caller.
     */
    public final static int v2_avatar = R.drawable.v2_avatar;
    public final static int v2_avatar_female = R.drawable.v2_avatar_female;
    public final static int v2_avatar_male = R.drawable.v2_avatar_male;
    public final static int v2_avatar_system = R.drawable.v2_avatar_system;
    public final static int v2_avatar_upload = R.drawable.v2_avatar_upload;
    public final static int v2_btn_add = R.drawable.v2_btn_add;
    public final static int v2_btn_minus = R.drawable.v2_btn_minus;
    public final static int v2_btn_new_friend_prefix = R.drawable.v2_btn_new_friend_prefix;
    public final static int v2_btn_plus = R.drawable.v2_btn_plus;
    public final static int v2_btn_select_address = R.drawable.v2_btn_select_address;
    public final static int v2_btn_select_address_white = R.drawable.v2_btn_select_address_white;
    public final static int v2_checkbox = R.drawable.v2_checkbox;
    public final static int v2_checkbox_checked = R.drawable.v2_checkbox_checked;
    public final static int v2_icon_dropdown = R.drawable.v2_icon_dropdown;
    public final static int v2_icon_qq = R.drawable.v2_icon_qq;
    public final static int v2_icon_weibo = R.drawable.v2_icon_weibo;
    public final static int v2_icon_weixin = R.drawable.v2_icon_weixin;
    public final static int v2_image_add = R.drawable.v2_image_add;
    public final static int v2_image_load_failed = R.drawable.v2_image_load_failed;
    public final static int v2_index_hotel_booking = R.drawable.v2_index_hotel_booking;
    public final static int v2_index_my_friends = R.drawable.v2_index_my_friends;
    public final static int v2_index_pin_hotel = R.drawable.v2_index_pin_hotel;
    public final static int v2_index_publish_pjd = R.drawable.v2_index_publish_pjd;
    public final static int v2_index_sign_in = R.drawable.v2_index_sign_in;
    public final static int v2_list_right_arrow = R.drawable.v2_list_right_arrow;
    public final static int v2_login_password = R.drawable.v2_login_password;
    public final static int v2_login_username = R.drawable.v2_login_username;
    /**
     * Each of the four main menu entries (index, msg_center, my_pjd, self_center) has a plain ID
     * and a _checked ID, eight constants in all. The v2s_main_menu_ entries further down are
     * separate resources again.
     */
    public final static int v2_main_menu_index = R.drawable.v2_main_menu_index;
    public final static int v2_main_menu_index_checked = R.drawable.v2_main_menu_index_checked;
    public final static int v2_main_menu_msg_center = R.drawable.v2_main_menu_msg_center;
    public final static int v2_main_menu_msg_center_checked = R.drawable.v2_main_menu_msg_center_checked;
    public final static int v2_main_menu_my_pjd = R.drawable.v2_main_menu_my_pjd;
    public final static int v2_main_menu_my_pjd_checked = R.drawable.v2_main_menu_my_pjd_checked;
    public final static int v2_main_menu_self_center = R.drawable.v2_main_menu_self_center;
    public final static int v2_main_menu_self_center_checked = R.drawable.v2_main_menu_self_center_checked;
    public final static int v2_map_center = R.drawable.v2_map_center;
    public final static int v2_map_current_location = R.drawable.v2_map_current_location;
    /**
     * There are four map markers: female, female_current, male and male_current. A caller picks
     * one from two choices, sex and whether the marker is the current one.
     */
    public final static int v2_map_female = R.drawable.v2_map_female;
    public final static int v2_map_female_current = R.drawable.v2_map_female_current;
    public final static int v2_map_male = R.drawable.v2_map_male;
    public final static int v2_map_male_current = R.drawable.v2_map_male_current;
    public final static int v2_page_bg1 = R.drawable.v2_page_bg1;
    public final static int v2_page_head_bg1 = R.drawable.v2_page_head_bg1;
    public final static int v2_page_head_btn_add = R.drawable.v2_page_head_btn_add;
    public final static int v2_page_head_btn_back = R.drawable.v2_page_head_btn_back;
    public final static int v2_page_head_btn_delete = R.drawable.v2_page_head_btn_delete;
    public final static int v2_page_head_btn_edit = R.drawable.v2_page_head_btn_edit;
    public final static int v2_page_head_btn_filter = R.drawable.v2_page_head_btn_filter;
    public final static int v2_page_head_btn_options = R.drawable.v2_page_head_btn_options;
    public final static int v2_page_head_btn_settings = R.drawable.v2_page_head_btn_settings;
    public final static int v2_page_head_btn_shake = R.drawable.v2_page_head_btn_shake;
    public final static int v2_personal_blacklist = R.drawable.v2_personal_blacklist;
    public final static int v2_personal_friend = R.drawable.v2_personal_friend;
    public final static int v2_personal_gold = R.drawable.v2_personal_gold;
    public final static int v2_personal_nearby_person = R.drawable.v2_personal_nearby_person;
    public final static int v2_personal_recommend = R.drawable.v2_personal_recommend;
    public final static int v2_pjd_post_thumbnail_multi = R.drawable.v2_pjd_post_thumbnail_multi;
    public final static int v2_pjd_post_thumbnail_single = R.drawable.v2_pjd_post_thumbnail_single;
    public final static int v2_pjdpost_list = R.drawable.v2_pjdpost_list;
    public final static int v2_pjdpost_map = R.drawable.v2_pjdpost_map;
    public final static int v2_private_msg_add = R.drawable.v2_private_msg_add;
    public final static int v2_private_msg_bg_received = R.drawable.v2_private_msg_bg_received;
    public final static int v2_private_msg_bg_send = R.drawable.v2_private_msg_bg_send;
    public final static int v2_private_msg_btn_album = R.drawable.v2_private_msg_btn_album;
    public final static int v2_private_msg_btn_camera = R.drawable.v2_private_msg_btn_camera;
    public final static int v2_private_msg_emoticon = R.drawable.v2_private_msg_emoticon;
    public final static int v2_private_msg_resend = R.drawable.v2_private_msg_resend;
    public final static int v2_progress = R.drawable.v2_progress;
    public final static int v2_progress_bg = R.drawable.v2_progress_bg;
    public final static int v2_qr_code_m_pjd = R.drawable.v2_qr_code_m_pjd;
    public final static int v2_search_icon = R.drawable.v2_search_icon;
    public final static int v2_sex_female = R.drawable.v2_sex_female;
    public final static int v2_sex_male = R.drawable.v2_sex_male;
    public final static int v2_shake = R.drawable.v2_shake;
    public final static int v2_startup_web = R.drawable.v2_startup_web;
    /**
     * v2_subject_image_01 to v2_subject_image_12 are zero-padded, so, unlike the smiley set, their
     * string order is also their numeric order. There are twelve constants, and no _00 or _13.
     */
    public final static int v2_subject_image_01 = R.drawable.v2_subject_image_01;
    public final static int v2_subject_image_02 = R.drawable.v2_subject_image_02;
    public final static int v2_subject_image_03 = R.drawable.v2_subject_image_03;
    public final static int v2_subject_image_04 = R.drawable.v2_subject_image_04;
    public final static int v2_subject_image_05 = R.drawable.v2_subject_image_05;
    public final static int v2_subject_image_06 = R.drawable.v2_subject_image_06;
    public final static int v2_subject_image_07 = R.drawable.v2_subject_image_07;
    public final static int v2_subject_image_08 = R.drawable.v2_subject_image_08;
    public final static int v2_subject_image_09 = R.drawable.v2_subject_image_09;
    public final static int v2_subject_image_10 = R.drawable.v2_subject_image_10;
    public final static int v2_subject_image_11 = R.drawable.v2_subject_image_11;
    public final static int v2_subject_image_12 = R.drawable.v2_subject_image_12;
    /**
     * The tab indicator has four IDs: selected and unselected, each with a _pressed form.
     */
    public final static int v2_tab_indicator_selected = R.drawable.v2_tab_indicator_selected;
    public final static int v2_tab_indicator_selected_pressed = R.drawable.v2_tab_indicator_selected_pressed;
    public final static int v2_tab_indicator_unselected = R.drawable.v2_tab_indicator_unselected;
    public final static int v2_tab_indicator_unselected_pressed = R.drawable.v2_tab_indicator_unselected_pressed;
    public final static int v2_welcome_entry = R.drawable.v2_welcome_entry;
    /**
     * Entries with the v2s_ prefix run from here to v2s_transparent_round_gray1_border, in the
     * same alphabetical order. Several share a stem with a v2_ entry, such as
     * v2s_index_btn_sign_in and v2_index_sign_in, but each is its own resource with its own ID.
     */
    public final static int v2s_btn_bg_transparent_lightgray = R.drawable.v2s_btn_bg_transparent_lightgray;
    public final static int v2s_btn_danger = R.drawable.v2s_btn_danger;
    public final static int v2s_btn_default = R.drawable.v2s_btn_default;
    public final static int v2s_btn_exit_on_startup = R.drawable.v2s_btn_exit_on_startup;
    public final static int v2s_btn_hotel_sort = R.drawable.v2s_btn_hotel_sort;
    public final static int v2s_btn_inform_primary = R.drawable.v2s_btn_inform_primary;
    public final static int v2s_btn_orange = R.drawable.v2s_btn_orange;
    public final static int v2s_btn_pop_dark = R.drawable.v2s_btn_pop_dark;
    public final static int v2s_btn_primary = R.drawable.v2s_btn_primary;
    public final static int v2s_btn_text_color_black = R.drawable.v2s_btn_text_color_black;
    public final static int v2s_btn_transparent_round_border = R.drawable.v2s_btn_transparent_round_border;
    public final static int v2s_btn_transparent_round_border_white = R.drawable.v2s_btn_transparent_round_border_white;
    public final static int v2s_btn_transparent_white = R.drawable.v2s_btn_transparent_white;
    public final static int v2s_btn_warning = R.drawable.v2s_btn_warning;
    public final static int v2s_btn_white_no_border = R.drawable.v2s_btn_white_no_border;
    public final static int v2s_checkbox_default = R.drawable.v2s_checkbox_default;
    /**
     * v2s_circle_red_16 is listed before v2s_circle_red_8 only because of string order.
     */
    public final static int v2s_circle_red_16 = R.drawable.v2s_circle_red_16;
    public final static int v2s_circle_red_8 = R.drawable.v2s_circle_red_8;
    public final static int v2s_index_btn_hotel_booking = R.drawable.v2s_index_btn_hotel_booking;
    public final static int v2s_index_btn_my_friends = R.drawable.v2s_index_btn_my_friends;
    public final static int v2s_index_btn_pin_hotel = R.drawable.v2s_index_btn_pin_hotel;
    public final static int v2s_index_btn_publish_pjd = R.drawable.v2s_index_btn_publish_pjd;
    public final static int v2s_index_btn_sign_in = R.drawable.v2s_index_btn_sign_in;
    public final static int v2s_input_bg_white = R.drawable.v2s_input_bg_white;
    public final static int v2s_main_menu_background = R.drawable.v2s_main_menu_background;
    public final static int v2s_main_menu_index = R.drawable.v2s_main_menu_index;
    public final static int v2s_main_menu_msg_center = R.drawable.v2s_main_menu_msg_center;
    public final static int v2s_main_menu_my_pjd = R.drawable.v2s_main_menu_my_pjd;
    public final static int v2s_main_menu_self_center = R.drawable.v2s_main_menu_self_center;
    public final static int v2s_main_menu_textcolor = R.drawable.v2s_main_menu_textcolor;
    public final static int v2s_member_white_background = R.drawable.v2s_member_white_background;
    public final static int v2s_page_head_btn = R.drawable.v2s_page_head_btn;
    public final static int v2s_page_head_icon_btn = R.drawable.v2s_page_head_icon_btn;
    public final static int v2s_pop_btn_default = R.drawable.v2s_pop_btn_default;
    public final static int v2s_pop_btn_primary = R.drawable.v2s_pop_btn_primary;
    public final static int v2s_pop_btn_warning = R.drawable.v2s_pop_btn_warning;
    public final static int v2s_post_collect_checkbox_button = R.drawable.v2s_post_collect_checkbox_button;
    public final static int v2s_post_comment_tab_background = R.drawable.v2s_post_comment_tab_background;
    public final static int v2s_post_comment_tab_textcolor = R.drawable.v2s_post_comment_tab_textcolor;
    public final static int v2s_private_msg_bg_reminder = R.drawable.v2s_private_msg_bg_reminder;
    public final static int v2s_progress = R.drawable.v2s_progress;
    public final static int v2s_radio_tab_indicator = R.drawable.v2s_radio_tab_indicator;
    public final static int v2s_radiobtn_default = R.drawable.v2s_radiobtn_default;
    public final static int v2s_radiobtn_white = R.drawable.v2s_radiobtn_white;
    public final static int v2s_search_edit_background = R.drawable.v2s_search_edit_background;
    /**
     * The switch thumb and track are two separate IDs, and a switch needs both set.
     */
    public final static int v2s_switch_thumb = R.drawable.v2s_switch_thumb;
    public final static int v2s_switch_track = R.drawable.v2s_switch_track;
    public final static int v2s_tab_indicator = R.drawable.v2s_tab_indicator;
    public final static int v2s_transparent_round_gray1_border = R.drawable.v2s_transparent_round_gray1_border;
    public final static int wheel_bg = R.drawable.wheel_bg;
    public final static int wheel_val = R.drawable.wheel_val;
    public final static int x0 = R.drawable.x0;
    public final static int x1 = R.drawable.x1;
    public final static int x2 = R.drawable.x2;
    public final static int x3 = R.drawable.x3;
    public final static int x4 = R.drawable.x4;
    public final static int x5 = R.drawable.x5;

}
