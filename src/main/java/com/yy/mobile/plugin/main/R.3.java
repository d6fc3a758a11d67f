package com.yy.mobile.plugin.main;

public final class R {

    public static final class color {

        public static final int act_title_bg = 604897280;

        public static final int action_bar_title = 604897281;

        public static final int actionbar_title = 604897282;

        public static final int alert_btn_blue = 604897283;

        public static final int anchor_info_bg = 604897284;

        public static final int anchor_info_card_text_color = 604897285;

        public static final int anchor_txt_color = 604897286;

        public static final int anchor_txt_color_1 = 604897287;

        public static final int background = 604897288;

        public static final int background_color = 604897289;

        public static final int background_common = 604897290;

        public static final int background_menu = 604897291;

        public static final int background_menu_divider = 604897292;

        public static final int background_player = 604897293;

        public static final int background_playlist = 604897294;

        public static final int background_remote = 604897295;

        public static final int basic_func_module_line_bg = 604897296;

        public static final int basic_info_info_color = 604897297;

        public static final int basic_info_item_content = 604897298;

        public static final int basic_info_item_title = 604897299;

        public static final int basic_info_title_color = 604897300;

        public static final int basic_livepush_descname_bg_54 = 604897301;

        public static final int basic_livepush_diver_bg = 604897302;

        public static final int basic_livepush_text_bg_87 = 604897303;

        public static final int bg_color_1 = 604897304;

        public static final int bg_color_five = 604897305;

        public static final int bg_moment_detail_bottom_layout_comment_solid = 604897306;

        public static final int bg_moment_detail_bottom_layout_comment_stroke = 604897307;

        public static final int bg_preview_expand = 604897308;

        public static final int bg_preview_shrink = 604897309;

        public static final int bg_search_pressed = 604897310;

        public static final int bg_vr_code = 604897311;

        public static final int bind_phone_color = 604897312;

        public static final int black1 = 604897313;

        public static final int black2 = 604897314;

        public static final int black3 = 604897316;

        public static final int blue = 604897315;

        public static final int btn_query_info_color = 604897829;

        public static final int btn_register_color = 604897830;

        public static final int btn_topbar_call_flipper = 604897317;

        public static final int btn_topbar_call_flipper_press = 604897318;

        public static final int btn_yellow_gradient_pre_end = 604897319;

        public static final int btn_yellow_gradient_pre_end_50_translucent = 604897321;

        public static final int btn_yellow_gradient_pre_start = 604897320;

        public static final int btn_yellow_gradient_pre_start_50_translucent = 604897322;

        public static final int channel_tab_bg_unchecked = 604897323;

        public static final int channel_text_bg = 604897324;

        public static final int clear = 604897325;

        public static final int clickable_blue = 604897326;

        public static final int color333333 = 604897327;

        public static final int color5f5f5f = 604897328;

        public static final int color838383 = 604897329;

        public static final int color929292 = 604897334;

        public static final int color_1931_gift_list = 604897335;

        public static final int color_7 = 604897336;

        public static final int color_F6F6F6 = 604897338;

        public static final int color_F95B4F = 604897343;

        public static final int color_FF8900 = 604897344;

        public static final int color_bg_white_ff = 604897345;

        public static final int color_black = 604897330;

        public static final int color_blue = 604897331;

        public static final int color_blue_light = 604897332;

        public static final int color_change_cover_text_color_selector = 604897831;

        public static final int color_change_register_text_selector = 604897832;

        public static final int color_channel_on = 604897333;

        public static final int color_channel_rich_name = 604897348;

        public static final int color_channel_rich_top = 604897349;

        public static final int color_dark = 604897350;

        public static final int color_divider = 604897351;

        public static final int color_divider_dark = 604897352;

        public static final int color_gray = 604897337;

        public static final int color_gray_btn_bg = 604897353;

        public static final int color_green = 604897339;

        public static final int color_green_shine = 604897340;

        public static final int color_grey = 604897341;

        public static final int color_grey_light = 604897342;

