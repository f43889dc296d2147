package com.raltarel.feed.core;

public final class R {

   private R() {
   }

   public static final class xml {
       private xml() {
       }

       public static final int araapp_framework_empty = 2131886081;
       public static final int appara_file_paths = 2131886080;
   }

   public static final class styleable {
       private styleable() {
       }

       public static final int[] BLAlertDialog = {
              2130968647, 2130968648, 2130968649, 2130968676, 2130968677, 2130968678,
              2130968764, 2130968765, 2130968772, 2130968803, 2130968822, 2130968823,
              2130968841, 2130968877, 2130968953, 2130969046, 2130969047
       };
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
       public static final int[] RecyclerView = {
              16842948, 16842993, 2130968744, 2130968745, 2130968746, 2130968747,
              2130968748, 2130968804, 2130968905, 2130968955, 2130968964
       };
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

   public static final class style {
       private style() {
       }

       public static final int araapp_video_popup_toast_anim = 2131755535;
       public static final int araapp_video_style_dialog_progress = 2131755536;
       public static final int BLAra = 2131755019;
       public static final int BLAra_DialogButton = 2131755020;
       public static final int BLAra_DialogButtonBar = 2131755021;
       public static final int BLAra_DialogTitle = 2131755022;
       public static final int BLAra_Preference = 2131755023;
       public static final int BLAra_Preference_Category = 2131755024;
       public static final int BLAra_Preference_PreferenceScreen = 2131755025;
       public static final int BLAra_Theme = 2131755026;
       public static final int BLAra_Theme_Light = 2131755027;
       public static final int BLAra_Theme_Light_Dialog = 2131755028;
       public static final int BLAra_Theme_Light_Dialog_Alert = 2131755029;
       public static final int BLAra_Theme_Light_Dialog_Alert_Bottom = 2131755030;
       public static final int BLAra_Theme_Light_Dialog_MinWidth = 2131755031;
       public static final int BLAra_Theme_Light_Dialog_NoTitle = 2131755032;
       public static final int BLAra_Theme_Light_Dialog_NoTitle_Alert = 2131755033;
       public static final int BLAra_Theme_Light_NoTitle = 2131755034;
       public static final int BLAra_Theme_Light_NoTitle_NoBackground = 2131755035;
       public static final int BLAra_Theme_Light_Settings = 2131755036;
       public static final int BLAra_Theme_Light_Settings_NoTitle = 2131755037;
       public static final int BLAra_Theme_Light_Translucent = 2131755038;
       public static final int BLAra_Theme_Light_Translucent_NoTitle = 2131755039;
       public static final int BLAra_Theme_NoDisplay = 2131755040;
   }

   public static final class string {
       private string() {
       }

       public static final int appara_video_play_info = 2131689613;
       public static final int appara_video_wifi_play = 2131689614;
       public static final int appara_video_wifi_tip = 2131689615;
       public static final int appara_save_failed = 2131689609;
       public static final int appara_save_success = 2131689610;
       public static final int araapp_feed_comment = 2131689645;
       public static final int appara_feed_comment_count_format1 = 2131689583;
       public static final int appara_feed_comment_count_format2 = 2131689584;
       public static final int appara_feed_comment_user = 2131689587;
       public static final int appara_dev_options = 2131689578;
       public static final int appara_feed_origin = 2131689592;
       public static final int araapp_feed_play = 2131689713;
       public static final int appara_feed_time1 = 2131689600;
       public static final int appara_feed_time2 = 2131689601;
       public static final int appara_feed_time3 = 2131689602;
       public static final int araapp_framework_empty_str = 2131689747;
       public static final int araapp_framework_just_now = 2131689749;
       public static final int araapp_framework_yesterday = 2131689753;
       public static final int araapp_framework_activity_not_found = 2131689744;
       public static final int araapp_framework_activity_security = 2131689745;
       public static final int araapp_framework_cancel = 2131689746;
       public static final int araapp_framework_install_failed = 2131689748;
       public static final int araapp_framework_loading = 2131689750;
       public static final int araapp_framework_ok = 2131689751;
       public static final int araapp_framework_upgrade_not_enough_storage = 2131689752;
   }

   public static final class plurals {
       private plurals() {
       }

       public static final int araapp_framework_num_minutes_ago = 2131623936;
   }

   public static final class layout {
       private layout() {
       }

