package com.raltarel.framework;

public final class R {
    private R() {}

	public static final class animator {
		private animator() {}
		
		public static final int araapp_framework_fragment_enter_alpha = 0x7f020000;
		public static final int araapp_framework_fragment_exit_alpha = 0x7f020001;
		public static final int araapp_framework_fragment_no_anim = 0x7f020002;
		public static final int araapp_framework_fragment_slide_bottom_enter_no_alpha = 0x7f020003;
		public static final int araapp_framework_fragment_slide_bottom_exit_no_alpha = 0x7f020004;
		public static final int araapp_framework_fragment_slide_left_enter_no_alpha = 0x7f020005;
		public static final int araapp_framework_fragment_slide_left_exit_no_alpha = 0x7f020006;
		public static final int araapp_framework_fragment_slide_right_enter_no_alpha = 0x7f020007;
		public static final int araapp_framework_fragment_slide_right_exit_no_alpha = 0x7f020008;
	}

	public static final class anim {
		private anim() {}
		
		public static final int araapp_framework_activity_close_enter = 0x7f010015;
		public static final int araapp_framework_activity_close_enter_tt = 0x7f010016;
		public static final int araapp_framework_activity_close_exit = 0x7f010017;
		public static final int araapp_framework_activity_open_enter = 0x7f010018;
		public static final int araapp_framework_activity_open_exit = 0x7f010019;
		public static final int araapp_framework_activity_open_exit_tt = 0x7f01001a;
		public static final int araapp_framework_bottom_bar_item_in = 0x7f01001b;
		public static final int araapp_framework_bottom_bar_layout_anim = 0x7f01001c;
		public static final int araapp_framework_dialog_close_enter = 0x7f01001d;
		public static final int araapp_framework_dialog_close_exit = 0x7f01001e;
		public static final int araapp_framework_dialog_enter = 0x7f01001f;
		public static final int araapp_framework_dialog_exit = 0x7f010020;
		public static final int araapp_framework_dialog_item_in = 0x7f010021;
		public static final int araapp_framework_dialog_layout_anim = 0x7f010022;
		public static final int araapp_framework_dialog_open_enter = 0x7f010023;
		public static final int araapp_framework_dialog_open_exit = 0x7f010024;
		public static final int araapp_framework_edit_mode_bottom_in = 0x7f010025;
		public static final int araapp_framework_edit_mode_bottom_out = 0x7f010026;
		public static final int araapp_framework_edit_mode_top_in = 0x7f010027;
		public static final int araapp_framework_edit_mode_top_out = 0x7f010028;
		public static final int araapp_framework_menu_enter = 0x7f010029;
		public static final int araapp_framework_menu_exit = 0x7f01002a;
		public static final int araapp_framework_slide_left_enter = 0x7f01002b;
		public static final int araapp_framework_slide_left_exit = 0x7f01002c;
		public static final int araapp_framework_slide_right_enter = 0x7f01002d;
		public static final int araapp_framework_slide_right_exit = 0x7f01002e;
		public static final int araapp_framework_title_enter = 0x7f01002f;
		public static final int araapp_framework_title_exit = 0x7f010030;
		public static final int araapp_framework_top_in = 0x7f010031;
		public static final int araapp_framework_top_out = 0x7f010032;
	}

	public static final class array {
		private array() {}
		
		public static final int araapp_framework_weekday = 0x7f030000;
	}

	public static final class attr {
		private attr() {}
		
		public static final int blalertDialogCenterButtons = 0x7f040042;
		public static final int blalertDialogStyle = 0x7f040043;
		public static final int bottomBright = 0x7f040047;
		public static final int bottomDark = 0x7f040048;
		public static final int bottomMedium = 0x7f040049;
		public static final int centerBright = 0x7f040064;
		public static final int centerDark = 0x7f040065;
		public static final int centerMedium = 0x7f040066;
		public static final int fastScrollEnabled = 0x7f0400a8;
		public static final int fastScrollHorizontalThumbDrawable = 0x7f0400a9;
		public static final int fastScrollHorizontalTrackDrawable = 0x7f0400aa;
		public static final int fastScrollVerticalThumbDrawable = 0x7f0400ab;
		public static final int fastScrollVerticalTrackDrawable = 0x7f0400ac;
		public static final int fullBright = 0x7f0400bc;
		public static final int fullDark = 0x7f0400bd;
		public static final int horizontalProgressLayout = 0x7f0400c4;
		public static final int layout = 0x7f0400e3;
		public static final int layoutManager = 0x7f0400e4;
		public static final int listItemLayout = 0x7f0400f6;
		public static final int listLayout = 0x7f0400f7;
		public static final int multiChoiceItemLayout = 0x7f040109;
		public static final int progressLayout = 0x7f04012d;
		public static final int reverseLayout = 0x7f040149;
		public static final int singleChoiceItemLayout = 0x7f040179;
		public static final int spanCount = 0x7f04017b;
		public static final int stackFromEnd = 0x7f040184;
		public static final int topBright = 0x7f0401d6;
		public static final int topDark = 0x7f0401d7;
	}