        public static final int color_header_normal = 604897354;

        public static final int color_header_pressed = 604897355;

        public static final int color_light_gray = 604897356;

        public static final int color_light_white = 604897346;

        public static final int color_live_room_id = 604897347;

        public static final int color_nav_setting_normal = 604897361;

        public static final int color_nav_setting_pressed = 604897362;

        public static final int color_niack_name = 604897366;

        public static final int color_orange_text = 604897833;

        /** 浅黄色 */
        public static final int color_pale_yellow = 604897367;

        public static final int color_phone_number_hight_light = 604897418;

        public static final int color_phone_number_hint = 604897419;

        public static final int color_photo_selected_text_color = 604897420;

        public static final int color_photo_selected_text_color_selector = 604897834;

        public static final int color_profile_fans_normal = 604897421;

        public static final int color_profile_fans_pressed = 604897422;

        public static final int color_quality_selected_text = 604897835;

        public static final int color_red = 604897357;

        public static final int color_red_light = 604897358;

        public static final int color_sharp_tabs_text = 604897836;

        public static final int color_tab_selected = 604897359;

        public static final int color_tab_unselected = 604897360;

        public static final int color_text_dark_66 = 604897423;

        public static final int color_text_light_bb = 604897424;

        public static final int color_text_normal_1d = 604897425;

        public static final int color_text_sel = 604897426;

        public static final int color_warnning_text = 604897427;

        public static final int color_white = 604897363;

        public static final int color_yellow = 604897364;

        public static final int color_yellow_ligtht = 604897365;

        public static final int colora3a3a3 = 604897428;

        public static final int colore0a8af2 = 604897429;

        public static final int common_bg_color = 604897430;

        public static final int common_color_1 = 604897368;

        public static final int common_color_10 = 604897369;

        public static final int common_color_11 = 604897370;

        public static final int common_color_11_transparent_10 = 604897371;

        public static final int common_color_11_transparent_12 = 604897372;

        public static final int common_color_11_transparent_40 = 604897373;

        public static final int common_color_11_transparent_54 = 604897374;

        public static final int common_color_11_transparent_87 = 604897375;

        public static final int common_color_11_transparent_95 = 604897376;

        public static final int common_color_12 = 604897377;

        public static final int common_color_13 = 604897378;

        public static final int common_color_14 = 604897379;

        public static final int common_color_14_transparent_10 = 604897380;

        public static final int common_color_14_transparent_12 = 604897381;

        public static final int common_color_14_transparent_26 = 604897382;

        public static final int common_color_14_transparent_28 = 604897383;

        public static final int common_color_14_transparent_30 = 604897384;

        public static final int common_color_14_transparent_40 = 604897385;

        public static final int common_color_14_transparent_45 = 604897386;

        public static final int common_color_14_transparent_54 = 604897387;

        public static final int common_color_14_transparent_70 = 604897417;

        public static final int common_color_14_transparent_80 = 604897388;

        public static final int common_color_14_transparent_87 = 604897389;

        public static final int common_color_14_transparent_96 = 604897390;

        public static final int common_color_15 = 604897391;

        public static final int common_color_16 = 604897392;

        public static final int common_color_17 = 604897393;

        public static final int common_color_18 = 604897394;

        public static final int common_color_19 = 604897395;

        public static final int common_color_2 = 604897396;

        public static final int common_color_20 = 604897397;

        public static final int common_color_21 = 604897398;

        public static final int common_color_22 = 604897399;

        public static final int common_color_23 = 604897400;

        public static final int common_color_24 = 604897401;

        public static final int common_color_25 = 604897402;

        public static final int common_color_26 = 604897403;

        public static final int common_color_27 = 604897404;

        public static final int common_color_28 = 604897405;

        public static final int common_color_29 = 604897406;

        public static final int common_color_29_transparent_40 = 604897407;

        public static final int common_color_2_transparent_80 = 604897408;

        public static final int common_color_3 = 604897409;