       public static final int araapp_framework_action_bar_divider = 2131492953;
       public static final int araapp_framework_action_bar_icon_button = 2131492954;
       public static final int araapp_framework_action_bar_text_button = 2131492955;
       public static final int araapp_framework_action_bar_title_button = 2131492956;
       public static final int araapp_framework_alert_dialog = 2131492957;
       public static final int araapp_framework_bottom_bar_button = 2131492958;
       public static final int araapp_framework_bottom_bar_menu = 2131492959;
       public static final int araapp_framework_bottom_bar_menu_item = 2131492960;
       public static final int araapp_framework_compact_menu_button = 2131492961;
       public static final int araapp_framework_compact_menu_divider = 2131492962;
       public static final int araapp_framework_context_menu_button = 2131492963;
       public static final int araapp_framework_context_menu_divider = 2131492964;
       public static final int araapp_framework_fragment_activity = 2131492965;
       public static final int araapp_framework_preference = 2131492966;
       public static final int araapp_framework_preference_category = 2131492967;
       public static final int araapp_framework_preference_list_fragment = 2131492968;
       public static final int araapp_framework_preference_list_fragment2 = 2131492969;
       public static final int araapp_framework_progress_dialog = 2131492970;
       public static final int araapp_framework_resource_tip = 2131492971;
       public static final int araapp_framework_select_dialog = 2131492972;
       public static final int araapp_framework_select_dialog_item = 2131492973;
       public static final int araapp_framework_select_dialog_multichoice = 2131492974;
       public static final int araapp_framework_select_dialog_singlechoice = 2131492975;
       public static final int araapp_framework_tab_fragment = 2131492976;
       public static final int araapp_framework_tab_item = 2131492977;
       public static final int araapp_framework_top_tab_fragment = 2131492978;
       public static final int araapp_framework_top_tab_item = 2131492979;
   }

   public static final class interpolator {
       private interpolator() {
       }

       public static final int araapp_framework_decelerate_cubic = 2131427328;
       public static final int araapp_framework_decelerate_quint = 2131427329;
   }

   public static final class integer {
       private integer() {
       }

       public static final int araapp_config_activityDefaultDur = 2131361794;
       public static final int araapp_config_activityShortDur = 2131361795;
       public static final int araapp_config_longAnimTime = 2131361796;
       public static final int araapp_config_mediumAnimTime = 2131361797;
       public static final int araapp_config_shortAnimTime = 2131361798;
       public static final int araapp_framework_config_longAnimTime = 2131361799;
       public static final int araapp_framework_config_mediumAnimTime = 2131361800;
       public static final int araapp_framework_config_shortAnimTime = 2131361801;
       public static final int araapp_framework_max_anchor_duration = 2131361802;
       public static final int araapp_framework_max_visible_tab_count = 2131361803;
       public static final int araapp_framework_preference_fragment_scrollbarStyle = 2131361804;
       public static final int araapp_framework_title_text_shadowRadius = 2131361805;
   }

   public static final class id {
       private id() {
       }

       public static final int actionbottombar = 2131296280;
       public static final int actiontopbar = 2131296282;
       public static final int alertTitle = 2131296318;
       public static final int all_container = 2131296320;
       public static final int android_switchWidget = 2131296323;
       public static final int body_container = 2131296366;
       public static final int body_content = 2131296367;
       public static final int bottom_divider = 2131296379;
       public static final int bottombar_container = 2131296384;
       public static final int button1 = 2131296395;
       public static final int button2 = 2131296396;
       public static final int button3 = 2131296397;
       public static final int buttonPanel = 2131296398;
       public static final int contentPanel = 2131296448;
       public static final int customPanel = 2131296454;
       public static final int custom_panel = 2131296455;
       public static final int divider = 2131296486;
       public static final int edittext_container = 2131296558;
       public static final int fragment_container = 2131296753;
       public static final int hierarchy = 2131296772;
       public static final int icon = 2131296798;
       public static final int internalEmpty = 2131296830;
       public static final int isexpand = 2131296831;
       public static final int item_touch_helper_previous_elevation = 2131296835;
       public static final int left_fragment_container = 2131296946;
       public static final int left_icon = 2131296947;
       public static final int listContainer = 2131296957;
       public static final int main_content_view = 2131297044;
       public static final int main_layout = 2131297045;
       public static final int main_left_drawer_layout = 2131297046;
       public static final int main_right_drawer_layout = 2131297047;
       public static final int menu_icon = 2131297049;
       public static final int menu_title = 2131297050;
       public static final int message = 2131297051;
       public static final int parentPanel = 2131297075;
       public static final int progress = 2131297089;
       public static final int progressContainer = 2131297090;
       public static final int progress_icon = 2131297094;
       public static final int progress_text = 2131297095;
       public static final int progressbar = 2131297096;
       public static final int progresstext = 2131297097;
       public static final int right_arrow = 2131297168;
       public static final int right_icon = 2131297169;
       public static final int right_value = 2131297174;
       public static final int scanning_progress = 2131297231;
       public static final int scrollView = 2131297235;
       public static final int seekbar = 2131297256;
       public static final int select_dialog_listview = 2131297258;
       public static final int swiperefresh = 2131297323;
       public static final int tab_container = 2131297327;
       public static final int tab_image = 2131297328;
       public static final int tab_text = 2131297331;
       public static final int tab_text_unread = 2131297332;
       public static final int tab_text_unread_dot = 2131297333;
       public static final int tabbar = 2131297334;
       public static final int tips = 2131297383;
       public static final int tips_icon = 2131297384;
       public static final int tips_text = 2131297385;
       public static final int title_panel = 2131297389;
       public static final int title_template = 2131297390;
       public static final int topPanel = 2131297394;
       public static final int top_divider = 2131297395;
       public static final int topbar_container = 2131297397;
       public static final int tv_volume = 2131297558;
       public static final int volume_image_tip = 2131297672;
   }