	public static final class color {
		private color() {}
		
		public static final int araapp_framework_action_bar_text = 0x7f060068;
		public static final int araapp_framework_action_bar_text_color_disabled = 0x7f060069;
		public static final int araapp_framework_action_bar_text_color_normal = 0x7f06006a;
		public static final int araapp_framework_action_bar_text_color_pressed = 0x7f06006b;
		public static final int araapp_framework_action_bar_text_color_selected = 0x7f06006c;
		public static final int araapp_framework_alert_dialog_item_color = 0x7f06006d;
		public static final int araapp_framework_black_color = 0x7f06006e;
		public static final int araapp_framework_bottom_bar_text = 0x7f06006f;
		public static final int araapp_framework_bottom_bar_text_color_disabled = 0x7f060070;
		public static final int araapp_framework_bottom_bar_text_color_normal = 0x7f060071;
		public static final int araapp_framework_bottom_bar_text_color_pressed = 0x7f060072;
		public static final int araapp_framework_bottom_bar_text_color_selected = 0x7f060073;
		public static final int araapp_framework_button_negative_warn_normal_solid_color = 0x7f060074;
		public static final int araapp_framework_button_negative_warn_pressed_solid_color = 0x7f060075;
		public static final int araapp_framework_button_normal_solid_color = 0x7f060076;
		public static final int araapp_framework_button_positive_warn_normal_solid_color = 0x7f060077;
		public static final int araapp_framework_button_positive_warn_pressed_solid_color = 0x7f060078;
		public static final int araapp_framework_button_pressed_solid_color = 0x7f060079;
		public static final int araapp_framework_button_stroke_color = 0x7f06007a;
		public static final int araapp_framework_button_text = 0x7f06007b;
		public static final int araapp_framework_button_text_color_disabled = 0x7f06007c;
		public static final int araapp_framework_button_text_color_normal = 0x7f06007d;
		public static final int araapp_framework_button_text_color_pressed = 0x7f06007e;
		public static final int araapp_framework_button_text_color_selected = 0x7f06007f;
		public static final int araapp_framework_button_warn_text = 0x7f060080;
		public static final int araapp_framework_button_warn_text_color_disabled = 0x7f060081;
		public static final int araapp_framework_button_warn_text_color_normal = 0x7f060082;
		public static final int araapp_framework_button_warn_text_color_pressed = 0x7f060083;
		public static final int araapp_framework_button_warn_text_color_selected = 0x7f060084;
		public static final int araapp_framework_cs_green_color = 0x7f060085;
		public static final int araapp_framework_cs_red_color = 0x7f060086;
		public static final int araapp_framework_desciption_color = 0x7f060087;
		public static final int araapp_framework_dialog_bg_color = 0x7f060088;
		public static final int araapp_framework_dialog_btn_bg_color = 0x7f060089;
		public static final int araapp_framework_dialog_list_view_divider_color = 0x7f06008a;
		public static final int araapp_framework_dialog_list_view_item_normal_checked_color = 0x7f06008b;
		public static final int araapp_framework_dialog_list_view_item_normal_color = 0x7f06008c;
		public static final int araapp_framework_dialog_list_view_item_pressed_checked_color = 0x7f06008d;
		public static final int araapp_framework_dialog_list_view_item_pressed_color = 0x7f06008e;
		public static final int araapp_framework_dialog_message_color = 0x7f06008f;
		public static final int araapp_framework_dialog_positive_button_text = 0x7f060090;
		public static final int araapp_framework_dialog_title_color = 0x7f060091;
		public static final int araapp_framework_green_color = 0x7f060092;
		public static final int araapp_framework_important_color = 0x7f060093;
		public static final int araapp_framework_list_fragment_tips_text_color = 0x7f060094;
		public static final int araapp_framework_list_primary_text = 0x7f060095;
		public static final int araapp_framework_list_primary_text_color_checked = 0x7f060096;
		public static final int araapp_framework_list_primary_text_color_disabled = 0x7f060097;
		public static final int araapp_framework_list_primary_text_color_normal = 0x7f060098;
		public static final int araapp_framework_list_primary_text_color_pressed = 0x7f060099;
		public static final int araapp_framework_list_primary_text_color_selected = 0x7f06009a;
		public static final int araapp_framework_list_secondary_text = 0x7f06009b;
		public static final int araapp_framework_list_secondary_text_color_checked = 0x7f06009c;
		public static final int araapp_framework_list_secondary_text_color_disabled = 0x7f06009d;
		public static final int araapp_framework_list_secondary_text_color_normal = 0x7f06009e;
		public static final int araapp_framework_list_secondary_text_color_pressed = 0x7f06009f;
		public static final int araapp_framework_list_secondary_text_color_selected = 0x7f0600a0;
		public static final int araapp_framework_list_view_divider_color = 0x7f0600a1;
		public static final int araapp_framework_preference_category_text_color = 0x7f0600a2;
		public static final int araapp_framework_preference_primary_text = 0x7f0600a3;
		public static final int araapp_framework_preference_primary_text_color_disabled = 0x7f0600a4;
		public static final int araapp_framework_preference_primary_text_color_normal = 0x7f0600a5;
		public static final int araapp_framework_preference_primary_text_color_pressed = 0x7f0600a6;
		public static final int araapp_framework_preference_secondary_text = 0x7f0600a7;
		public static final int araapp_framework_preference_secondary_text_color_disabled = 0x7f0600a8;
		public static final int araapp_framework_preference_secondary_text_color_normal = 0x7f0600a9;
		public static final int araapp_framework_preference_secondary_text_color_pressed = 0x7f0600aa;
		public static final int araapp_framework_primary_color = 0x7f0600ab;
		public static final int araapp_framework_primary_text = 0x7f0600ac;
		public static final int araapp_framework_primary_text_checked_color = 0x7f0600ad;
		public static final int araapp_framework_primary_text_disabled_color = 0x7f0600ae;
		public static final int araapp_framework_primary_text_normal_color = 0x7f0600af;
		public static final int araapp_framework_primary_text_pressed_color = 0x7f0600b0;
		public static final int araapp_framework_primary_text_selected_color = 0x7f0600b1;
		public static final int araapp_framework_secondary_text = 0x7f0600b2;
		public static final int araapp_framework_secondary_text_checked_color = 0x7f0600b3;
		public static final int araapp_framework_secondary_text_disabled_color = 0x7f0600b4;
		public static final int araapp_framework_secondary_text_normal_color = 0x7f0600b5;
		public static final int araapp_framework_secondary_text_pressed_color = 0x7f0600b6;
		public static final int araapp_framework_secondary_text_selected_color = 0x7f0600b7;
		public static final int araapp_framework_statusbar_color = 0x7f0600b8;
		public static final int araapp_framework_stroke_color = 0x7f0600b9;
		public static final int araapp_framework_tab_bg_color = 0x7f0600ba;
		public static final int araapp_framework_tab_bg_color_line = 0x7f0600bb;
		public static final int araapp_framework_tab_text = 0x7f0600bc;
		public static final int araapp_framework_tab_text_color_disabled = 0x7f0600bd;
		public static final int araapp_framework_tab_text_color_normal = 0x7f0600be;
		public static final int araapp_framework_tab_text_color_pressed = 0x7f0600bf;
		public static final int araapp_framework_tab_text_color_selected = 0x7f0600c0;
		public static final int araapp_framework_tab_title_color_white = 0x7f0600c1;
		public static final int araapp_framework_text_color_disable = 0x7f0600c2;
		public static final int araapp_framework_text_color_hint = 0x7f0600c3;
		public static final int araapp_framework_text_editor_bg_color = 0x7f0600c4;
		public static final int araapp_framework_title_bar_color = 0x7f0600c5;
		public static final int araapp_framework_title_color_white = 0x7f0600c6;
		public static final int araapp_framework_translucent = 0x7f0600c7;
		public static final int araapp_framework_transparent = 0x7f0600c8;
		public static final int araapp_framework_transparent_title_bar_color = 0x7f0600c9;
		public static final int araapp_framework_white_color = 0x7f0600ca;
		public static final int araapp_framework_wifi_primary_color = 0x7f0600cb;
		public static final int araapp_framework_window_background = 0x7f0600cc;
	}