        public static final int common_color_4 = 604897410;

        public static final int common_color_5 = 604897411;

        public static final int common_color_6 = 604897412;

        public static final int common_color_7 = 604897413;

        public static final int common_color_8 = 604897414;

        public static final int common_color_9 = 604897415;

        public static final int common_ff9323 = 604897431;

        public static final int common_list_selector = 604897416;

        public static final int common_new_color_richtop = 604897432;

        public static final int common_new_gold_color = 604897433;

        public static final int common_popup_dialog_background = 604897434;

        public static final int confirm_dialog_title_text = 604897435;

        public static final int contact_info_bg = 604897436;

        public static final int content_info_album_indicator = 604897437;

        public static final int content_info_btn_default = 604897438;

        public static final int copper_color = 604897439;

        public static final int countinfo_color_1 = 604897440;

        public static final int countinfo_color_2 = 604897441;

        public static final int countinfo_color_3 = 604897442;

        public static final int dark_gray_33 = 604897443;

        public static final int darkerorange = 604897444;

        public static final int darkgrey = 604897445;

        /** 深橙色 */
        public static final int darkorange = 604897446;

        /** 默认文字颜色 */
        public static final int def_txt_color = 604897447;

        public static final int default_circle_indicator_fill_color = 604897448;

        /** CircleIndicator page color */
        public static final int default_circle_indicator_page_color = 604897449;

        /** CircleIndicator stroke color */
        public static final int default_circle_indicator_stroke_color = 604897450;

        public static final int default_content_parent_bg_color = 604897451;

        /** Divider color */
        public static final int default_divider_color = 604897452;

        public static final int default_line_indicator_selected_color = 604897453;

        /** LinePageIndicator unselected color */
        public static final int default_line_indicator_unselected_color = 604897456;

        public static final int default_title_indicator_footer_color = 604897458;

        public static final int default_title_indicator_selected_color = 604897459;

        public static final int default_title_indicator_text_color = 604897460;

        public static final int default_underline_indicator_selected_color = 604897461;

        public static final int dialog_bottom_btn_colour = 604897837;

        /** 钻石颜色 */
        public static final int diamonds_color = 604897462;

        public static final int discovery_height_line_color = 604897463;

        public static final int discovery_title_color = 604897464;

        public static final int discovery_title_gray_line = 604897465;

        public static final int divide_line_color = 604897466;

        public static final int draft_prefix = 604897467;

        public static final int enter_myroom_text_color = 604897468;

        public static final int exist_room_bg_color = 604897469;

        public static final int exist_room_color = 604897470;

        public static final int focus_color = 604897471;

        /** 不透明度12% */
        public static final int font_black_op_12 = 604897472;

        /** 不透明度26% */
        public static final int font_black_op_26 = 604897454;

        /** 不透明度54% */
        public static final int font_black_op_54 = 604897455;

        /** 不透明度87% */
        public static final int font_black_op_87 = 604897473;

        public static final int font_color_10 = 604897457;

        public static final int font_default = 604897474;

        public static final int font_light = 604897477;

        public static final int football_game_text_defend = 604897478;

        public static final int football_game_text_gray = 604897482;

        public static final int football_game_text_shooter = 604897483;

        public static final int football_game_text_white = 604897484;

        public static final int friend_request_ok_tips = 604897485;

        public static final int gallery_combine_add_text = 604897486;

        public static final int gallery_combine_anchor_info_bg = 604897487;

        public static final int gallery_combine_bg = 604897488;

        public static final int gallery_combine_btn_bg = 604897489;

        public static final int gallery_combine_btn_text = 604897490;

        public static final int gallery_combine_ok_btn_text = 604897491;

        public static final int gallery_common_color1 = 604897494;

        public static final int gallery_common_color2 = 604897495;

        public static final int gallery_loading = 604897496;

        public static final int gallery_loading_list = 604897497;

        public static final int gift_item_selected_bg = 604897475;

        public static final int gift_item_selected_border = 604897476;