   public static final class drawable {
       private drawable() {
       }

       public static final int araapp_feed_video_volume_mute = 2131230980;
       public static final int araapp_feed_video_volume_open = 2131230981;
       public static final int araapp_framework_actionbar_bg_dark = 2131230986;
       public static final int araapp_framework_actionbar_bg_light = 2131230987;
       public static final int araapp_framework_arrow_right_n = 2131230988;
       public static final int araapp_framework_bltoast_style = 2131230989;
       public static final int araapp_framework_bottom_boarder_bg = 2131230990;
       public static final int araapp_framework_btn_bg_middle = 2131230991;
       public static final int araapp_framework_btn_bg_negative_warn_single = 2131230992;
       public static final int araapp_framework_btn_bg_positive_warn_single = 2131230993;
       public static final int araapp_framework_btn_bg_single = 2131230994;
       public static final int araapp_framework_button_first_pressed = 2131230995;
       public static final int araapp_framework_button_last_pressed = 2131230996;
       public static final int araapp_framework_button_middle_normal = 2131230997;
       public static final int araapp_framework_button_middle_pressed = 2131230998;
       public static final int araapp_framework_button_single_negative_warn_normal = 2131230999;
       public static final int araapp_framework_button_single_negative_warn_pressed = 2131231000;
       public static final int araapp_framework_button_single_normal = 2131231001;
       public static final int araapp_framework_button_single_positive_warn_normal = 2131231002;
       public static final int araapp_framework_button_single_positive_warn_pressed = 2131231003;
       public static final int araapp_framework_button_single_pressed = 2131231004;
       public static final int araapp_framework_dialog_btn_bg = 2131231005;
       public static final int araapp_framework_dialog_list_item_bg = 2131231006;
       public static final int araapp_framework_dm_progressbar_color = 2131231007;
       public static final int araapp_framework_list_view_item_bg = 2131231008;
       public static final int araapp_framework_popup_window_bg = 2131231009;
       public static final int araapp_framework_preference_category_background = 2131231010;
       public static final int araapp_framework_preference_category_background_no_title = 2131231011;
       public static final int araapp_framework_preference_first_item_bg_normal = 2131231012;
       public static final int araapp_framework_preference_first_item_bg_pressed = 2131231013;
       public static final int araapp_framework_preference_item_bg = 2131231014;
       public static final int araapp_framework_preference_item_first_bg = 2131231015;
       public static final int araapp_framework_preference_item_last_bg = 2131231016;
       public static final int araapp_framework_preference_item_middle_bg = 2131231017;
       public static final int araapp_framework_preference_item_single_bg = 2131231018;
       public static final int araapp_framework_preference_last_item_bg_normal = 2131231019;
       public static final int araapp_framework_preference_last_item_bg_pressed = 2131231020;
       public static final int araapp_framework_preference_middle_item_bg_normal = 2131231021;
       public static final int araapp_framework_preference_middle_item_bg_pressed = 2131231022;
       public static final int araapp_framework_preference_single_item_bg_normal = 2131231023;
       public static final int araapp_framework_preference_single_item_bg_pressed = 2131231024;
       public static final int araapp_framework_shape_title_bar_bg = 2131231025;
       public static final int araapp_framework_tab_bg = 2131231026;
       public static final int araapp_framework_tab_unread_bg = 2131231027;
       public static final int araapp_framework_tabbar_item_bg = 2131231028;
       public static final int araapp_framework_text_editor_bg = 2131231029;
       public static final int araapp_framework_top_boarder_bg = 2131231030;
       public static final int araapp_framework_topbar_item_bg = 2131231031;
       public static final int araapp_framework_unread_bg = 2131231032;
       public static final int araapp_framework_unread_dot = 2131231033;
       public static final int araapp_framework_unread_dot_small = 2131231034;
       public static final int araapp_framework_webview_progress_horizontal = 2131231035;
       public static final int araapp_framework_webview_progress_transparent_horizontal = 2131231036;
       public static final int araapp_shadow_bottom = 2131231053;
       public static final int araapp_shadow_left = 2131231054;
       public static final int araapp_shadow_right = 2131231055;
       public static final int araapp_unread_bg = 2131231070;
       public static final int araapp_unread_bg_normal = 2131231071;
       public static final int araapp_unread_bg_selected = 2131231072;
       public static final int araapp_video_back_normal = 2131231073;
       public static final int araapp_video_back_pressed = 2131231074;
       public static final int araapp_video_backward = 2131231075;
       public static final int araapp_video_battery_level_10 = 2131231076;
       public static final int araapp_video_battery_level_100 = 2131231077;
       public static final int araapp_video_battery_level_30 = 2131231078;
       public static final int araapp_video_battery_level_50 = 2131231079;
       public static final int araapp_video_battery_level_70 = 2131231080;
       public static final int araapp_video_battery_level_90 = 2131231081;
       public static final int araapp_video_bottom_bg = 2131231082;
       public static final int araapp_video_bottom_seek_progress = 2131231083;
       public static final int araapp_video_bottom_seek_thumb = 2131231084;
       public static final int araapp_video_bright = 2131231085;
       public static final int araapp_video_click_back_selector = 2131231086;
       public static final int araapp_video_click_pause_selector = 2131231087;
       public static final int araapp_video_click_play_normal = 2131231088;
       public static final int araapp_video_click_play_pressed = 2131231089;
       public static final int araapp_video_click_play_selector = 2131231090;
       public static final int araapp_video_cover_shadow = 2131231091;
       public static final int araapp_video_dialog_progress = 2131231092;
       public static final int araapp_video_dialog_progress_bg = 2131231093;
       public static final int araapp_video_enlarge = 2131231094;
       public static final int araapp_video_forward = 2131231095;
       public static final int araapp_video_loading = 2131231096;
       public static final int araapp_video_loading_roate = 2131231097;
       public static final int araapp_video_pause_normal = 2131231098;
       public static final int araapp_video_pause_pressed = 2131231099;
       public static final int araapp_video_retry_bg = 2131231100;
       public static final int araapp_video_retry_normal = 2131231101;
       public static final int araapp_video_retry_press = 2131231102;
       public static final int araapp_video_seek_thumb_normal = 2131231103;
       public static final int araapp_video_seek_thumb_pressed = 2131231104;
       public static final int araapp_video_shrink = 2131231105;
       public static final int araapp_video_time_bg = 2131231106;
       public static final int araapp_video_volume = 2131231107;
       public static final int araapp_video_volume_mute = 2131231108;
   }