	public static final class dimen {
		private dimen() {}
		
		public static final int araapp_framework_account_unlock_screen_button_horizontal_padding = 0x7f0700b2;
		public static final int araapp_framework_account_unlock_screen_button_top_padding = 0x7f0700b3;
		public static final int araapp_framework_action_bar_height = 0x7f0700b4;
		public static final int araapp_framework_action_bar_height_large = 0x7f0700b5;
		public static final int araapp_framework_action_bar_overlay_height = 0x7f0700b6;
		public static final int araapp_framework_action_bar_subtitle_bottom_margin = 0x7f0700b7;
		public static final int araapp_framework_action_bar_subtitle_top_margin = 0x7f0700b8;
		public static final int araapp_framework_action_bar_text_size = 0x7f0700b9;
		public static final int araapp_framework_action_bar_title_size = 0x7f0700ba;
		public static final int araapp_framework_action_bottom_bar_height = 0x7f0700bb;
		public static final int araapp_framework_action_top_bar_height = 0x7f0700bc;
		public static final int araapp_framework_alert_dialog_button_bar_height = 0x7f0700bd;
		public static final int araapp_framework_alert_dialog_title_height = 0x7f0700be;
		public static final int araapp_framework_alert_dialog_title_two_lines_height = 0x7f0700bf;
		public static final int araapp_framework_basic_padding = 0x7f0700c0;
		public static final int araapp_framework_bottom_tab_bar_height = 0x7f0700c1;
		public static final int araapp_framework_common_unlock_screen_date_msg_text_size = 0x7f0700c2;
		public static final int araapp_framework_common_unlock_screen_info_msg_text_size = 0x7f0700c3;
		public static final int araapp_framework_common_unlock_screen_info_text_padding = 0x7f0700c4;
		public static final int araapp_framework_common_unlock_screen_info_text_top_margin = 0x7f0700c5;
		public static final int araapp_framework_common_unlock_screen_top_margin = 0x7f0700c6;
		public static final int araapp_framework_compact_menu_divider_width = 0x7f0700c7;
		public static final int araapp_framework_compact_menu_height = 0x7f0700c8;
		public static final int araapp_framework_compact_menu_width = 0x7f0700c9;
		public static final int araapp_framework_compact_menu_y_offset = 0x7f0700ca;
		public static final int araapp_framework_context_menu_divider_height = 0x7f0700cb;
		public static final int araapp_framework_context_menu_height = 0x7f0700cc;
		public static final int araapp_framework_context_menu_margin = 0x7f0700cd;
		public static final int araapp_framework_context_menu_width = 0x7f0700ce;
		public static final int araapp_framework_deprecated_1 = 0x7f0700cf;
		public static final int araapp_framework_deprecated_2 = 0x7f0700d0;
		public static final int araapp_framework_deprecated_3 = 0x7f0700d1;
		public static final int araapp_framework_deprecated_4 = 0x7f0700d2;
		public static final int araapp_framework_deprecated_5 = 0x7f0700d3;
		public static final int araapp_framework_floating_view_over_distance = 0x7f0700d4;
		public static final int araapp_framework_floating_view_top_hidden_size = 0x7f0700d5;
		public static final int araapp_framework_horizontal_progress_bar_height = 0x7f0700d6;
		public static final int araapp_framework_horizontal_progress_bar_small_height = 0x7f0700d7;
		public static final int araapp_framework_large_padding = 0x7f0700d8;
		public static final int araapp_framework_larger_padding = 0x7f0700d9;
		public static final int araapp_framework_largest_padding = 0x7f0700da;
		public static final int araapp_framework_list_view_double_line_height = 0x7f0700db;
		public static final int araapp_framework_list_view_double_line_photo_size = 0x7f0700dc;
		public static final int araapp_framework_list_view_padding_horizontal = 0x7f0700dd;
		public static final int araapp_framework_list_view_separator_padding_left = 0x7f0700de;
		public static final int araapp_framework_list_view_single_line_height = 0x7f0700df;
		public static final int araapp_framework_list_view_treble_line_height = 0x7f0700e0;
		public static final int araapp_framework_list_view_treble_line_photo_size = 0x7f0700e1;
		public static final int araapp_framework_middle_padding = 0x7f0700e2;
		public static final int araapp_framework_min_anchor_velocity = 0x7f0700e3;
		public static final int araapp_framework_multipositionbar_seekbar_height = 0x7f0700e4;
		public static final int araapp_framework_normal_padding = 0x7f0700e5;
		public static final int araapp_framework_numeric_keyboard_row_height = 0x7f0700e6;
		public static final int araapp_framework_one_dp_padding = 0x7f0700e7;
		public static final int araapp_framework_over_fling_distance_dimen = 0x7f0700e8;
		public static final int araapp_framework_over_scroll_distance_dimen = 0x7f0700e9;
		public static final int araapp_framework_password_input_area_bg_bottom_offset = 0x7f0700ea;
		public static final int araapp_framework_password_unlock_screen_carrier_text_size = 0x7f0700eb;
		public static final int araapp_framework_password_unlock_screen_edittext_horizontal_padding = 0x7f0700ec;
		public static final int araapp_framework_password_unlock_screen_error_text_size = 0x7f0700ed;
		public static final int araapp_framework_password_unlock_screen_input_padding = 0x7f0700ee;
		public static final int araapp_framework_password_unlock_screen_warn_msg_text_size = 0x7f0700ef;
		public static final int araapp_framework_pattern_unlock_screen_error_msg_text_size = 0x7f0700f0;
		public static final int araapp_framework_preference_category_item_padding_side = 0x7f0700f1;
		public static final int araapp_framework_preference_child_padding_side = 0x7f0700f2;
		public static final int araapp_framework_preference_dialog_edittext_margin = 0x7f0700f3;
		public static final int araapp_framework_preference_dialog_edittext_padding_side = 0x7f0700f4;
		public static final int araapp_framework_preference_dialog_edittext_padding_top = 0x7f0700f5;
		public static final int araapp_framework_preference_fragment_padding_bottom = 0x7f0700f6;
		public static final int araapp_framework_preference_fragment_padding_side = 0x7f0700f7;
		public static final int araapp_framework_preference_fragment_padding_top = 0x7f0700f8;
		public static final int araapp_framework_preference_icon_item_padding_side = 0x7f0700f9;
		public static final int araapp_framework_preference_icon_minWidth = 0x7f0700fa;
		public static final int araapp_framework_preference_icon_padding_side = 0x7f0700fb;
		public static final int araapp_framework_preference_item_min_height = 0x7f0700fc;
		public static final int araapp_framework_preference_item_padding_bottom = 0x7f0700fd;
		public static final int araapp_framework_preference_item_padding_inner = 0x7f0700fe;
		public static final int araapp_framework_preference_item_padding_right_side = 0x7f0700ff;
		public static final int araapp_framework_preference_item_padding_side = 0x7f070100;
		public static final int araapp_framework_preference_item_padding_top = 0x7f070101;
		public static final int araapp_framework_preference_screen_padding_bottom = 0x7f070102;
		public static final int araapp_framework_preference_screen_padding_top = 0x7f070103;
		public static final int araapp_framework_preference_widget_width = 0x7f070104;
		public static final int araapp_framework_progress_bar_size = 0x7f070105;
		public static final int araapp_framework_progress_bar_size_large = 0x7f070106;
		public static final int araapp_framework_progress_bar_size_small = 0x7f070107;
		public static final int araapp_framework_rating_bar_size = 0x7f070108;
		public static final int araapp_framework_rating_bar_size_indicator = 0x7f070109;
		public static final int araapp_framework_rating_bar_size_small = 0x7f07010a;
		public static final int araapp_framework_seekbar_height = 0x7f07010b;
		public static final int araapp_framework_small_horizontal_progress_height = 0x7f07010c;
		public static final int araapp_framework_small_padding = 0x7f07010d;
		public static final int araapp_framework_smaller_padding = 0x7f07010e;
		public static final int araapp_framework_smallest_padding = 0x7f07010f;
		public static final int araapp_framework_split_action_bar_overlay_height = 0x7f070110;
		public static final int araapp_framework_status_bar_height = 0x7f070111;
		public static final int araapp_framework_text_font_size_button = 0x7f070112;
		public static final int araapp_framework_text_font_size_edit_mode_button = 0x7f070113;
		public static final int araapp_framework_text_font_size_large = 0x7f070114;
		public static final int araapp_framework_text_font_size_list_primary = 0x7f070115;
		public static final int araapp_framework_text_font_size_list_secondary = 0x7f070116;
		public static final int araapp_framework_text_font_size_main = 0x7f070117;
		public static final int araapp_framework_text_font_size_main_page_title = 0x7f070118;
		public static final int araapp_framework_text_font_size_medium = 0x7f070119;
		public static final int araapp_framework_text_font_size_memo = 0x7f07011a;
		public static final int araapp_framework_text_font_size_preference_category = 0x7f07011b;
		public static final int araapp_framework_text_font_size_primary = 0x7f07011c;
		public static final int araapp_framework_text_font_size_small = 0x7f07011d;
		public static final int araapp_framework_text_font_size_tab = 0x7f07011e;
		public static final int araapp_framework_text_font_size_textedit = 0x7f07011f;
		public static final int araapp_framework_text_font_size_tiny = 0x7f070120;
		public static final int araapp_framework_text_font_size_title = 0x7f070121;
		public static final int araapp_framework_text_font_size_title_bar_medium = 0x7f070122;
		public static final int araapp_framework_text_font_size_title_bar_secondary_medium = 0x7f070123;
		public static final int araapp_framework_title_padding_left = 0x7f070124;
		public static final int araapp_framework_title_padding_right = 0x7f070125;
		public static final int araapp_framework_translate_slop = 0x7f070126;
		public static final int araapp_framework_volume_panel_top = 0x7f070127;
		public static final int araapp_framework_webview_bottom_bar_height = 0x7f070128;
		public static final int araapp_framework_webview_top_bar_height = 0x7f070129;
		public static final int araapp_text_select_handle_no_shadow_height = 0x7f07012a;
		public static final int araapp_text_select_handle_no_shadow_min_height = 0x7f07012b;
		public static final int araapp_text_select_mark_match_handle_height = 0x7f07012c;
		public static final int fastscroll_default_thickness = 0x7f07018c;
		public static final int fastscroll_margin = 0x7f07018d;
		public static final int fastscroll_minimum_range = 0x7f07018e;
		public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f07021d;
		public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f07021e;
		public static final int item_touch_helper_swipe_escape_velocity = 0x7f07021f;
	}