        public static final int gift_line_color = 604897498;

        public static final int gift_list_divider = 604897499;

        public static final int gift_name = 604897479;

        public static final int gift_panel_background = 604897480;

        public static final int gift_panel_control_bg = 604897481;

        public static final int gift_receiving_text_color = 604897500;
    }

    public static final class id {

        public static final int tv_search_result_channel_id = 604964290;

        public static final int tv_search_result_channel_name = 604964289;

        public static final int tv_search_result_channel_online = 604964291;

        public static final int tv_search_result_none = 604963789;

        public static final int tv_search_result_topic_text = 604964295;

        public static final int tv_search_result_topic_title = 604964293;

        public static final int tv_search_result_topiclist_content = 604964300;

        public static final int tv_search_result_topiclist_hot = 604964301;

        public static final int tv_search_result_topiclist_name = 604964299;

        public static final int tv_select = 604962896;

        public static final int tv_send_message = 604964606;

        public static final int tv_send_other_moment = 604964553;

        public static final int tv_send_to_name = 604964951;

        public static final int tv_sex = 604962910;

        public static final int tv_show_active_plugin = 604963023;

        public static final int tv_show_libs = 604963024;

        public static final int tv_sign = 604964609;

        public static final int tv_sign_reward = 604963446;

        public static final int tv_sign_title = 604963444;

        public static final int tv_splash_ad_count_down = 604963318;

        public static final int tv_state = 604964238;

        public static final int tv_static_hiido_host = 604962952;

        public static final int tv_status = 604962881;

        public static final int tv_status_tip = 604962882;

        public static final int tv_subscribe = 604964408;

        public static final int tv_ta_care = 604963804;

        public static final int tv_tag_item_contain = 604964318;

        public static final int tv_tag_item_delete = 604964319;

        public static final int tv_take_photo = 604963428;

        public static final int tv_task_active = 604964967;

        public static final int tv_task_content = 604964954;

        public static final int tv_task_description = 604964955;

        public static final int tv_task_examine = 604964959;

        public static final int tv_task_master = 604964968;

        public static final int tv_task_prepare = 604964956;

        public static final int tv_task_reward = 604964957;

        public static final int tv_task_value = 604964953;

        public static final int tv_text_num = 604964785;

        public static final int tv_tip = 604964245;

        public static final int tv_tip_activity_redDiamod = 604963137;

        public static final int tv_tips_bottom = 604964450;

        public static final int tv_tips_center = 604964448;

        public static final int tv_tips_top = 604964446;

        public static final int tv_title = 604962949;

        public static final int tv_title_count_divier = 604964462;

        public static final int tv_total_count = 604963377;

        public static final int tv_verify_tip = 604962878;

        public static final int tv_version_name = 604962849;

        public static final int tv_video_play_count = 604963381;

        public static final int tv_vq_desc = 604963234;

        public static final int tv_vq_title = 604963233;

        public static final int tv_withdraw_account = 604962885;

        public static final int tv_withdraw_balance = 604962869;

        public static final int tv_withdraw_tip = 604962868;

        public static final int tx_channel_title = 604964570;

        public static final int tx_living_ranking_desc = 604964038;

        public static final int tx_living_ranking_title = 604964037;

        public static final int tx_no_guanzhu = 604963885;

        public static final int tx_yes_guanzhu = 604963886;

        public static final int txt_above_near_locate_dialog_left = 604963399;

        public static final int txt_above_near_locate_dialog_right = 604963400;

        public static final int txt_commit = 604964796;

        public static final int txt_content_rank_base = 604963905;

        public static final int txt_content_rank_desc = 604963903;

        public static final int txt_content_rank_title = 604963904;

        public static final int txt_left_list_item = 604964901;

        public static final int txt_living_title = 604964012;

        public static final int txt_locate_tips = 604964016;

        public static final int txt_nav_module_0 = 604963953;

        public static final int txt_nav_module_1 = 604963954;

        public static final int txt_nav_module_2 = 604963955;