   public static final class dimen {
       private dimen() {
       }

       public static final int araapp_framework_account_unlock_screen_button_horizontal_padding = 2131165362;
       public static final int araapp_framework_account_unlock_screen_button_top_padding = 2131165363;
       public static final int araapp_framework_action_bar_height = 2131165364;
       public static final int araapp_framework_action_bar_height_large = 2131165365;
       public static final int araapp_framework_action_bar_overlay_height = 2131165366;
       public static final int araapp_framework_action_bar_subtitle_bottom_margin = 2131165367;
       public static final int araapp_framework_action_bar_subtitle_top_margin = 2131165368;
       public static final int araapp_framework_action_bar_text_size = 2131165369;
       public static final int araapp_framework_action_bar_title_size = 2131165370;
       public static final int araapp_framework_action_bottom_bar_height = 2131165371;
       public static final int araapp_framework_action_top_bar_height = 2131165372;
       public static final int araapp_framework_alert_dialog_button_bar_height = 2131165373;
       public static final int araapp_framework_alert_dialog_title_height = 2131165374;
       public static final int araapp_framework_alert_dialog_title_two_lines_height = 2131165375;
       public static final int araapp_framework_basic_padding = 2131165376;
       public static final int araapp_framework_bottom_tab_bar_height = 2131165377;
       public static final int araapp_framework_common_unlock_screen_date_msg_text_size = 2131165378;
       public static final int araapp_framework_common_unlock_screen_info_msg_text_size = 2131165379;
       public static final int araapp_framework_common_unlock_screen_info_text_padding = 2131165380;
       public static final int araapp_framework_common_unlock_screen_info_text_top_margin = 2131165381;
       public static final int araapp_framework_common_unlock_screen_top_margin = 2131165382;
       public static final int araapp_framework_compact_menu_divider_width = 2131165383;
       public static final int araapp_framework_compact_menu_height = 2131165384;
       public static final int araapp_framework_compact_menu_width = 2131165385;
       public static final int araapp_framework_compact_menu_y_offset = 2131165386;
       public static final int araapp_framework_context_menu_divider_height = 2131165387;
       public static final int araapp_framework_context_menu_height = 2131165388;
       public static final int araapp_framework_context_menu_margin = 2131165389;
       public static final int araapp_framework_context_menu_width = 2131165390;
       public static final int araapp_framework_deprecated_1 = 2131165391;
       public static final int araapp_framework_deprecated_2 = 2131165392;
       public static final int araapp_framework_deprecated_3 = 2131165393;
       public static final int araapp_framework_deprecated_4 = 2131165394;
       public static final int araapp_framework_deprecated_5 = 2131165395;
       public static final int araapp_framework_floating_view_over_distance = 2131165396;
       public static final int araapp_framework_floating_view_top_hidden_size = 2131165397;
       public static final int araapp_framework_horizontal_progress_bar_height = 2131165398;
       public static final int araapp_framework_horizontal_progress_bar_small_height = 2131165399;
       public static final int araapp_framework_large_padding = 2131165400;
       public static final int araapp_framework_larger_padding = 2131165401;
       public static final int araapp_framework_largest_padding = 2131165402;
       public static final int araapp_framework_list_view_double_line_height = 2131165403;
       public static final int araapp_framework_list_view_double_line_photo_size = 2131165404;
       public static final int araapp_framework_list_view_padding_horizontal = 2131165405;
       public static final int araapp_framework_list_view_separator_padding_left = 2131165406;
       public static final int araapp_framework_list_view_single_line_height = 2131165407;
       public static final int araapp_framework_list_view_treble_line_height = 2131165408;
       public static final int araapp_framework_list_view_treble_line_photo_size = 2131165409;
       public static final int araapp_framework_middle_padding = 2131165410;
       public static final int araapp_framework_min_anchor_velocity = 2131165411;
       public static final int araapp_framework_multipositionbar_seekbar_height = 2131165412;
       public static final int araapp_framework_normal_padding = 2131165413;
       public static final int araapp_framework_numeric_keyboard_row_height = 2131165414;
       public static final int araapp_framework_one_dp_padding = 2131165415;
       public static final int araapp_framework_over_fling_distance_dimen = 2131165416;
       public static final int araapp_framework_over_scroll_distance_dimen = 2131165417;
       public static final int araapp_framework_password_input_area_bg_bottom_offset = 2131165418;
       public static final int araapp_framework_password_unlock_screen_carrier_text_size = 2131165419;
       public static final int araapp_framework_password_unlock_screen_edittext_horizontal_padding = 2131165420;
       public static final int araapp_framework_password_unlock_screen_error_text_size = 2131165421;
       public static final int araapp_framework_password_unlock_screen_input_padding = 2131165422;
       public static final int araapp_framework_password_unlock_screen_warn_msg_text_size = 2131165423;
       public static final int araapp_framework_pattern_unlock_screen_error_msg_text_size = 2131165424;
       public static final int araapp_framework_preference_category_item_padding_side = 2131165425;
       public static final int araapp_framework_preference_child_padding_side = 2131165426;
       public static final int araapp_framework_preference_dialog_edittext_margin = 2131165427;
       public static final int araapp_framework_preference_dialog_edittext_padding_side = 2131165428;
       public static final int araapp_framework_preference_dialog_edittext_padding_top = 2131165429;
       public static final int araapp_framework_preference_fragment_padding_bottom = 2131165430;
       public static final int araapp_framework_preference_fragment_padding_side = 2131165431;
       public static final int araapp_framework_preference_fragment_padding_top = 2131165432;
       public static final int araapp_framework_preference_icon_item_padding_side = 2131165433;
       public static final int araapp_framework_preference_icon_minWidth = 2131165434;
       public static final int araapp_framework_preference_icon_padding_side = 2131165435;
       public static final int araapp_framework_preference_item_min_height = 2131165436;
       public static final int araapp_framework_preference_item_padding_bottom = 2131165437;
       public static final int araapp_framework_preference_item_padding_inner = 2131165438;
       public static final int araapp_framework_preference_item_padding_right_side = 2131165439;
       public static final int araapp_framework_preference_item_padding_side = 2131165440;
       public static final int araapp_framework_preference_item_padding_top = 2131165441;
       public static final int araapp_framework_preference_screen_padding_bottom = 2131165442;
       public static final int araapp_framework_preference_screen_padding_top = 2131165443;
       public static final int araapp_framework_preference_widget_width = 2131165444;
       public static final int araapp_framework_progress_bar_size = 2131165445;
       public static final int araapp_framework_progress_bar_size_large = 2131165446;
       public static final int araapp_framework_progress_bar_size_small = 2131165447;
       public static final int araapp_framework_rating_bar_size = 2131165448;
       public static final int araapp_framework_rating_bar_size_indicator = 2131165449;
       public static final int araapp_framework_rating_bar_size_small = 2131165450;
       public static final int araapp_framework_seekbar_height = 2131165451;
       public static final int araapp_framework_small_horizontal_progress_height = 2131165452;
       public static final int araapp_framework_small_padding = 2131165453;
       public static final int araapp_framework_smaller_padding = 2131165454;
       public static final int araapp_framework_smallest_padding = 2131165455;
       public static final int araapp_framework_split_action_bar_overlay_height = 2131165456;
       public static final int araapp_framework_status_bar_height = 2131165457;
       public static final int araapp_framework_text_font_size_button = 2131165458;
       public static final int araapp_framework_text_font_size_edit_mode_button = 2131165459;
       public static final int araapp_framework_text_font_size_large = 2131165460;
       public static final int araapp_framework_text_font_size_list_primary = 2131165461;
       public static final int araapp_framework_text_font_size_list_secondary = 2131165462;
       public static final int araapp_framework_text_font_size_main = 2131165463;
       public static final int araapp_framework_text_font_size_main_page_title = 2131165464;
       public static final int araapp_framework_text_font_size_medium = 2131165465;
       public static final int araapp_framework_text_font_size_memo = 2131165466;
       public static final int araapp_framework_text_font_size_preference_category = 2131165467;
       public static final int araapp_framework_text_font_size_primary = 2131165468;
       public static final int araapp_framework_text_font_size_small = 2131165469;
       public static final int araapp_framework_text_font_size_tab = 2131165470;
       public static final int araapp_framework_text_font_size_textedit = 2131165471;
       public static final int araapp_framework_text_font_size_tiny = 2131165472;
       public static final int araapp_framework_text_font_size_title = 2131165473;
       public static final int araapp_framework_text_font_size_title_bar_medium = 2131165474;
       public static final int araapp_framework_text_font_size_title_bar_secondary_medium = 2131165475;
       public static final int araapp_framework_title_padding_left = 2131165476;
       public static final int araapp_framework_title_padding_right = 2131165477;
       public static final int araapp_framework_translate_slop = 2131165478;
       public static final int araapp_framework_volume_panel_top = 2131165479;
       public static final int araapp_framework_webview_bottom_bar_height = 2131165480;
       public static final int araapp_framework_webview_top_bar_height = 2131165481;
       public static final int araapp_text_select_handle_no_shadow_height = 2131165482;
       public static final int araapp_text_select_handle_no_shadow_min_height = 2131165483;
       public static final int araapp_text_select_mark_match_handle_height = 2131165484;
       public static final int araapp_video_dialog_text = 2131165485;
       public static final int araapp_video_height_time = 2131165486;
       public static final int araapp_video_margin_time = 2131165487;
       public static final int araapp_video_padding_time_left_right = 2131165488;
       public static final int araapp_video_text_size_video_time = 2131165489;
       public static final int fastscroll_default_thickness = 2131165580;
       public static final int fastscroll_margin = 2131165581;
       public static final int fastscroll_minimum_range = 2131165582;
       public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165725;
       public static final int item_touch_helper_swipe_escape_max_velocity = 2131165726;
       public static final int item_touch_helper_swipe_escape_velocity = 2131165727;
   }