	public static final class drawable {
		private drawable() {}
		
		public static final int araapp_framework_actionbar_bg_dark = 0x7f08010a;
		public static final int araapp_framework_actionbar_bg_light = 0x7f08010b;
		public static final int araapp_framework_arrow_right_n = 0x7f08010c;
		public static final int araapp_framework_bltoast_style = 0x7f08010d;
		public static final int araapp_framework_bottom_boarder_bg = 0x7f08010e;
		public static final int araapp_framework_btn_bg_middle = 0x7f08010f;
		public static final int araapp_framework_btn_bg_negative_warn_single = 0x7f080110;
		public static final int araapp_framework_btn_bg_positive_warn_single = 0x7f080111;
		public static final int araapp_framework_btn_bg_single = 0x7f080112;
		public static final int araapp_framework_button_first_pressed = 0x7f080113;
		public static final int araapp_framework_button_last_pressed = 0x7f080114;
		public static final int araapp_framework_button_middle_normal = 0x7f080115;
		public static final int araapp_framework_button_middle_pressed = 0x7f080116;
		public static final int araapp_framework_button_single_negative_warn_normal = 0x7f080117;
		public static final int araapp_framework_button_single_negative_warn_pressed = 0x7f080118;
		public static final int araapp_framework_button_single_normal = 0x7f080119;
		public static final int araapp_framework_button_single_positive_warn_normal = 0x7f08011a;
		public static final int araapp_framework_button_single_positive_warn_pressed = 0x7f08011b;
		public static final int araapp_framework_button_single_pressed = 0x7f08011c;
		public static final int araapp_framework_dialog_btn_bg = 0x7f08011d;
		public static final int araapp_framework_dialog_list_item_bg = 0x7f08011e;
		public static final int araapp_framework_dm_progressbar_color = 0x7f08011f;
		public static final int araapp_framework_list_view_item_bg = 0x7f080120;
		public static final int araapp_framework_popup_window_bg = 0x7f080121;
		public static final int araapp_framework_preference_category_background = 0x7f080122;
		public static final int araapp_framework_preference_category_background_no_title = 0x7f080123;
		public static final int araapp_framework_preference_first_item_bg_normal = 0x7f080124;
		public static final int araapp_framework_preference_first_item_bg_pressed = 0x7f080125;
		public static final int araapp_framework_preference_item_bg = 0x7f080126;
		public static final int araapp_framework_preference_item_first_bg = 0x7f080127;
		public static final int araapp_framework_preference_item_last_bg = 0x7f080128;
		public static final int araapp_framework_preference_item_middle_bg = 0x7f080129;
		public static final int araapp_framework_preference_item_single_bg = 0x7f08012a;
		public static final int araapp_framework_preference_last_item_bg_normal = 0x7f08012b;
		public static final int araapp_framework_preference_last_item_bg_pressed = 0x7f08012c;
		public static final int araapp_framework_preference_middle_item_bg_normal = 0x7f08012d;
		public static final int araapp_framework_preference_middle_item_bg_pressed = 0x7f08012e;
		public static final int araapp_framework_preference_single_item_bg_normal = 0x7f08012f;
		public static final int araapp_framework_preference_single_item_bg_pressed = 0x7f080130;
		public static final int araapp_framework_shape_title_bar_bg = 0x7f080131;
		public static final int araapp_framework_tab_bg = 0x7f080132;
		public static final int araapp_framework_tab_unread_bg = 0x7f080133;
		public static final int araapp_framework_tabbar_item_bg = 0x7f080134;
		public static final int araapp_framework_text_editor_bg = 0x7f080135;
		public static final int araapp_framework_top_boarder_bg = 0x7f080136;
		public static final int araapp_framework_topbar_item_bg = 0x7f080137;
		public static final int araapp_framework_unread_bg = 0x7f080138;
		public static final int araapp_framework_unread_dot = 0x7f080139;
		public static final int araapp_framework_unread_dot_small = 0x7f08013a;
		public static final int araapp_framework_webview_progress_horizontal = 0x7f08013b;
		public static final int araapp_framework_webview_progress_transparent_horizontal = 0x7f08013c;
		public static final int araapp_shadow_bottom = 0x7f08014d;
		public static final int araapp_shadow_left = 0x7f08014e;
		public static final int araapp_shadow_right = 0x7f08014f;
		public static final int araapp_unread_bg = 0x7f08015e;
		public static final int araapp_unread_bg_normal = 0x7f08015f;
		public static final int araapp_unread_bg_selected = 0x7f080160;
	}