        public static final int txt_nav_module_3 = 604963956;

        public static final int txt_nav_module_4 = 604963957;

        public static final int txt_nav_module_5 = 604963958;

        public static final int txt_nav_module_6 = 604963959;

        public static final int txt_nav_module_7 = 604963960;

        public static final int txt_newtopic_title = 604964019;

        public static final int txt_pre_follow_btn = 604964026;

        public static final int txt_pre_time = 604964023;

        public static final int txt_pre_title = 604964024;

        public static final int txt_preview_follow_btn = 604964021;

        public static final int txt_preview_icon = 604964492;

        public static final int txt_preview_time = 604964027;

        public static final int txt_preview_title = 604964028;

        public static final int txt_right_list_item = 604964902;

        public static final int txt_side_slip = 604964043;

        public static final int txt_sideslip_dis = 604964042;

        public static final int txt_tags_name = 604963975;

        public static final int txt_title = 604964051;

        public static final int txt_top_live_desc = 604964049;

        public static final int txt_top_live_ever_seen = 604964048;

        public static final int txt_top_live_tag = 604964046;

        public static final int txt_top_live_type = 604964047;

        public static final int txt_user_rank_base = 604964092;

        public static final int txt_user_rank_desc = 604964090;

        public static final int txt_user_rank_follow_btn = 604964089;

        public static final int txt_user_rank_name = 604964091;

        public static final int ua_fragment_country_select_btn_clear_keyword = 604964389;

        public static final int ua_fragment_country_select_et_keyword = 604964388;

        public static final int ua_fragment_country_select_listview = 604964390;

        public static final int ua_fragment_country_select_title_bar = 604964387;

        public static final int ua_item_country_name = 604964926;

        public static final int ua_item_country_number = 604964927;

        public static final int up_grade_time = 604963526;

        public static final int upload_photo_thumb = 604964320;

        public static final int upload_video_desc = 604964731;

        public static final int upload_video_image = 604964733;

        public static final int upload_video_title = 604964730;

        public static final int userInfoBlock1 = 604963670;

        public static final int userInfoBlock2 = 604963678;

        public static final int userInfo_layout = 604963663;

        public static final int userLogo = 604963675;

        public static final int userNameTv = 604963671;

        public static final int user_gallery_framelayout = 604963336;

        public static final int user_rank_bottom_line = 604964093;

        public static final int user_rank_end_line = 604964094;

        public static final int user_rank_icon = 604964084;

        public static final int user_rank_txt = 604964085;

        public static final int userinfo_scrollview = 604963825;

        public static final int v_delimit_btn = 604963302;

        public static final int v_play_with_mc_divider_1 = 604964227;

        public static final int v_play_with_mc_divider_2 = 604964228;

        public static final int v_pre_bottom_line = 604964029;

        public static final int v_space_line = 604964501;

        public static final int verify_arrow = 604963190;

        public static final int verify_layout = 604963188;

        public static final int verify_txt = 604963189;

        public static final int vibrate_switch = 604963116;

        public static final int videoLyId1 = 604964121;

        public static final int videoLyId2 = 604964125;

        public static final int videoPic = 604963368;

        public static final int videoPicDel1 = 604964134;

        public static final int videoPicDel2 = 604964135;

        public static final int videoPicIv1 = 604964122;

        public static final int videoPicIv2 = 604964126;

        public static final int videoPlayCountsTv1 = 604964123;

        public static final int videoPlayCountsTv2 = 604964127;

        public static final int videoSnapshot = 604964410;

        public static final int video_back = 604963305;

        public static final int video_container = 604963306;

        public static final int video_ctrl = 604964945;

        public static final int video_layout = 604963304;

        public static final int video_upload_video_dns = 604962986;

        public static final int video_upload_video_latitude = 604962975;

        public static final int video_upload_video_longitude = 604962974;

        public static final int video_upload_video_retry_counts = 604962980;

        public static final int video_upload_video_retry_switcher = 604962978;

        public static final int video_upload_video_retry_time_interval = 604962979;