   public static final class color {
       private color() {
       }

       public static final int araapp_framework_action_bar_text = 2131099752;
       public static final int araapp_framework_action_bar_text_color_disabled = 2131099753;
       public static final int araapp_framework_action_bar_text_color_normal = 2131099754;
       public static final int araapp_framework_action_bar_text_color_pressed = 2131099755;
       public static final int araapp_framework_action_bar_text_color_selected = 2131099756;
       public static final int araapp_framework_alert_dialog_item_color = 2131099757;
       public static final int araapp_framework_black_color = 2131099758;
       public static final int araapp_framework_bottom_bar_text = 2131099759;
       public static final int araapp_framework_bottom_bar_text_color_disabled = 2131099760;
       public static final int araapp_framework_bottom_bar_text_color_normal = 2131099761;
       public static final int araapp_framework_bottom_bar_text_color_pressed = 2131099762;
       public static final int araapp_framework_bottom_bar_text_color_selected = 2131099763;
       public static final int araapp_framework_button_negative_warn_normal_solid_color = 2131099764;
       public static final int araapp_framework_button_negative_warn_pressed_solid_color = 2131099765;
       public static final int araapp_framework_button_normal_solid_color = 2131099766;
       public static final int araapp_framework_button_positive_warn_normal_solid_color = 2131099767;
       public static final int araapp_framework_button_positive_warn_pressed_solid_color = 2131099768;
       public static final int araapp_framework_button_pressed_solid_color = 2131099769;
       public static final int araapp_framework_button_stroke_color = 2131099770;
       public static final int araapp_framework_button_text = 2131099771;
       public static final int araapp_framework_button_text_color_disabled = 2131099772;
       public static final int araapp_framework_button_text_color_normal = 2131099773;
       public static final int araapp_framework_button_text_color_pressed = 2131099774;
       public static final int araapp_framework_button_text_color_selected = 2131099775;
       public static final int araapp_framework_button_warn_text = 2131099776;
       public static final int araapp_framework_button_warn_text_color_disabled = 2131099777;
       public static final int araapp_framework_button_warn_text_color_normal = 2131099778;
       public static final int araapp_framework_button_warn_text_color_pressed = 2131099779;
       public static final int araapp_framework_button_warn_text_color_selected = 2131099780;
       public static final int araapp_framework_cs_green_color = 2131099781;
       public static final int araapp_framework_cs_red_color = 2131099782;
       public static final int araapp_framework_desciption_color = 2131099783;
       public static final int araapp_framework_dialog_bg_color = 2131099784;
       public static final int araapp_framework_dialog_btn_bg_color = 2131099785;
       public static final int araapp_framework_dialog_list_view_divider_color = 2131099786;
       public static final int araapp_framework_dialog_list_view_item_normal_checked_color = 2131099787;
       public static final int araapp_framework_dialog_list_view_item_normal_color = 2131099788;
       public static final int araapp_framework_dialog_list_view_item_pressed_checked_color = 2131099789;
       public static final int araapp_framework_dialog_list_view_item_pressed_color = 2131099790;
       public static final int araapp_framework_dialog_message_color = 2131099791;
       public static final int araapp_framework_dialog_positive_button_text = 2131099792;
       public static final int araapp_framework_dialog_title_color = 2131099793;
       public static final int araapp_framework_green_color = 2131099794;
       public static final int araapp_framework_important_color = 2131099795;
       public static final int araapp_framework_list_fragment_tips_text_color = 2131099796;
       public static final int araapp_framework_list_primary_text = 2131099797;
       public static final int araapp_framework_list_primary_text_color_checked = 2131099798;
       public static final int araapp_framework_list_primary_text_color_disabled = 2131099799;
       public static final int araapp_framework_list_primary_text_color_normal = 2131099800;
       public static final int araapp_framework_list_primary_text_color_pressed = 2131099801;
       public static final int araapp_framework_list_primary_text_color_selected = 2131099802;
       public static final int araapp_framework_list_secondary_text = 2131099803;
       public static final int araapp_framework_list_secondary_text_color_checked = 2131099804;
       public static final int araapp_framework_list_secondary_text_color_disabled = 2131099805;
       public static final int araapp_framework_list_secondary_text_color_normal = 2131099806;
       public static final int araapp_framework_list_secondary_text_color_pressed = 2131099807;
       public static final int araapp_framework_list_secondary_text_color_selected = 2131099808;
       public static final int araapp_framework_list_view_divider_color = 2131099809;
       public static final int araapp_framework_preference_category_text_color = 2131099810;
       public static final int araapp_framework_preference_primary_text = 2131099811;
       public static final int araapp_framework_preference_primary_text_color_disabled = 2131099812;
       public static final int araapp_framework_preference_primary_text_color_normal = 2131099813;
       public static final int araapp_framework_preference_primary_text_color_pressed = 2131099814;
       public static final int araapp_framework_preference_secondary_text = 2131099815;
       public static final int araapp_framework_preference_secondary_text_color_disabled = 2131099816;
       public static final int araapp_framework_preference_secondary_text_color_normal = 2131099817;
       public static final int araapp_framework_preference_secondary_text_color_pressed = 2131099818;
       public static final int araapp_framework_primary_color = 2131099819;
       public static final int araapp_framework_primary_text = 2131099820;
       public static final int araapp_framework_primary_text_checked_color = 2131099821;
       public static final int araapp_framework_primary_text_disabled_color = 2131099822;
       public static final int araapp_framework_primary_text_normal_color = 2131099823;
       public static final int araapp_framework_primary_text_pressed_color = 2131099824;
       public static final int araapp_framework_primary_text_selected_color = 2131099825;
       public static final int araapp_framework_secondary_text = 2131099826;
       public static final int araapp_framework_secondary_text_checked_color = 2131099827;
       public static final int araapp_framework_secondary_text_disabled_color = 2131099828;
       public static final int araapp_framework_secondary_text_normal_color = 2131099829;
       public static final int araapp_framework_secondary_text_pressed_color = 2131099830;
       public static final int araapp_framework_secondary_text_selected_color = 2131099831;
       public static final int araapp_framework_statusbar_color = 2131099832;
       public static final int araapp_framework_stroke_color = 2131099833;
       public static final int araapp_framework_tab_bg_color = 2131099834;
       public static final int araapp_framework_tab_bg_color_line = 2131099835;
       public static final int araapp_framework_tab_text = 2131099836;
       public static final int araapp_framework_tab_text_color_disabled = 2131099837;
       public static final int araapp_framework_tab_text_color_normal = 2131099838;
       public static final int araapp_framework_tab_text_color_pressed = 2131099839;
       public static final int araapp_framework_tab_text_color_selected = 2131099840;
       public static final int araapp_framework_tab_title_color_white = 2131099841;
       public static final int araapp_framework_text_color_disable = 2131099842;
       public static final int araapp_framework_text_color_hint = 2131099843;
       public static final int araapp_framework_text_editor_bg_color = 2131099844;
       public static final int araapp_framework_title_bar_color = 2131099845;
       public static final int araapp_framework_title_color_white = 2131099846;
       public static final int araapp_framework_translucent = 2131099847;
       public static final int araapp_framework_transparent = 2131099848;
       public static final int araapp_framework_transparent_title_bar_color = 2131099849;
       public static final int araapp_framework_white_color = 2131099850;
       public static final int araapp_framework_wifi_primary_color = 2131099851;
       public static final int araapp_framework_window_background = 2131099852;
       public static final int araapp_video_play_red_color = 2131099854;
       public static final int araapp_video_time_bg = 2131099855;
   }