	public static final class id {
		private id() {}
		
		public static final int actionbottombar = 0x7f090018;
		public static final int actiontopbar = 0x7f09001a;
		public static final int alertTitle = 0x7f09003e;
		public static final int all_container = 0x7f090040;
		public static final int android_switchWidget = 0x7f090043;
		public static final int body_container = 0x7f09006e;
		public static final int body_content = 0x7f09006f;
		public static final int bottom_divider = 0x7f09007b;
		public static final int bottombar_container = 0x7f090080;
		public static final int button1 = 0x7f09008b;
		public static final int button2 = 0x7f09008c;
		public static final int button3 = 0x7f09008d;
		public static final int buttonPanel = 0x7f09008e;
		public static final int contentPanel = 0x7f0900c0;
		public static final int customPanel = 0x7f0900c6;
		public static final int custom_panel = 0x7f0900c7;
		public static final int divider = 0x7f0900e6;
		public static final int edittext_container = 0x7f09012e;
		public static final int fragment_container = 0x7f0901f1;
		public static final int hierarchy = 0x7f090204;
		public static final int icon = 0x7f09021e;
		public static final int internalEmpty = 0x7f09023e;
		public static final int isexpand = 0x7f09023f;
		public static final int item_touch_helper_previous_elevation = 0x7f090243;
		public static final int left_fragment_container = 0x7f0902b2;
		public static final int left_icon = 0x7f0902b3;
		public static final int listContainer = 0x7f0902bd;
		public static final int main_content_view = 0x7f090314;
		public static final int main_layout = 0x7f090315;
		public static final int main_left_drawer_layout = 0x7f090316;
		public static final int main_right_drawer_layout = 0x7f090317;
		public static final int menu_icon = 0x7f090319;
		public static final int menu_title = 0x7f09031a;
		public static final int message = 0x7f09031b;
		public static final int parentPanel = 0x7f090333;
		public static final int progress = 0x7f090341;
		public static final int progressContainer = 0x7f090342;
		public static final int progress_icon = 0x7f090346;
		public static final int progress_text = 0x7f090347;
		public static final int progressbar = 0x7f090348;
		public static final int progresstext = 0x7f090349;
		public static final int right_arrow = 0x7f090390;
		public static final int right_icon = 0x7f090391;
		public static final int right_value = 0x7f090396;
		public static final int scanning_progress = 0x7f0903cf;
		public static final int scrollView = 0x7f0903d3;
		public static final int seekbar = 0x7f0903e8;
		public static final int select_dialog_listview = 0x7f0903ea;
		public static final int swiperefresh = 0x7f09042b;
		public static final int tab_container = 0x7f09042f;
		public static final int tab_image = 0x7f090430;
		public static final int tab_text = 0x7f090433;
		public static final int tab_text_unread = 0x7f090434;
		public static final int tab_text_unread_dot = 0x7f090435;
		public static final int tabbar = 0x7f090436;
		public static final int tips = 0x7f090467;
		public static final int tips_icon = 0x7f090468;
		public static final int tips_text = 0x7f090469;
		public static final int title_panel = 0x7f09046d;
		public static final int title_template = 0x7f09046e;
		public static final int topPanel = 0x7f090472;
		public static final int top_divider = 0x7f090473;
		public static final int topbar_container = 0x7f090475;
	}