        public static final int video_view_container = 604964695;

        public static final int view = 604963578;

        public static final int view1 = 604964583;

        public static final int view2 = 604964679;

        public static final int viewPager = 604964567;

        public static final int view_2 = 604964400;

        public static final int view_3 = 604964402;

        public static final int view_cash_layout = 604963812;

        public static final int view_comment_msg = 604964557;

        public static final int view_like = 604964561;

        public static final int view_line = 604963887;

        public static final int view_order_red_dot = 604964904;

        public static final int view_plugin_contain = 604963739;

        public static final int view_search_shenqu_seperator = 604964250;

        public static final int view_send_other_moment = 604964554;

        public static final int vlc_video_container = 604964943;

        public static final int voice_chat_linearlayout = 604963293;

        public static final int voice_switch = 604963114;

        public static final int voice_tip = 604963295;

        public static final int voice_touch_btn = 604963298;

        public static final int vr_bt_copy_url = 604963339;

        public static final int vr_guide_close_btn = 604964451;

        public static final int vr_help_manual = 604963338;

        public static final int way_new_rl = 604964231;

        public static final int way_tv_title = 604964233;

        public static final int web_back = 604964453;

        public static final int web_content = 604963284;

        public static final int web_title = 604963283;

        public static final int web_view = 604962862;

        public static final int webview_container = 604963837;

        public static final int webview_drag = 604963839;

        public static final int webview_fragment = 604963450;

        public static final int webview_progress = 604963451;

        public static final int wechat_login = 604964508;

        public static final int wechat_share = 604963419;

        public static final int wechatmoments_share = 604963420;

        public static final int wp_play_with_mc_level_picker = 604963738;

        public static final int wv_city = 604963427;

        public static final int wv_province = 604963426;

        public static final int yyId = 604963200;

        public static final int yyId_layout = 604963518;

        public static final int yyId_text = 604963201;

        public static final int yyId_title = 604963519;

        /** 头部视图容器 */
        public static final int yy_header_container = 604964993;

        /** 头部视图文本 */
        public static final int yy_header_text = 604964994;

        public static final int yy_header_view = 604964992;

        public static final int yy_ui_layout = 604963349;

        public static final int yyui_action_sheet = 604964995;

        public static final int yyui_action_sheet2 = 604964996;

        public static final int yyui_action_sheet3 = 604964997;

        public static final int yyui_action_sheet4 = 604964998;

        public static final int yyui_action_sheet_layout = 604963351;

        public static final int yyui_big_showtip_left = 604965013;

        public static final int yyui_big_showtip_right = 604965014;

        public static final int yyui_button_layout = 604963350;

        public static final int yyui_dialog_layout = 604963353;

        public static final int yyui_dialog_style1 = 604964999;

        public static final int yyui_dialog_style11 = 604965004;

        public static final int yyui_dialog_style2 = 604965000;

        public static final int yyui_dialog_style22 = 604965005;

        public static final int yyui_dialog_style3 = 604965001;

        public static final int yyui_dialog_style33 = 604965006;

        public static final int yyui_dialog_style4 = 604965002;

        public static final int yyui_dialog_style44 = 604965007;

        public static final int yyui_dialog_style5 = 604965003;

        public static final int yyui_dialog_style55 = 604965008;

        public static final int yyui_menu_layout = 604963355;

        public static final int yyui_show = 604962916;

        public static final int yyui_showtip_down = 604965009;

        public static final int yyui_showtip_left = 604965011;

        public static final int yyui_showtip_right = 604965012;

        public static final int yyui_showtip_up = 604965010;

        public static final int yyui_tips_layout = 604963352;

        public static final int yyui_toast_layout = 604963354;

        public static final int yyui_toast_style1 = 604965015;

        public static final int yyui_toast_style2 = 604965016;

        public static final int yyui_toast_style3 = 604965017;

        public static final int zhubo_lv = 604964625;

        public static final int zxingview = 604963213;
    }
}