   public static final class attr {
       private attr() {
       }

       public static final int blalertDialogCenterButtons = 2130968642;
       public static final int blalertDialogStyle = 2130968643;
       public static final int bottomBright = 2130968647;
       public static final int bottomDark = 2130968648;
       public static final int bottomMedium = 2130968649;
       public static final int centerBright = 2130968676;
       public static final int centerDark = 2130968677;
       public static final int centerMedium = 2130968678;
       public static final int fastScrollEnabled = 2130968744;
       public static final int fastScrollHorizontalThumbDrawable = 2130968745;
       public static final int fastScrollHorizontalTrackDrawable = 2130968746;
       public static final int fastScrollVerticalThumbDrawable = 2130968747;
       public static final int fastScrollVerticalTrackDrawable = 2130968748;
       public static final int fullBright = 2130968764;
       public static final int fullDark = 2130968765;
       public static final int horizontalProgressLayout = 2130968772;
       public static final int layout = 2130968803;
       public static final int layoutManager = 2130968804;
       public static final int listItemLayout = 2130968822;
       public static final int listLayout = 2130968823;
       public static final int multiChoiceItemLayout = 2130968841;
       public static final int progressLayout = 2130968877;
       public static final int reverseLayout = 2130968905;
       public static final int singleChoiceItemLayout = 2130968953;
       public static final int spanCount = 2130968955;
       public static final int stackFromEnd = 2130968964;
       public static final int topBright = 2130969046;
       public static final int topDark = 2130969047;
   }