	public static final class interpolator {
		private interpolator() {}
		
		public static final int araapp_framework_decelerate_cubic = 0x7f0b0000;
		public static final int araapp_framework_decelerate_quint = 0x7f0b0001;
	}

	public static final class integer {
		private integer() {}
		
		public static final int araapp_config_activityDefaultDur = 0x7f0a0002;
		public static final int araapp_config_activityShortDur = 0x7f0a0003;
		public static final int araapp_config_longAnimTime = 0x7f0a0004;
		public static final int araapp_config_mediumAnimTime = 0x7f0a0005;
		public static final int araapp_config_shortAnimTime = 0x7f0a0006;
		public static final int araapp_framework_config_longAnimTime = 0x7f0a0007;
		public static final int araapp_framework_config_mediumAnimTime = 0x7f0a0008;
		public static final int araapp_framework_config_shortAnimTime = 0x7f0a0009;
		public static final int araapp_framework_max_anchor_duration = 0x7f0a000a;
		public static final int araapp_framework_max_visible_tab_count = 0x7f0a000b;
		public static final int araapp_framework_preference_fragment_scrollbarStyle = 0x7f0a000c;
		public static final int araapp_framework_title_text_shadowRadius = 0x7f0a000d;
	}

	public static final class layout {
		private layout() {}
		
		public static final int araapp_framework_action_bar_divider = 0x7f0c0059;
		public static final int araapp_framework_action_bar_icon_button = 0x7f0c005a;
		public static final int araapp_framework_action_bar_text_button = 0x7f0c005b;
		public static final int araapp_framework_action_bar_title_button = 0x7f0c005c;
		public static final int araapp_framework_alert_dialog = 0x7f0c005d;
		public static final int araapp_framework_bottom_bar_button = 0x7f0c005e;
		public static final int araapp_framework_bottom_bar_menu = 0x7f0c005f;
		public static final int araapp_framework_bottom_bar_menu_item = 0x7f0c0060;
		public static final int araapp_framework_compact_menu_button = 0x7f0c0061;
		public static final int araapp_framework_compact_menu_divider = 0x7f0c0062;
		public static final int araapp_framework_context_menu_button = 0x7f0c0063;
		public static final int araapp_framework_context_menu_divider = 0x7f0c0064;
		public static final int araapp_framework_fragment_activity = 0x7f0c0065;
		public static final int araapp_framework_preference = 0x7f0c0066;
		public static final int araapp_framework_preference_category = 0x7f0c0067;
		public static final int araapp_framework_preference_list_fragment = 0x7f0c0068;
		public static final int araapp_framework_preference_list_fragment2 = 0x7f0c0069;
		public static final int araapp_framework_progress_dialog = 0x7f0c006a;
		public static final int araapp_framework_resource_tip = 0x7f0c006b;
		public static final int araapp_framework_select_dialog = 0x7f0c006c;
		public static final int araapp_framework_select_dialog_item = 0x7f0c006d;
		public static final int araapp_framework_select_dialog_multichoice = 0x7f0c006e;
		public static final int araapp_framework_select_dialog_singlechoice = 0x7f0c006f;
		public static final int araapp_framework_tab_fragment = 0x7f0c0070;
		public static final int araapp_framework_tab_item = 0x7f0c0071;
		public static final int araapp_framework_top_tab_fragment = 0x7f0c0072;
		public static final int araapp_framework_top_tab_item = 0x7f0c0073;
	}

	public static final class plurals {
		private plurals() {}
		