   public static final class array {
       private array() {
       }

       public static final int araapp_framework_weekday = 2130903040;
   }

   public static final class animator {
       private animator() {
       }

       public static final int araapp_framework_fragment_enter_alpha = 2130837504;
       public static final int araapp_framework_fragment_exit_alpha = 2130837505;
       public static final int araapp_framework_fragment_no_anim = 2130837506;
       public static final int araapp_framework_fragment_slide_bottom_enter_no_alpha = 2130837507;
       public static final int araapp_framework_fragment_slide_bottom_exit_no_alpha = 2130837508;
       public static final int araapp_framework_fragment_slide_left_enter_no_alpha = 2130837509;
       public static final int araapp_framework_fragment_slide_left_exit_no_alpha = 2130837510;
       public static final int araapp_framework_fragment_slide_right_enter_no_alpha = 2130837511;
       public static final int araapp_framework_fragment_slide_right_exit_no_alpha = 2130837512;
   }

   public static final class anim {
       private anim() {
       }

       public static final int araapp_framework_activity_close_enter = 2130771989;
       public static final int araapp_framework_activity_close_enter_tt = 2130771990;
       public static final int araapp_framework_activity_close_exit = 2130771991;
       public static final int araapp_framework_activity_open_enter = 2130771992;
       public static final int araapp_framework_activity_open_exit = 2130771993;
       public static final int araapp_framework_activity_open_exit_tt = 2130771994;
       public static final int araapp_framework_bottom_bar_item_in = 2130771995;
       public static final int araapp_framework_bottom_bar_layout_anim = 2130771996;
       public static final int araapp_framework_dialog_close_enter = 2130771997;
       public static final int araapp_framework_dialog_close_exit = 2130771998;
       public static final int araapp_framework_dialog_enter = 2130771999;
       public static final int araapp_framework_dialog_exit = 2130772000;
       public static final int araapp_framework_dialog_item_in = 2130772001;
       public static final int araapp_framework_dialog_layout_anim = 2130772002;
       public static final int araapp_framework_dialog_open_enter = 2130772003;
       public static final int araapp_framework_dialog_open_exit = 2130772004;
       public static final int araapp_framework_edit_mode_bottom_in = 2130772005;
       public static final int araapp_framework_edit_mode_bottom_out = 2130772006;
       public static final int araapp_framework_edit_mode_top_in = 2130772007;
       public static final int araapp_framework_edit_mode_top_out = 2130772008;
       public static final int araapp_framework_menu_enter = 2130772009;
       public static final int araapp_framework_menu_exit = 2130772010;
       public static final int araapp_framework_slide_left_enter = 2130772011;
       public static final int araapp_framework_slide_left_exit = 2130772012;
       public static final int araapp_framework_slide_right_enter = 2130772013;
       public static final int araapp_framework_slide_right_exit = 2130772014;
       public static final int araapp_framework_title_enter = 2130772015;
       public static final int araapp_framework_title_exit = 2130772016;
       public static final int araapp_framework_top_in = 2130772017;
       public static final int araapp_framework_top_out = 2130772018;
   }
}