		public static final int araapp_framework_num_minutes_ago = 0x7f0e0000;
	}

	public static final class string {
		private string() {}
		
		public static final int araapp_framework_activity_not_found = 0x7f0f0110;
		public static final int araapp_framework_activity_security = 0x7f0f0111;
		public static final int araapp_framework_cancel = 0x7f0f0112;
		public static final int araapp_framework_empty_str = 0x7f0f0113;
		public static final int araapp_framework_install_failed = 0x7f0f0114;
		public static final int araapp_framework_just_now = 0x7f0f0115;
		public static final int araapp_framework_loading = 0x7f0f0116;
		public static final int araapp_framework_ok = 0x7f0f0117;
		public static final int araapp_framework_upgrade_not_enough_storage = 0x7f0f0118;
		public static final int araapp_framework_yesterday = 0x7f0f0119;
	}

	public static final class style {
		private style() {}
		
		public static final int BLAra = 0x7f10000b;
		public static final int BLAra_DialogButton = 0x7f10000c;
		public static final int BLAra_DialogButtonBar = 0x7f10000d;
		public static final int BLAra_DialogTitle = 0x7f10000e;
		public static final int BLAra_Preference = 0x7f10000f;
		public static final int BLAra_Preference_Category = 0x7f100010;
		public static final int BLAra_Preference_PreferenceScreen = 0x7f100011;
		public static final int BLAra_Theme = 0x7f100012;
		public static final int BLAra_Theme_Light = 0x7f100013;
		public static final int BLAra_Theme_Light_Dialog = 0x7f100014;
		public static final int BLAra_Theme_Light_Dialog_Alert = 0x7f100015;
		public static final int BLAra_Theme_Light_Dialog_Alert_Bottom = 0x7f100016;
		public static final int BLAra_Theme_Light_Dialog_MinWidth = 0x7f100017;
		public static final int BLAra_Theme_Light_Dialog_NoTitle = 0x7f100018;
		public static final int BLAra_Theme_Light_Dialog_NoTitle_Alert = 0x7f100019;
		public static final int BLAra_Theme_Light_NoTitle = 0x7f10001a;
		public static final int BLAra_Theme_Light_NoTitle_NoBackground = 0x7f10001b;
		public static final int BLAra_Theme_Light_Settings = 0x7f10001c;
		public static final int BLAra_Theme_Light_Settings_NoTitle = 0x7f10001d;
		public static final int BLAra_Theme_Light_Translucent = 0x7f10001e;
		public static final int BLAra_Theme_Light_Translucent_NoTitle = 0x7f10001f;
		public static final int BLAra_Theme_NoDisplay = 0x7f100020;
	}

	public static final class styleable {
		private styleable() {}
		
		public static final int[] BLAlertDialog = { 0x7f040047, 0x7f040048, 0x7f040049, 0x7f040064, 0x7f040065, 0x7f040066, 0x7f0400bc, 0x7f0400bd, 0x7f0400c4, 0x7f0400e3, 0x7f0400f6, 0x7f0400f7, 0x7f040109, 0x7f04012d, 0x7f040179, 0x7f0401d6, 0x7f0401d7 };

		public static final int BLAlertDialog_bottomBright = 0;
		public static final int BLAlertDialog_bottomDark = 1;
		public static final int BLAlertDialog_bottomMedium = 2;
		public static final int BLAlertDialog_centerBright = 3;
		public static final int BLAlertDialog_centerDark = 4;
		public static final int BLAlertDialog_centerMedium = 5;
		public static final int BLAlertDialog_fullBright = 6;
		public static final int BLAlertDialog_fullDark = 7;
		public static final int BLAlertDialog_horizontalProgressLayout = 8;
		public static final int BLAlertDialog_layout = 9;
		public static final int BLAlertDialog_listItemLayout = 10;
		public static final int BLAlertDialog_listLayout = 11;
		public static final int BLAlertDialog_multiChoiceItemLayout = 12;
		public static final int BLAlertDialog_progressLayout = 13;
		public static final int BLAlertDialog_singleChoiceItemLayout = 14;
		public static final int BLAlertDialog_topBright = 15;
		public static final int BLAlertDialog_topDark = 16;
		public static final int[] RecyclerView = { 0x010100c4, 0x010100f1, 0x7f0400a8, 0x7f0400a9, 0x7f0400aa, 0x7f0400ab, 0x7f0400ac, 0x7f0400e4, 0x7f040149, 0x7f04017b, 0x7f040184 };

		public static final int RecyclerView_android_descendantFocusability = 1;
		public static final int RecyclerView_android_orientation = 0;
		public static final int RecyclerView_fastScrollEnabled = 2;
		public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
		public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
		public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
		public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
		public static final int RecyclerView_layoutManager = 7;
		public static final int RecyclerView_reverseLayout = 8;
		public static final int RecyclerView_spanCount = 9;
		public static final int RecyclerView_stackFromEnd = 10;
	}

	public static final class xml {
		private xml() {}
		
		public static final int araapp_framework_empty = 0x7f120001;
		public static final int appara_file_paths = 0x7f120000;
	}
}
