package com.yy.mobile.plugin.main;

// Merged list of the resource names of com.yy.mobile.plugin.main.R (from the split pieces R.2-R.8).
// Its numbers belong to another build: this file stays out of the build, the R built is aapt's.
// Generated resource-ID class R; each nested class holds the IDs of one resource type.
/**
 * This file holds one section of the R class: the nested resource-id holders
 * for layouts and drawables, with their constant ids.
 */
public final class R {
    public static final class menu {
        public static final int menu_game_play_poly = 605028352;
    }

    public static final class styleable {
        public static final int[] AbsHListView = { 16843003, 16843004,
                16843006, 16843009, 16843051, 16843313, 604045322,
                604045323, 604045328, 604045329 };
        public static final int AbsHListView_android_cacheColorHint = 3;
        public static final int AbsHListView_android_choiceMode = 4;
        public static final int AbsHListView_android_drawSelectorOnTop = 1;
        public static final int AbsHListView_android_listSelector = 0;
        public static final int AbsHListView_android_scrollingCache = 2;
        public static final int AbsHListView_android_smoothScrollbar = 5;
        public static final int AbsHListView_hlv_stackFromRight = 6;
        public static final int AbsHListView_hlv_transcriptMode = 7;
        public static final int AbsHListView_hl_stackFromRight = 8;
        public static final int AbsHListView_hl_transcriptMode = 9;
        /**
         *  Footer
         */
        public static final int[] BallPulseFooter = { 604045320, 604045321,
                604045324 };
        public static final int BallPulseFooter_srlAccentColor = 0;
        public static final int BallPulseFooter_srlClassicsSpinnerStyle = 1;
        public static final int BallPulseFooter_srlPrimaryColor = 2;
        public static final int[] BezierRadarHeader = { 604045320, 604045324 };
        public static final int BezierRadarHeader_srlAccentColor = 0;
        public static final int BezierRadarHeader_srlPrimaryColor = 1;
        public static final int[] BottomTextView = { 604045330, 604045331,
                604045332, 604045333, 604045334, 604045335, 604045336,
                604045337 };
        public static final int BottomTextView_defaultColor = 6;
        public static final int BottomTextView_hl_defaultColor = 2;
        public static final int BottomTextView_hl_innnerColor = 1;
        public static final int BottomTextView_hl_isDrawSide = 3;
        public static final int BottomTextView_hl_outerColor = 0;
        public static final int BottomTextView_innnerColor = 5;
        public static final int BottomTextView_isDrawSide = 7;
        public static final int BottomTextView_outerColor = 4;
        /**
         * 	滑动指示器
         *
         */
        public static final int[] CirclePageIndicator = { 16842948,
                16842964, 604045312, 604045327, 604045338, 604045339,
                604045340, 604045341, 604045342 };
        public static final int CirclePageIndicator_android_background = 1;
        public static final int CirclePageIndicator_android_orientation = 0;
        public static final int CirclePageIndicator_centered = 2;
        public static final int CirclePageIndicator_fillColor = 4;
        public static final int CirclePageIndicator_pageColor = 5;
        public static final int CirclePageIndicator_radius = 6;
        public static final int CirclePageIndicator_snap = 7;
        public static final int CirclePageIndicator_vpi_strokeColor = 8;
        public static final int CirclePageIndicator_vpi_strokeWidth = 3;
        public static final int[] CircledAvatarImageView = { 16843037,
                604045343, 604045344, 604045345, 604045346, 604045347,
                604045348, 604045349, 604045350, 604045365, 604045366,
                604045367, 604045368 };
        public static final int CircledAvatarImageView_android_scaleType = 0;
        public static final int CircledAvatarImageView_circleAvatarBackground = 5;
        public static final int CircledAvatarImageView_innerBorderColor = 4;
        public static final int CircledAvatarImageView_innerBorderWidth = 3;
        public static final int CircledAvatarImageView_outerBorderColor = 2;
        public static final int CircledAvatarImageView_outerBorderWidth = 1;
        public static final int CircledAvatarImageView_rippleColor = 6;
        public static final int CircledAvatarImageView_rippleEndAlphaDuration = 11;
        public static final int CircledAvatarImageView_rippleSpace = 8;
        public static final int CircledAvatarImageView_rippleSpeed = 9;
        public static final int CircledAvatarImageView_rippleStartAlphaDuration = 10;
        public static final int CircledAvatarImageView_rippleWidth = 7;
        public static final int CircledAvatarImageView_shaderOuterBorder = 12;
        /**
         * SmartRefreshLayout
         */
        public static final int[] ClassicsFooter = { 604045320, 604045321,
                604045324 };
        public static final int ClassicsFooter_srlAccentColor = 0;
        public static final int ClassicsFooter_srlClassicsSpinnerStyle = 1;
        public static final int ClassicsFooter_srlPrimaryColor = 2;
        public static final int[] ClassicsHeader = { 604045320, 604045321,
                604045324 };
        public static final int ClassicsHeader_srlAccentColor = 0;
        public static final int ClassicsHeader_srlClassicsSpinnerStyle = 1;
        public static final int ClassicsHeader_srlPrimaryColor = 2;
        public static final int[] ClipImageView = { 604045351, 604045352,
                604045353, 604045354, 604045355, 604045356, 604045357,
                604045358 };
        public static final int ClipImageView_civClipCircle = 7;
        public static final int ClipImageView_civClipPadding = 5;
        public static final int ClipImageView_civClipRoundCorner = 6;
        public static final int ClipImageView_civHeight = 0;
        public static final int ClipImageView_civMaskColor = 4;
        public static final int ClipImageView_civTipText = 2;
        public static final int ClipImageView_civTipTextSize = 3;
        public static final int ClipImageView_civWidth = 1;
        /**
         * 翻转ViewPager
         */
        public static final int[] FlipperViewPager = { 16843129, 16843445 };
        public static final int FlipperViewPager_android_autoStart = 1;
        public static final int FlipperViewPager_android_flipInterval = 0;
        public static final int[] HListView = { 16842930, 16843049,
                604045359, 604045360, 604045361, 604045362, 604045363,
                604045364 };
        public static final int HListView_android_divider = 1;
        public static final int HListView_android_entries = 0;
        public static final int HListView_hlv_dividerWidth = 2;
        public static final int HListView_hlv_footerDividersEnabled = 4;
        public static final int HListView_hlv_headerDividersEnabled = 3;
        public static final int HListView_hlv_measureWithChild = 7;
        public static final int HListView_hlv_overScrollFooter = 6;
        public static final int HListView_hlv_overScrollHeader = 5;
        public static final int[] HorizontalListView = { 16842976,
                16843049, 16843685, 604045369 };
        public static final int HorizontalListView_android_divider = 1;
        public static final int HorizontalListView_android_fadingEdgeLength = 0;
        public static final int HorizontalListView_android_requiresFadingEdge = 2;
        public static final int HorizontalListView_h_dividerWidth = 3;
        public static final int[] MobileLiveFullScreenLayout = {604045370};
        public static final int MobileLiveFullScreenLayout_layout_can_freedom_resize = 0;

        public static final int[] MultiPointControlFrame = { 604045371,
                604045372, 604045373, 604045374, 604045375, 604045376,
                604045377, 604045378, 604045379, 604045380, 604045381,
                604045382 };
        public static final int MultiPointControlFrame_frameColor = 1;
        public static final int MultiPointControlFrame_frameWidth = 0;
        public static final int MultiPointControlFrame_framePadding = 2;
        public static final int MultiPointControlFrame_functionFourLocation = 11;
        public static final int MultiPointControlFrame_functionOneLocation = 8;
        public static final int MultiPointControlFrame_functionThreeLocation = 10;
        public static final int MultiPointControlFrame_functionTwoLocation = 9;
        public static final int MultiPointControlFrame_isEditable = 3;
        public static final int MultiPointControlFrame_leftBottomDrawable = 6;
        public static final int MultiPointControlFrame_leftTopDrawable = 4;
        public static final int MultiPointControlFrame_rightBottomDrawable = 7;
        public static final int MultiPointControlFrame_rightTopDrawable = 5;
        public static final int[] QRCodeView = { 604045383, 604045384,
                604045385, 604045386, 604045387, 604045394, 604045395,
                604045396, 604045397, 604045398, 604045399, 604045400,
                604045401, 604045402, 604045403, 604045404, 604045405,
                604045406, 604045407, 604045408, 604045409, 604045410,
                604045411, 604045412, 604045413, 604045414, 604045415,
                604045416, 604045417, 604045418, 604045419 };
        public static final int QRCodeView_qrcv_animTime = 14;
        public static final int QRCodeView_qrcv_barCodeTipText = 19;
        public static final int QRCodeView_qrcv_barcodeRectHeight = 5;
        public static final int QRCodeView_qrcv_borderColor = 13;
        public static final int QRCodeView_qrcv_borderSize = 12;
        public static final int QRCodeView_qrcv_cornerColor = 3;
        public static final int QRCodeView_qrcv_cornerLength = 2;
        public static final int QRCodeView_qrcv_cornerSize = 1;
        public static final int QRCodeView_qrcv_customGridScanLineDrawable = 29;
        public static final int QRCodeView_qrcv_customScanLineDrawable = 11;
        public static final int QRCodeView_qrcv_isBarcode = 17;
        public static final int QRCodeView_qrcv_isCenterVertical = 15;
        public static final int QRCodeView_qrcv_isOnlyDecodeScanBoxArea = 30;
        public static final int QRCodeView_qrcv_isScanLineReverse = 27;
        public static final int QRCodeView_qrcv_isShowDefaultGridScanLineDrawable = 28;
        public static final int QRCodeView_qrcv_isShowDefaultScanLineDrawable = 10;
        public static final int QRCodeView_qrcv_isShowTipBackground = 25;
        public static final int QRCodeView_qrcv_isShowTipTextAsSingleLine = 24;
        public static final int QRCodeView_qrcv_isTipTextBelowRect = 22;
        public static final int QRCodeView_qrcv_maskColor = 6;
        public static final int QRCodeView_qrcv_qrCodeTipText = 18;
        public static final int QRCodeView_qrcv_rectWidth = 4;
        public static final int QRCodeView_qrcv_scanLineColor = 8;
        public static final int QRCodeView_qrcv_scanLineMargin = 9;
        public static final int QRCodeView_qrcv_scanLineSize = 7;
        public static final int QRCodeView_qrcv_tipBackgroundColor = 26;
        public static final int QRCodeView_qrcv_tipTextColor = 21;
        public static final int QRCodeView_qrcv_tipTextMargin = 23;
        public static final int QRCodeView_qrcv_tipTextSize = 20;
        public static final int QRCodeView_qrcv_toolbarHeight = 16;
        public static final int QRCodeView_qrcv_topOffset = 0;

        public static final int[] RadarLayout = { 604045420, 604045421,
                604045422, 604045423, 604045424, 604045425 };
        public static final int RadarLayout_radarColor = 0;
        public static final int RadarLayout_radarDuration = 3;
        public static final int RadarLayout_radarNums = 4;
        public static final int RadarLayout_radarRadius = 2;
        public static final int RadarLayout_radarScale = 5;
        public static final int RadarLayout_radarStrokeWidth = 1;

        public static final int[] RoundedImageView = { 604045426, 604045427,
                604045428 };
        public static final int RoundedImageView_rounded_border_color = 1;
        public static final int RoundedImageView_rounded_border_width = 0;
        public static final int RoundedImageView_rounded_corner_radius = 2;

        public static final int[] SVGAImageView = { 604045388, 604045389,
                604045390, 604045391, 604045392, 604045393 };
        public static final int SVGAImageView_antiAlias = 2;
        public static final int SVGAImageView_autoPlay = 1;
        public static final int SVGAImageView_clearsAfterStop = 4;
        public static final int SVGAImageView_fillMode = 5;
        public static final int SVGAImageView_loopCount = 3;
        public static final int SVGAImageView_source = 0;
        public static final int[] SimpleTextProgressView = { 604045429, 604045430,
                604045431, 604045432, 604045433, 604045434, 604045435,
                604045436 };
        public static final int SimpleTextProgressView_hl_progressingText = 0;
        public static final int SimpleTextProgressView_hl_successText = 1;
        public static final int SimpleTextProgressView_hl_timeout = 3;
        public static final int SimpleTextProgressView_hl_timeoutText = 2;
        public static final int SimpleTextProgressView_progressingText = 4;
        public static final int SimpleTextProgressView_successText = 5;
        public static final int SimpleTextProgressView_timeout = 7;
        public static final int SimpleTextProgressView_timeoutText = 6;
        public static final int[] SmartRefreshLayout = { 604045320, 604045324,
                604045437, 604045438, 604045439, 604045440, 604045441,
                604045442, 604045443, 604045444, 604045445, 604045446,
                604045447, 604045448, 604045449, 604045450, 604045451,
                604045452, 604045453, 604045454, 604045455, 604045456 };
        public static final int SmartRefreshLayout_srlAccentColor = 0;
        public static final int SmartRefreshLayout_srlDisableContentWhenLoading = 19;
        public static final int SmartRefreshLayout_srlDisableContentWhenRefresh = 18;
        public static final int SmartRefreshLayout_srlDragRate = 5;
        public static final int SmartRefreshLayout_srlEnableAutoLoadmore = 13;
        public static final int SmartRefreshLayout_srlEnableFooterTranslationContent = 11;
        public static final int SmartRefreshLayout_srlEnableHeaderTranslationContent = 10;
        public static final int SmartRefreshLayout_srlEnableLoadmore = 9;
        public static final int SmartRefreshLayout_srlEnableNestedScrolling = 16;
        public static final int SmartRefreshLayout_srlEnableOverScrollBounce = 14;
        public static final int SmartRefreshLayout_srlEnablePreviewInEditMode = 12;
        public static final int SmartRefreshLayout_srlEnablePureScrollMode = 15;
        public static final int SmartRefreshLayout_srlEnableRefresh = 8;
        public static final int SmartRefreshLayout_srlEnableScrollContentWhenLoaded = 17;
        public static final int SmartRefreshLayout_srlFixedFooterViewId = 21;
        public static final int SmartRefreshLayout_srlFixedHeaderViewId = 20;
        public static final int SmartRefreshLayout_srlFooterHeight = 4;
        public static final int SmartRefreshLayout_srlFooterMaxDragRate = 7;
        public static final int SmartRefreshLayout_srlHeaderHeight = 3;
        public static final int SmartRefreshLayout_srlHeaderMaxDragRate = 6;
        public static final int SmartRefreshLayout_srlPrimaryColor = 1;
        public static final int SmartRefreshLayout_srlReboundDuration = 2;

        public static final int[] StrokeTextView = { 604045457, 604045458,
                604045459, 604045460 };
        public static final int StrokeTextView_hl_strokeColor = 0;
        public static final int StrokeTextView_hl_strokeWidth = 1;
        public static final int StrokeTextView_strokeColor = 2;
        public static final int StrokeTextView_strokeWidth = 3;
        public static final int[] TagView = { 604045461, 604045462, 604045463,
                604045464, 604045465, 604045466 };
        public static final int TagView_lineMargin = 0;
        public static final int TagView_tagMargin = 1;
        public static final int TagView_textPaddingBottom = 5;
        public static final int TagView_textPaddingLeft = 2;
        public static final int TagView_textPaddingRight = 3;
        public static final int TagView_textPaddingTop = 4;
        public static final int[] TopBar = {};
        public static final int[] ViewPagerIndicator = { 604045467, 604045468,
                604045469, 604045470, 604045471, 604045472, 604045473 };
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
        public static final int ViewPagerIndicator_vpiTriangleTabPageIndicatorStyle = 6;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
        /**
         * WheelPicker
         */
        public static final int[] WheelPicker = { 604045474, 604045475,
                604045476, 604045477, 604045478, 604045479, 604045480,
                604045481, 604045482, 604045483, 604045484, 604045485,
                604045486, 604045487, 604045488, 604045489, 604045490,
                604045491, 604045492 };
        public static final int WheelPicker_wheel_atmospheric = 16;
        public static final int WheelPicker_wheel_curtain = 14;
        public static final int WheelPicker_wheel_curtain_color = 15;
        public static final int WheelPicker_wheel_curved = 17;
        public static final int WheelPicker_wheel_cyclic = 10;
        public static final int WheelPicker_wheel_data = 0;
        public static final int WheelPicker_wheel_indicator = 11;
        public static final int WheelPicker_wheel_indicator_color = 12;
        public static final int WheelPicker_wheel_indicator_size = 13;
        public static final int WheelPicker_wheel_item_align = 18;
        public static final int WheelPicker_wheel_item_space = 9;
        public static final int WheelPicker_wheel_item_text_color = 3;
        public static final int WheelPicker_wheel_item_text_size = 2;
        public static final int WheelPicker_wheel_maximum_width_text = 6;
        public static final int WheelPicker_wheel_maximum_width_text_position = 7;
        public static final int WheelPicker_wheel_same_width = 5;
        public static final int WheelPicker_wheel_selected_item_position = 1;
        public static final int WheelPicker_wheel_selected_item_text_color = 4;
        public static final int WheelPicker_wheel_visible_item_count = 8;
        public static final int[] discovery_title_bar_styles = { 604045493,
                604045494, 604045495, 604045496 };
        public static final int discovery_title_bar_styles_title_bg = 3;
        public static final int discovery_title_bar_styles_title_center = 2;
        public static final int discovery_title_bar_styles_title_left = 0;
        public static final int discovery_title_bar_styles_title_right = 1;
        public static final int[] roundedimageview = { 604045497, 604045498,
                604045499, 604045500, 604045501, 604045502 };
        public static final int roundedimageview_hl_border_inside_color = 1;
        public static final int roundedimageview_hl_border_outside_color = 2;
        public static final int roundedimageview_hl_border_thickness = 0;
        public static final int roundedimageview_border_inside_color = 4;
        public static final int roundedimageview_border_outside_color = 5;
        public static final int roundedimageview_border_thickness = 3;
    }

    public static final class id {
        public static final int act_noble_layout_container = 604963194;
        public static final int action_settings = 604965018;
        public static final int activity_redDiamod_container = 604963135;
        public static final int add_care_tv = 604963686;
        public static final int add_friend_care_container = 604963815;
        public static final int add_care_friend = 604963816;
        public static final int add_care_img = 604963817;
        public static final int android_container_gray1 = 604964212;
        public static final int android_container_gray2 = 604964215;
        public static final int android_container_gray3 = 604964219;
        public static final int EdtAccount = 604963637;
        public static final int EdtPassword = 604963640;
        public static final int FixedBehind = 604962832;
        public static final int FixedFront = 604962835;
        public static final int NoMobileLiveFragment = 604963669;
        public static final int Scale = 604962833;
        public static final int TxChannelCount = 604964382;
        public static final int TxChannelId = 604964380;
        public static final int TxChannelName = 604964377;
        public static final int Translate = 604962834;
        public static final int account = 604963203;
        public static final int account_container = 604963634;
        public static final int account_icon = 604963636;
        public static final int account_list = 604962845;
        public static final int account_text = 604963204;
        public static final int account_item_bindmobile = 604962842;
        public static final int account_item_portrait = 604962840;
        public static final int account_item_remove = 604962843;
        public static final int account_item_username = 604962841;
        public static final int album_select_item_album_name = 604963357;
        public static final int album_select_item_album_total = 604963358;
        public static final int album_select_item_cover = 604963356;
        public static final int albums = 604964708;
        public static final int albums_confirm = 604964707;
        public static final int alwaysScroll = 604962828;
        public static final int anchorCharacteristicSave = 604964342;
        public static final int anchorworksList = 604963548;
        public static final int anchorworks_bg = 604963589;
        public static final int authorize_change_account = 604963573;
        public static final int authority_left_back_txt = 604962856;
        public static final int authorized_app_name = 604963565;
        public static final int authorized_apps_icon = 604963564;
        public static final int authorize_login_left_txt = 604963060;
        public static final int authorized_apps_icon_devider = 604963566;
        public static final int authorize_opensdk_titlebar = 604962857;
        public static final int authorized_layout_profile = 604963569;
        public static final int artist_name_layout = 604963502;
        public static final int artist_name_title = 604963503;
        public static final int artist_name_tv = 604963504;
        public static final int artistsName_arrow = 604963172;
        public static final int artistsName_text = 604963171;
        public static final int artists_name_layout = 604963169;
        public static final int area_field = 604963182;
        public static final int area_text = 604963183;
        public static final int arrow = 604964307;
        public static final int arrow2 = 604963168;
        public static final int arrow4 = 604963178;
        public static final int arrow5 = 604963181;
        public static final int arrow6 = 604963184;
        public static final int amount_new = 604964230;
        public static final int amount_new_rl = 604964229;
        public static final int anchor_title_item = 604964813;
        public static final int anchor_gallery_main_create_gallery = 604963537;
        public static final int anchor_gallery_main_item_operation = 604963362;
        public static final int anchor_gallery_main_item_preview = 604963364;
        public static final int anchor_gallery_main_item_title = 604963360;
        public static final int anchor_gallery_main_item_update_time = 604963361;
        public static final int anchor_gallery_main_layout = 604963464;
        public static final int anchor_gallery_main_list = 604963535;
        public static final int anchor_gallery_main_operator = 604963536;
        public static final int anchor_gallery_main_progress = 604963539;
        public static final int anchor_gallery_main_status_container = 604963533;
        public static final int anchor_gallery_main_upload_picture = 604963538;
        public static final int anchor_flag = 604964811;
        public static final int anchor_line = 604964286;
        public static final int anchor_music_lv = 604963198;
        public static final int anchor_music_lv_arrow = 604963199;
        public static final int anchor_music_lv_layout = 604963197;
        public static final int anchor_photo = 604963165;
        public static final int anchor_photo_layout = 604963164;
        public static final int anchorLv = 604963192;
        public static final int anchorLv_act = 604963195;
        public static final int anchorLv_act_txt = 604963196;
        public static final int anchorLv_arrow = 604963193;
        public static final int anchorLv_layout = 604963191;
        public static final int album_select_list = 604964341;
        public static final int anchor_fans_logo = 604964349;
        public static final int anchor_fans_nick = 604964350;
        public static final int anchor_fans_list_view = 604964357;
        public static final int address = 604964635;
        public static final int age = 604964621;
        public static final int ad_gallery = 604964358;
        public static final int ad_indicator = 604964359;
        public static final int audio_time = 604964722;
        public static final int after_download = 604963411;
        public static final int anthorName = 604964412;
        public static final int arrow_src_btn = 604963292;
        public static final int add_user_friend = 604963822;
        public static final int add_friend_divider = 604963821;
        public static final int add_friend_img = 604963823;
        public static final int add_friend_tv = 604963824;
        public static final int anchor_number = 604963805;
		public static final int authorized_loading_cover=0x240f002b;
		public static final int authorized_loading_progress=0x240f002c;
		public static final int authorized_loading_state=0x240f002d;
		public static final int authorized_login=0x240f02f4;
		public static final int authorized_yy_header_icon=0x240f02f0;
		public static final int authorized_yy_nickname=0x240f02f2;
		public static final int authorized_yy_profile=0x240f02f3;
		public static final int auto_move_hint=0x240f0026;
		public static final int avatar=0x240f024f;
		public static final int back=0x240f03d1;
		public static final int background=0x240f0872;
		public static final int background_l=0x240f048c;
		public static final int background_r=0x240f0494;
		public static final int backyard_item_date=0x240f07c3;
		public static final int backyard_item_fansNum=0x240f07c1;
		public static final int backyard_item_title=0x240f07c0;
		public static final int backyard_item_type=0x240f07c2;
		public static final int baike_layout=0x240f029b;
		public static final int baike_more=0x240f029d;
		public static final int baike_more_img=0x240f029e;
		public static final int baike_title=0x240f029c;
		public static final int baike_txt=0x240f029f;
		public static final int banner_enter_live_btn=0x240f0438;
		public static final int banner_enter_live_btn_left=0x240f0437;
		public static final int banner_gallery=0x240f0435;
		public static final int barrag_bg=0x240f060c;
		public static final int bg_near_by_live_site=0x240f040d;
		public static final int bg_sharpgirl_upload_sonic=0x240f0771;
		public static final int bg_white=0x240f01f7;
		public static final int bgaqrcode_camera_preview=0x240f0000;
		public static final int bind=0x240f061d;
		public static final int bind_yyId=0x240f0182;
		public static final int birthday_cencel=0x240f0649;
		public static final int birthday_day_selector=0x240f064d;
		public static final int birthday_field=0x240f016b;
		public static final int birthday_month_selector=0x240f064c;
		public static final int birthday_query=0x240f064a;
		public static final int birthday_text=0x240f016c;
		public static final int birthday_title=0x240f0648;
		public static final int birthday_year_selector=0x240f064b;
		public static final int brick=0x240f0293;
		public static final int bt_goto_qr_code=0x240f020c;
		public static final int btnTv=0x240f028d;
		public static final int btn_0=0x240f07c7;
		public static final int btn_1=0x240f07c8;
		public static final int btn_2=0x240f07c9;
		public static final int btn_OK=0x240f0273;
		public static final int btn_back=0x240f0043;
		public static final int btn_back_channel=0x240f087d;
		public static final int btn_cash_share=0x240f0031;
		public static final int btn_cash_withdraw=0x240f0033;
		public static final int btn_close=0x240f026e;
		public static final int btn_comfirm=0x240f003d;
		public static final int btn_confirm_recharge=0x240f0144;
		public static final int btn_crash_test=0x240f00d1;
		public static final int btn_dianzan=0x240f0653;
		public static final int btn_done=0x240f07c6;
		public static final int btn_drop_im_db=0x240f0080;
		public static final int btn_elike=0x240f0651;
		public static final int btn_emoticon=0x240f01d8;
		public static final int btn_entlie_module=0x240f008b;
		public static final int btn_get_code=0x240f0049;
		public static final int btn_group=0x240f022d;
		public static final int btn_invite=0x240f0870;
		public static final int btn_keyboard=0x240f01d9;
		public static final int btn_keyboard1=0x240f0778;
		public static final int btn_leave=0x240f011a;
		public static final int btn_linearlayout=0x240f01d6;
		public static final int btn_login=0x240f033b;
		public static final int btn_mobile_live_personal_replay_no_data=0x240f0354;
		public static final int btn_native_crash_test=0x240f00d2;
		public static final int btn_original_support=0x240f0567;
		public static final int btn_personal_page_signature=0x240f0719;
		public static final int btn_play=0x240f01e3;
		public static final int btn_play_pause=0x240f087e;
		public static final int btn_play_with_mc_matching=0x240f015b;
		public static final int btn_receive_red_envelope=0x240f0866;
		public static final int btn_report=0x240f0233;
		public static final int btn_retake=0x240f022e;
		public static final int btn_rn_entry=0x240f008f;
		public static final int btn_rotate=0x240f041a;
		public static final int btn_send=0x240f0654;
		public static final int btn_share=0x240f0652;
		public static final int btn_status_upload=0x240f0391;
		public static final int btn_svc_broadcast_type_ensure=0x240f0076;
		public static final int btn_svc_type_ensure=0x240f006f;
		public static final int btn_use=0x240f022f;
		public static final int btn_voice_view=0x240f01da;
		public static final int btn_yangmeng=0x240f0090;
		public static final int btn_yysdk_setting_type_ensure=0x240f007b;
		public static final int btn_zan_view=0x240f01d7;
		public static final int bubble_barrag_head=0x240f060e;
		public static final int bubble_barrag_view=0x240f07cf;
		public static final int buffering_bar=0x240f0852;
		public static final int bundle_download_checkbox=0x240f0205;
		public static final int bundle_download_container=0x240f0204;
		public static final int bundle_download_tv=0x240f0207;
		public static final int business_web_layout=0x240f072c;
		public static final int cancel=0x240f01e5;
		public static final int carePart=0x240f0365;
		public static final int care_addfriend_layout=0x240f03e6;
		public static final int care_y_friend_icon=0x240f03d7;
		public static final int cash_count=0x240f0251;
		public static final int categoryTv=0x240f028f;
		public static final int cb_colorimetric_card_encoder_type=0x240f00c7;
		public static final int cb_descant_entrance_force_on=0x240f00cc;
		public static final int cb_enable_fast_play_high_quality_mode=0x240f00ae;
		public static final int cb_enable_mobile_live_video_control=0x240f00c5;
		public static final int cb_env_setting_channel=0x240f00ac;
		public static final int cb_env_setting_fps=0x240f00ab;
		public static final int cb_env_setting_slipchannel=0x240f00ad;
		public static final int cb_forbid_server_encoder_type=0x240f00c6;
		public static final int cb_force_hardware_encode=0x240f00b4;
		public static final int cb_hardware_decode_crash=0x240f00b2;
		public static final int cb_mobile_live_product_channel=0x240f00b1;
		public static final int cb_near_by_live_locate_fail=0x240f00ce;
		public static final int cb_no_more_notice=0x240f06b4;
		public static final int cb_record_rtmp_stream=0x240f00cd;
		public static final int cb_test_verify_error=0x240f00b0;
		public static final int cb_test_wrong_video_view=0x240f00af;
		public static final int centerVertical=0x240f0822;
		public static final int center_content=0x240f0639;
		public static final int center_divider=0x240f0418;
		public static final int center_list=0x240f0337;
		public static final int channelList_layout=0x240f004a;
		public static final int channel_icon=0x240f05b5;
		public static final int channel_id_layout=0x240f061a;
		public static final int channel_layout=0x240f02a4;
		public static final int channel_more_img=0x240f02a7;
		public static final int channel_num=0x240f02a8;
		public static final int channel_template=0x240f0037;
		public static final int channel_title=0x240f02a6;
		public static final int channel_title_layout=0x240f02a5;
		public static final int channelliveing_artisname=0x240f023b;
		public static final int channelliveing_img=0x240f0238;
		public static final int channelliveing_miaoshu=0x240f023a;
		public static final int channelliving_colse=0x240f023e;
		public static final int channelliving_colse_spliter=0x240f023c;
		public static final int channelliving_colse_view=0x240f023d;
		public static final int channelliving_relativelayout=0x240f0237;
		public static final int channelliving_relativelayout_stub=0x240f069f;
		public static final int characteristic_item=0x240f05f8;
		public static final int characteristic_list=0x240f05f7;
		public static final int charge_head=0x240f013b;
		public static final int charge_help_new_button=0x240f023f;
		public static final int chat_dot=0x240f036d;
		public static final int checkBox=0x240f0291;
		public static final int choose_locate=0x240f0689;
		public static final int choose_photo_contains=0x240f0382;
		public static final int civ_crop=0x240f004d;
		public static final int civ_head=0x240f0057;
		public static final int clear_search_history=0x240f059b;
		public static final int clip_image_view=0x240f022c;
		public static final int close_toast_btn=0x240f0780;
		public static final int comment=0x240f075e;
		public static final int commentMsglayout=0x240f0373;
		public static final int comment_content=0x240f0805;
		public static final int comment_count=0x240f075f;
		public static final int comment_layout=0x240f075d;
		public static final int comment_list=0x240f0374;
		public static final int comment_praise=0x240f075c;
		public static final int common_bt_copy_url=0x240f020e;
		public static final int common_desc=0x240f0703;
		public static final int common_goto_qr_code=0x240f020f;
		public static final int common_help_manual=0x240f020d;
		public static final int common_point_fragment=0x240f004c;
		public static final int community_moment_publish=0x240f0300;
		public static final int complete=0x240f0765;
		public static final int complete_test=0x240f065d;
		public static final int con_left=0x240f056c;
		public static final int concernCountTv=0x240f0362;
		public static final int concernPart=0x240f0361;
		public static final int confirm=0x240f0269;
		public static final int container=0x240f001e;
		public static final int container1=0x240f0505;
		public static final int container2=0x240f0508;
		public static final int container3=0x240f0578;
		public static final int container4=0x240f057d;
		public static final int container5=0x240f057f;
		public static final int container6=0x240f0581;
		public static final int container_fragment_content=0x240f069e;
		public static final int container_thumurl=0x240f0641;
		public static final int contaner_dec=0x240f0642;
		public static final int content=0x240f0511;
		public static final int contentTxt=0x240f060d;
		public static final int content_area=0x240f03c2;
		public static final int content_layout=0x240f0807;
		public static final int content_left=0x240f0874;
		public static final int content_rank_bottom_line=0x240f0442;
		public static final int content_rank_end_line=0x240f0443;
		public static final int content_rank_icon=0x240f043c;
		public static final int content_rank_txt=0x240f043d;
		public static final int content_right=0x240f0877;
		public static final int content_right_new=0x240f0875;
		public static final int content_right_rl=0x240f0876;
		public static final int continuous_check_in1=0x240f0420;
		public static final int continuous_check_in2=0x240f0421;
		public static final int continuous_check_in3=0x240f0422;
		public static final int contribution_count=0x240f0847;
		public static final int contribution_viewroot=0x240f0844;
		public static final int count=0x240f05d2;
		public static final int count_test=0x240f065c;
		public static final int danmu_name=0x240f07d6;
		public static final int danmu_num=0x240f07d7;
		public static final int date=0x240f071f;
		public static final int date_picker_view=0x240f07b8;
		public static final int desc=0x240f028a;
		public static final int detail=0x240f07df;
		public static final int dhiv_video_pic=0x240f05ed;
		public static final int dialog_webview_fragment=0x240f0001;
		public static final int disconvery_half_line=0x240f0282;
		public static final int disconvery_line=0x240f0283;
		public static final int discovery_desc=0x240f0281;
		public static final int discovery_item=0x240f027c;
		public static final int discovery_item_dot=0x240f027f;
		public static final int discovery_item_icon=0x240f027d;
		public static final int discovery_item_title=0x240f0280;
		public static final int discovery_more_icon=0x240f027e;
		public static final int distance=0x240f071d;
		public static final int distance_and_date=0x240f071c;
		public static final int disturb_setting=0x240f0124;
		public static final int diver_white=0x240f02ef;
		public static final int divider=0x240f012b;
		public static final int divider2=0x240f0779;
		public static final int divider_left=0x240f06fc;
		public static final int divider_right=0x240f06ff;
		public static final int dnp_msg_header=0x240f0284;
		public static final int document_scrollview=0x240f012e;
		public static final int dot=0x240f071e;
		public static final int duanpai_msgTv=0x240f0287;
		public static final int duanpai_msgUserLogo=0x240f0286;
		public static final int duanpai_tab=0x240f02db;
		public static final int dynamic_token=0x240f0628;
		public static final int edit=0x240f00e5;
		public static final int edit_account_parent=0x240f0333;
		public static final int edt_contact=0x240f07b7;
		public static final int edt_input_text=0x240f0664;
		public static final int edt_suggest=0x240f07b0;
		public static final int edt_time=0x240f072b;
		public static final int empty_view_anchor_gallery_tips=0x240f0289;
		public static final int ent_level=0x240f02cc;
		public static final int ent_level_layout=0x240f02ca;
		public static final int ent_level_title=0x240f02cb;
		public static final int error_text=0x240f034a;
		public static final int et_alipay_account=0x240f0046;
		public static final int et_code=0x240f0048;
		public static final int et_edit_comment=0x240f02f8;
		public static final int et_edit_moment=0x240f0381;
		public static final int et_hardware_decode_no_frame=0x240f00b3;
		public static final int et_input=0x240f01db;
		public static final int et_input_text=0x240f05e5;
		public static final int et_nickname=0x240f005a;
		public static final int et_personal_note=0x240f0062;
		public static final int et_report_reason=0x240f0230;
		public static final int et_rn_id=0x240f008c;
		public static final int et_rn_module=0x240f008d;
		public static final int et_rn_server=0x240f008e;
		public static final int et_svc_broadcast_type=0x240f0075;
		public static final int et_svc_type=0x240f006e;
		public static final int et_yysdk_setting_type=0x240f007a;
		public static final int exit_dismiss=0x240f05ea;
		public static final int fansCountTv=0x240f0360;
		public static final int fansPart=0x240f035f;
		public static final int fans_num=0x240f0716;
		public static final int fans_num_txt=0x240f07ca;
		public static final int favorChannellist=0x240f0302;
		public static final int favorSonglist=0x240f00d6;
		public static final int favorViewPager=0x240f00d8;
		public static final int favor_tiny_video_tv=0x240f0303;
		public static final int favor_top_tabs=0x240f00d7;
		public static final int favorite_only_seen_by_yourself=0x240f0327;
		public static final int feature_devider=0x240f04d8;
		public static final int feature_topic_container=0x240f00f6;
		public static final int feedback_suggestion_description2=0x240f07bf;
		public static final int female=0x240f0646;
		public static final int fensi_num=0x240f07a8;
		public static final int fill_invite_code_btn=0x240f0856;
		public static final int finish_task_new=0x240f0878;
		public static final int first_title_bar=0x240f03ce;
		public static final int first_txt_truelove_new=0x240f087a;
		public static final int first_use_item_begin=0x240f0202;
		public static final int first_web_page=0x240f03cf;
		public static final int flPopupNotice=0x240f06dd;
		public static final int fl_activity_comment_reply=0x240f004b;
		public static final int fl_content=0x240f0313;
		public static final int fl_moment_detail=0x240f0111;
		public static final int fl_moment_detail_fragment_tab=0x240f0378;
		public static final int fl_moment_detail_list_head_moment_info=0x240f0860;
		public static final int fl_moment_detail_list_head_tab=0x240f0861;
		public static final int fl_moment_detail_tab_fragment_container=0x240f0379;
		public static final int fl_play_with_mc_content=0x240f014b;
		public static final int fl_refer_moment_fragment=0x240f0194;
		public static final int fl_splash_video=0x240f01f4;
		public static final int float_head_number=0x240f03da;
		public static final int follow_iv=0x240f06fa;
		public static final int follower_list=0x240f00de;
		public static final int footer_text=0x240f0829;
		public static final int foucs_num=0x240f0717;
		public static final int fps_radio_btn_gk=0x240f0728;
		public static final int fps_radio_btn_kb=0x240f0729;
		public static final int fps_radio_group=0x240f0727;
		public static final int fps_scene=0x240f0726;
		public static final int fps_time=0x240f072a;
		public static final int fps_title=0x240f0725;
		public static final int fragment_authority_login=0x240f002a;
		public static final int fragment_container=0x240f012d;
		public static final int fragment_init_loading=0x240f01fd;
		public static final int front_part_new=0x240f0873;
		public static final int fullscreen=0x240f087f;
		public static final int function_layout=0x240f0817;
		public static final int function_mark_line=0x240f0816;
		public static final int gallery_danmu=0x240f07c4;
		public static final int gallery_danmu_num=0x240f07d4;
		public static final int gallery_detail_scroll=0x240f07cc;
		public static final int gallery_image_action=0x240f07dd;
		public static final int gallery_image_big=0x240f07ce;
		public static final int gallery_image_combine=0x240f07da;
		public static final int gallery_image_detail=0x240f07db;
		public static final int gallery_image_like=0x240f07d5;
		public static final int gallery_image_name=0x240f07dc;
		public static final int gallery_item_layout=0x240f0432;
		public static final int gallery_item_time_tv=0x240f0434;
		public static final int gallery_item_user_image=0x240f0431;
		public static final int gallery_item_username_tv=0x240f0433;
		public static final int gallery_layout_test=0x240f07d3;
		public static final int gallery_living_list_stagger=0x240f0308;
		public static final int gallery_living_status_container_stagger=0x240f0307;
		public static final int gallery_more=0x240f0002;
		public static final int gallery_more_arrow=0x240f0223;
		public static final int game_play_action=0x240f00e1;
		public static final int game_play_action_container=0x240f00df;
		public static final int game_play_content=0x240f00e2;
		public static final int game_play_error_img=0x240f0406;
		public static final int game_play_error_text1=0x240f0407;
		public static final int game_play_error_text2=0x240f0408;
		public static final int game_play_item_ar_game=0x240f0410;
		public static final int game_play_item_desc=0x240f040c;
		public static final int game_play_item_link_mic=0x240f040f;
		public static final int game_play_item_tag=0x240f040b;
		public static final int game_play_item_thumb=0x240f040a;
		public static final int game_play_item_users=0x240f040e;
		public static final int game_play_title_bar=0x240f00e3;
		public static final int game_play_title_container=0x240f0411;
		public static final int game_play_title_icon=0x240f0413;
		public static final int game_play_title_name=0x240f0412;
		public static final int game_play_top_container=0x240f0402;
		public static final int game_play_top_desc=0x240f0405;
		public static final int game_play_top_iv=0x240f0403;
		public static final int game_play_top_title=0x240f0404;
		public static final int gap=0x240f06f8;
		public static final int gb_number=0x240f0272;
		public static final int gender_field=0x240f0168;
		public static final int gender_text=0x240f0169;
		public static final int get_cash_hint=0x240f0250;
		public static final int gif_playing=0x240f0239;
		public static final int gl_living_nav=0x240f0470;
		public static final int gr_tags_conbine_imgs=0x240f0481;
		public static final int grallery=0x240f070b;
		public static final int grant_red=0x240f0267;
		public static final int grant_red_parent=0x240f0266;
		public static final int grid_day_of_month=0x240f01ee;
		public static final int grid_recharge_amount=0x240f0142;
		public static final int grid_recharge_way=0x240f0143;
		public static final int guide_layout=0x240f0658;
		public static final int haopin_btn_1=0x240f0414;
		public static final int haopin_btn_2=0x240f0415;
		public static final int haopin_btn_3=0x240f0416;
		public static final int head=0x240f070a;
		public static final int head_care_friend=0x240f03d6;
		public static final int head_care_tv=0x240f03d8;
		public static final int head_img=0x240f0051;
		public static final int header_image=0x240f035a;
		public static final int header_noble_icon=0x240f070e;
		public static final int header_noble_level=0x240f070f;
		public static final int help_btn=0x240f0146;
		public static final int hide_view=0x240f0640;
		public static final int hint=0x240f0427;
		public static final int hint_text=0x240f0268;
		public static final int history_area=0x240f03c8;
		public static final int home_footer_tips=0x240f03db;
		public static final int home_guide=0x240f06a5;
		public static final int home_live_notice_fragment=0x240f0003;
		public static final int hw_token_button=0x240f062a;
		public static final int hw_token_error_tip=0x240f0629;
		public static final int hw_token_title=0x240f0627;
		public static final int ico_me_edit=0x240f035c;
		public static final int ico_melon_coin=0x240f058f;
		public static final int icon_back=0x240f032e;
		public static final int icon_feedback_line=0x240f03b7;
		public static final int icon_feedback_success=0x240f03b4;
		public static final int icon_feedback_success_desc1=0x240f03b6;
		public static final int icon_feedback_success_desc2=0x240f03b8;
		public static final int icon_feedback_success_text=0x240f03b5;
		public static final int icon_head=0x240f050f;
		public static final int icon_share_img=0x240f0571;
		public static final int icon_user_head=0x240f032f;
		public static final int idTagTv=0x240f0358;
		public static final int idValueTv=0x240f0359;
		public static final int id_avatar=0x240f0004;
		public static final int ig_left=0x240f00ff;
		public static final int im_live_room=0x240f0173;
		public static final int im_live_room_layout=0x240f0171;
		public static final int im_report_fragment_pager=0x240f0196;
		public static final int im_report_title_bar=0x240f0195;
		public static final int image=0x240f022a;
		public static final int imageView=0x240f053c;
		public static final int imageView2=0x240f0255;
		public static final int image_btn=0x240f0767;
		public static final int image_count=0x240f042b;
		public static final int image_guanzhu=0x240f0429;
		public static final int image_num=0x240f0774;
		public static final int image_position=0x240f0114;
		public static final int image_title=0x240f0621;
		public static final int image_upload_no_compress=0x240f0775;
		public static final int imageview=0x240f0535;
		public static final int img_auth_v_big=0x240f0515;
		public static final int img_banner=0x240f0236;
		public static final int img_brand_title=0x240f0439;
		public static final int img_column=0x240f043a;
		public static final int img_content_rank_thumb=0x240f043e;
		public static final int img_cover=0x240f03df;
		public static final int img_guanzhu_no=0x240f042c;
		public static final int img_head=0x240f086b;
		public static final int img_help=0x240f086c;
		public static final int img_icon=0x240f0858;
		public static final int img_id=0x240f061b;
		public static final int img_indicator_diagram=0x240f05aa;
		public static final int img_label_obscure_left=0x240f044e;
		public static final int img_label_obscure_right=0x240f045d;
		public static final int img_live_icon_operational=0x240f0311;
		public static final int img_live_notice=0x240f0317;
		public static final int img_live_search=0x240f0310;
		public static final int img_living_module_topic1=0x240f044f;
		public static final int img_living_module_topic2=0x240f045e;
		public static final int img_living_more=0x240f04ad;
		public static final int img_living_ranking_arrow_more=0x240f04c0;
		public static final int img_living_ranking_thumb=0x240f04bf;
		public static final int img_living_ranking_thumb1=0x240f04c3;
		public static final int img_living_ranking_thumb2=0x240f04c2;
		public static final int img_living_ranking_thumb3=0x240f04c1;
		public static final int img_mobile_live_personal_replay_no_data=0x240f0352;
		public static final int img_msg_notice=0x240f036e;
		public static final int img_newtopic=0x240f04b2;
		public static final int img_notice_red_dot=0x240f036f;
		public static final int img_original_album=0x240f056b;
		public static final int img_preview_icon=0x240f068b;
		public static final int img_preview_more=0x240f04b6;
		public static final int img_qr_code=0x240f0209;
		public static final int img_query_tip=0x240f05ab;
		public static final int img_record_icon=0x240f05ae;
		public static final int img_side_slip=0x240f04c8;
		public static final int img_sign=0x240f05d5;
		public static final int img_status=0x240f003f;
		public static final int img_status_amount10=0x240f0038;
		public static final int img_status_amount100=0x240f003c;
		public static final int img_status_amount50=0x240f003a;
		public static final int img_tags_combine_obscure=0x240f0486;
		public static final int img_tips=0x240f04d4;
		public static final int img_top_live_thumb=0x240f04cd;
		public static final int img_user_rank_avatar=0x240f04f6;
		public static final int img_user_rank_verify=0x240f04f7;
		public static final int info=0x240f0769;
		public static final int input_camera_capture_frame_rate=0x240f00a7;
		public static final int input_camera_capture_max_time=0x240f00a8;
		public static final int input_camera_record_bit_rate=0x240f00a5;
		public static final int input_camera_record_crf=0x240f00a1;
		public static final int input_camera_record_frame_rate=0x240f00a6;
		public static final int input_camera_record_resolution_height=0x240f009d;
		public static final int input_camera_record_resolution_width=0x240f009c;
		public static final int input_camera_upload_max_time=0x240f00a9;
		public static final int input_container=0x240f01d5;
		public static final int input_layout=0x240f0650;
		public static final int input_live_beauty_filter_fps_tips=0x240f00ba;
		public static final int input_mobile_live_bit_rate_max=0x240f00b6;
		public static final int input_mobile_live_bit_rate_min=0x240f00b5;
		public static final int input_mobile_live_frame_rate=0x240f00b9;
		public static final int input_mobile_live_revolution_height=0x240f00b8;
		public static final int input_mobile_live_revolution_width=0x240f00b7;
		public static final int input_mobile_live_video_encode_preset_radio_default=0x240f00bc;
		public static final int input_mobile_live_video_encode_preset_radio_fast=0x240f00c1;
		public static final int input_mobile_live_video_encode_preset_radio_faster=0x240f00c0;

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
		public static final int gift_select_nums_bg=604897501;
		public static final int gift_send=604897502;
		public static final int gift_send_delay=604897504;
		public static final int gift_send_to_text_color=604897505;
		public static final int gift_stream_txt_color_1=604897506;
		public static final int gift_stream_txt_color_2=604897507;
		public static final int gift_stream_txt_color_3=604897508;
		public static final int gift_stream_txt_color_4=604897509;
		public static final int gift_tab_selected_bg=604897510;
		public static final int gift_union_num=604897492;
		public static final int gift_union_sent=604897493;
		public static final int gold_color=604897511;
		public static final int gray=604897512;
		public static final int green=604897513;
		public static final int grey1=604897514;
		public static final int grey2=604897515;
		public static final int group_setting_bg=604897516;
		public static final int group_setting_name_content=604897517;
		public static final int half_trans=604897518;
		public static final int half_transparant_gray=604897519;
		public static final int half_transparent_white=604897503;
		public static final int hello_choose_sex_unselected_bg=604897520;
		public static final int hello_default_content_parent_bg_color=604897521;
		public static final int hello_default_divider_color=604897522;
		public static final int hello_enter_myroom_text_color=604897523;
		public static final int hello_exist_room_bg_color=604897524;
		public static final int hello_green=604897525;
		public static final int hello_huanju_color_scheme_gray=604897526;
		public static final int hello_nearby_list_divider_color=604897527;
		public static final int hello_slidingmenu_bg_selected=604897528;
		public static final int hello_slidingmenu_bg_unselected=604897529;
		public static final int hint_color=604897530;
		public static final int home_tab_text_unselect_color=604897531;
		public static final int home_transparent_color=604897532;
		public static final int huanju_color_scheme_black=604897533;
		public static final int huanju_color_scheme_dark_purple=604897534;
		public static final int huanju_color_scheme_gray=604897535;
		public static final int huanju_color_scheme_green=604897536;
		public static final int huanju_color_scheme_purple=604897537;
		public static final int huanju_color_scheme_red=604897538;
		public static final int hwpush_bgcolor=604897539;
		public static final int hwpush_black=604897540;
		public static final int hwpush_black_color=604897541;
		public static final int hwpush_bt_txt_nor=604897543;
		public static final int hwpush_select_color=604897544;
		public static final int hwpush_text_color_history_url=604897545;
		public static final int hwpush_text_color_snapshot_title=604897546;
		public static final int hwpush_white=604897547;
		public static final int im_friend_list_bg=604897548;
		public static final int input_invitation_stroke=604897542;
		public static final int input_num_bg=604897549;
		public static final int item_common_pressed=604897552;
		public static final int item_common_selected=604897553;
		public static final int item_footer=604897554;
		public static final int item_home_special_divider_color=604897555;
		public static final int item_home_special_nums_color=604897556;
		public static final int item_home_special_pressed_color=604897576;
		public static final int item_home_special_subtitle_color=604897577;
		public static final int item_home_special_title_color=604897578;
		public static final int item_mobilelive_leavechannel_bg=604897579;
		public static final int item_mobilelive_leavechannel_num_bg=604897580;
		public static final int item_mobilelive_send_text_color_disenable=604897581;
		public static final int item_mobilelive_send_text_color_enable=604897582;
		public static final int item_profile_black_normal_bg=604897583;
		public static final int item_profile_black_select_bg=604897584;
		public static final int kw_black=604897585;
		public static final int kw_orange=604897586;
		public static final int liaving_nav_pop_header_title=604897587;
		public static final int limited_tip_color=604897588;
		public static final int line_color_1=604897550;
		public static final int line_color_2=604897551;
		public static final int link_color=604897589;
		public static final int list_divider=604897590;
		public static final int list_item_highlight=604897591;
		public static final int list_item_press=604897592;
		public static final int list_item_select_bg=604897594;
		public static final int live_common_bg_color_transparent_50=604897557;
		public static final int live_common_clickableSpan_bg_color=604897558;
		public static final int live_common_color_1=604897559;
		public static final int live_common_color_10=604897560;
		public static final int live_common_color_10_transparent_70=604897561;
		public static final int live_common_color_1_transparent_20=604897562;
		public static final int live_common_color_1_transparent_40=604897563;
		public static final int live_common_color_1_transparent_80=604897564;
		public static final int live_common_color_3=604897565;
		public static final int live_common_color_4=604897566;
		public static final int live_common_color_9=604897567;
		public static final int live_common_color_9_transparent_10=604897568;
		public static final int live_common_color_9_transparent_20=604897569;
		public static final int live_common_color_9_transparent_30=604897570;
		public static final int live_common_color_9_transparent_5=604897571;
		public static final int live_common_color_9_transparent_50=604897572;
		public static final int live_common_color_9_transparent_60=604897573;
		public static final int live_common_color_9_transparent_80=604897574;
		public static final int live_common_gap_color=604897575;
		public static final int live_pager_spliter_color=604897595;
		public static final int liveing_playing_color=604897596;
		public static final int liveing_pressed_color=604897597;
		public static final int living=604897598;
		public static final int living_54_black_color=604897599;
		public static final int living_54_white_color=604897600;
		public static final int living_black_obscure=604897601;
		public static final int living_nav_line_color=604897602;
		public static final int living_nav_pop_item_color=604897604;
		public static final int living_selector_pressed=604897605;
		public static final int living_top_bar_spliter_color=604897606;
		public static final int location_list_item_txt_color=604897608;
		public static final int location_list_quxiao_space=604897609;
		public static final int location_list_spaceline=604897610;
		public static final int login_btn=604897611;
		public static final int lv_item_pressed=604897612;
		public static final int m_color_change_register_text_selector=604897838;
		public static final int m_color_gray=604897593;
		public static final int main_blue=604897613;
		public static final int mainpage_float_bg_color=604897614;
		public static final int mainpage_gridview_bg_color=604897615;
		public static final int mainpage_indicator=604897616;
		public static final int mainpage_indicator_circle=604897617;
		public static final int mainpage_main_bg=604897618;
		public static final int mainpage_man_icon_bg=604897619;
		public static final int mainpage_photoitem_text_bg=604897620;
		public static final int mainpage_textad_bg_color=604897621;
		public static final int mainpage_unknown_icon_bg=604897623;
		public static final int mainpage_woman_icon_bg=604897624;
		public static final int mask_color_1=604897603;
		public static final int master_invite_highlight=604897625;
		public static final int medal_wall_tab_background=604897626;
		public static final int medal_wall_text_color=604897627;
		public static final int menuitem_backgroun_pressed=604897628;
		public static final int mic_line_color_disable=604897607;
		public static final int mic_rob_disable_btn_background=604897629;
		public static final int mic_rob_disable_btn_font=604897632;
		public static final int mic_text_color_disable=604897635;
		public static final int mic_text_color_enable=604897636;
		public static final int mob_lvbc_care_number_color=604897637;
		public static final int mob_lvbc_let_me_play_pressed=604897639;
		public static final int mob_lvbc_let_me_play_unpressed=604897640;
		public static final int mob_lvbc_recommend_title_pressed=604897641;
		public static final int mob_lvbc_subtitle_color=604897642;
		public static final int mob_lvbc_title_color=604897643;
		public static final int mobile_live_more_bg=604897644;
		public static final int mobile_live_more_bg_press=604897645;
		public static final int mobile_live_user_info_pop_bg=604897646;
		public static final int mobile_live_vote_btn_create_vote=604897647;
		public static final int moment_menu_bg_color_pressed=604897622;
		public static final int moment_music_playing_bg=604897648;
		public static final int moment_tab_bg_color=604897649;
		public static final int moment_tab_nodata_bg=604897650;
		public static final int moment_toast_bg_color=604897651;
		public static final int msg_common_color54=604897652;
		public static final int msg_noread_bg_color=604897633;
		public static final int msg_read_bg_color=604897634;
		public static final int mychannel_create_text_color=604897653;
		public static final int mychannel_create_text_shadow_color=604897654;
		public static final int nav_bg=604897630;
		public static final int nav_color_1=604897631;
		public static final int nav_search_text_color=604897655;
		public static final int nav_sec_text_color=604897656;
		public static final int navpage=604897658;
		public static final int near_kaibo_text=604897659;
		public static final int near_live_first=604897660;
		public static final int new_im_friend_list_bg=604897661;
		public static final int new_title_bar_color=604897638;
		public static final int new_user_recommend_bg_transparent_a8=604897662;
		public static final int nick_new_color=604897663;
		public static final int no_bind_phone_color=604897664;
		public static final int no_network_bg_color=604897665;
		public static final int no_network_bg_color_pressed=604897666;
		public static final int no_room_text_color=604897667;
		public static final int noble_baron=604897668;
		public static final int noble_duke=604897669;
		public static final int noble_earl=604897670;
		public static final int noble_king=604897671;
		public static final int noble_lord=604897672;
		public static final int noble_marquis=604897673;
		public static final int noble_vicomte=604897674;
		public static final int normal_title_color=604897675;
		public static final int offline_friend_top_bg=604897676;
		public static final int online_friend_top_bg=604897677;
		public static final int orange=604897678;
		public static final int pager_sliding_tab_strip_pressed=604897679;
		public static final int photo_gray_line=604897680;
		public static final int press_color_1=604897657;
		public static final int press_title_color=604897684;
		public static final int preview_normol_color=604897685;
		public static final int preview_pressed_color=604897686;
		public static final int profile_black=604897687;
		public static final int profile_care_text_color=604897688;
		public static final int profile_edit_item_content_color=604897689;
		public static final int profile_edit_item_title_color=604897690;
		public static final int profile_item_text_color=604897691;
		public static final int promotion_indicator_unselected_color=604897692;
		public static final int qrcode_black=604897693;
		public static final int qrcode_white=604897694;
		public static final int radionbutton_normal=604897695;
		public static final int radionbutton_select=604897696;
		public static final int random_call_bottom_tips_color_call=604897697;
		public static final int random_call_bottom_tips_color_normal=604897698;
		public static final int random_call_btn_cancel=604897699;
		public static final int random_call_btn_change_people=604897700;
		public static final int random_call_btn_get_mid=604897701;
		public static final int random_call_btn_normal=604897702;
		public static final int random_call_btn_time=604897703;
		public static final int rank_green=604897704;
		public static final int rank_red=604897705;
		public static final int recommend=604897706;
		public static final int record_gray_text=604897707;
		public static final int register_btn=604897708;
		public static final int register_btn_enable=604897747;
		public static final int register_error_number_tips=604897749;
		public static final int report_btn_enable=604897681;
		public static final int report_btn_not_enable=604897682;
		public static final int search_bg_color=604897683;
		public static final int search_cancel=604897751;
		public static final int search_gray_color=604897754;
		public static final int selector_channel_more_text_color=604897839;
		public static final int selector_findpw_btn_text_color=604897840;
		public static final int selector_login_dialog=604897841;
		public static final int selector_photo_edit_text_color=604897806;
		public static final int selector_radio_btn_text_color=604897842;
		public static final int selector_send_text_color=604897843;
		public static final int selector_textbar_right_color=604897844;
		public static final int send_new_color=604897755;
		public static final int send_tv=604897757;
		public static final int send_txt_color_1=604897758;
		public static final int send_txt_color_2=604897759;
		public static final int send_txt_color_3=604897760;
		public static final int sender_color_1=604897761;
		public static final int sender_color_2=604897762;
		public static final int sender_color_3=604897763;
		public static final int setting_about_bottom=604897764;
		public static final int setting_bg=604897765;
		public static final int setting_bg_color=604897766;
		public static final int setting_divider_color=604897767;
		public static final int setting_feedback_tips=604897768;
		public static final int setting_item_center=604897770;
		public static final int setting_item_center_content=604897772;
		public static final int setting_item_text_color=604897773;
		public static final int setting_profile_location=604897775;
		public static final int setting_tiny_divider_color=604897780;
		public static final int sharpgirl_title_popupwindow_pressed=604897781;
		public static final int shenqu_black=604897782;
		public static final int sign_day_text_color=604897785;
		public static final int silver_color=604897786;
		public static final int sliding_menu_divider_color=604897787;
		public static final int slidingmenu_bg_selected=604897788;
		public static final int slidingmenu_bg_unselected=604897789;
		public static final int social_bg_color_transparent_50=604897709;
		public static final int social_bg_color_transparent_80=604897710;
		public static final int social_bg_color_transparent_90=604897711;
		public static final int social_clickableSpan_bg_color=604897712;
		public static final int social_color_1=604897713;
		public static final int social_color_10=604897714;
		public static final int social_color_10_transparent_50=604897715;
		public static final int social_color_10_transparent_70=604897716;
		public static final int social_color_11=604897717;
		public static final int social_color_12=604897718;
		public static final int social_color_13=604897719;
		public static final int social_color_14=604897720;
		public static final int social_color_15=604897721;
		public static final int social_color_16=604897722;
		public static final int social_color_17_transparent_40=604897723;
		public static final int social_color_1_transparent_20=604897724;
		public static final int social_color_1_transparent_40=604897725;
		public static final int social_color_1_transparent_70=604897726;
		public static final int social_color_1_transparent_80=604897727;
		public static final int social_color_1_transparent_98=604897728;
		public static final int social_color_2=604897729;
		public static final int social_color_3=604897730;
		public static final int social_color_4=604897731;
		public static final int social_color_5=604897732;
		public static final int social_color_6=604897733;
		public static final int social_color_7=604897734;
		public static final int social_color_8=604897735;
		public static final int social_color_9=604897736;
		public static final int social_color_9_transparent_10=604897737;
		public static final int social_color_9_transparent_20=604897738;
		public static final int social_color_9_transparent_30=604897739;
		public static final int social_color_9_transparent_5=604897740;
		public static final int social_color_9_transparent_50=604897741;
		public static final int social_color_9_transparent_60=604897742;
		public static final int social_color_9_transparent_80=604897743;
		public static final int social_color_divline=604897744;
		public static final int social_nav_bg=604897745;
		public static final int social_start_live_gift_color=604897746;
		public static final int splash_init_loading_text=604897790;
		public static final int subscribe_color=604897791;
		public static final int subscribe_fans_text=604897748;
		public static final int tab_backyard_bg=604897792;
		public static final int tab_divider_color=604897750;
		public static final int tab_highline=604897793;
		public static final int tab_home_bg=604897795;
		public static final int tab_text_color=604897752;
		public static final int tabbar_color_1=604897753;
		public static final int tail_line_bg=604897796;
		public static final int text_ad_text_color=604897797;
		public static final int text_shadow_gray=604897756;
		public static final int tieba_discovery_bg=604897798;
		public static final int time_line_bg=604897799;
		public static final int title_1931=604897800;
		public static final int title_bar_title_color=604897801;
		public static final int top_bar_line_color=604897802;
		public static final int top_big_photo_bg_color=604897803;
		public static final int topbar_bg_color=604897804;
		public static final int topbar_btn_bg_pressed=604897805;
		public static final int topbar_center_text=604897807;
		public static final int topbar_line_color=604897808;
		public static final int transparent_black_85=604897809;
		public static final int transparent_gray=604897810;
		public static final int transparent_white=604897811;
		public static final int transparent_white_95=604897769;
		public static final int tv_vr_code_bar=604897812;
		public static final int txt_color_74_blue=604897771;
		public static final int txt_color_follow=604897813;
		public static final int txt_color_location=604897814;
		public static final int txt_color_sub_nav_check=604897774;
		public static final int txt_color_unfollow=604897815;
		public static final int ugc_black12=604897776;
		public static final int ugc_black54=604897777;
		public static final int ugc_black54_1=604897778;
		public static final int ugc_black87=604897779;
		public static final int un_subscribe_color=604897816;
		public static final int unliving=604897817;
		public static final int unliving_name=604897818;
		public static final int unsign_day_text_color=604897819;
		public static final int video_progress=604897783;
		public static final int video_time_progress_transparent_50=604897784;
		public static final int vpi__background_holo_dark=604897820;
		public static final int vpi__background_holo_light=604897821;
		public static final int vpi__bright_foreground_disabled_holo_dark=604897822;
		public static final int vpi__bright_foreground_disabled_holo_light=604897823;
		public static final int vpi__bright_foreground_holo_dark=604897824;
		public static final int vpi__bright_foreground_holo_light=604897825;
		public static final int vpi__bright_foreground_inverse_holo_dark=604897826;
		public static final int vpi__bright_foreground_inverse_holo_light=604897827;
		public static final int weibo_share_close_text_color=604897828;
		public static final int white_op_98=604897794;
    }

	public static final class array {
		public static final int WheelArrayDefault=604831744;
		public static final int chat_target=604831745;
		public static final int complaint=604831746;
		public static final int constellation=604831747;
		public static final int gender=604831748;
		public static final int gift_sliding_tab_strip_item=604831749;
		public static final int kw_labels=604831750;
		public static final int kw_tabs=604831751;
		public static final int mainpage_item=604831752;
		public static final int menu_array=604831753;
		public static final int retcode=604831754;
		public static final int retcode_message=604831755;
		public static final int shenqu_gift_feedback=604831756;
	}

    public static final class plurals {
		public static final int hwpush_delete_tip=604766208;
	}

    public static final class style {
        public static final int AppBaseTheme=0x240b0000;
        public static final int AppTheme=0x240b0002;
        public static final int BottomDialog=0x240b0003;
        public static final int BottomMenuAnim=0x240b0004;
        public static final int DialogAnimationTop=0x240b0005;
        public static final int DialogContentLayoutStyle=0x240b0006;
        public static final int DialogContentMsgText=0x240b0007;
        public static final int DialogHorizontalLine=0x240b0008;
        public static final int DialogOkBtn=0x240b0009;
        public static final int DialogStyle=0x240b000a;
        public static final int DialogTitleMsgText=0x240b000b;
        public static final int Dialog_ButtonLine_Style=0x240b000c;
        public static final int Dialog_Left_Button_Style=0x240b000d;
        public static final int Dialog_Line_Style=0x240b000e;
        public static final int Dialog_One_Button_Style=0x240b000f;
        public static final int Dialog_Right_Button_Style=0x240b0010;
        public static final int GiftPopupAnimation=0x240b0011;
        public static final int KW_Dialog=0x240b0012;
        public static final int MainActivity=0x240b0013;
        public static final int NavPage=0x240b0014;
        public static final int PersonalDialogStyle=0x240b0015;
        public static final int PhotoChoiceMenu=0x240b0016;
        public static final int PopupMenuCancelItem=0x240b0017;
        public static final int PopupMenuNormalItem=0x240b0018;
        public static final int PopupMenuTitle=0x240b0019;
        public static final int TaskCompteDialog=0x240b001a;
        public static final int YMobile=0x240b001b;
        public static final int YMobileSplash=0x240b001c;
        public static final int activity_transparent=0x240b001d;
        public static final int bundleCheckBox=0x240b001e;
        public static final int dialog_fragment=0x240b001f;
        public static final int fullscreen_dialog=0x240b0020;
        public static final int gc_activity_background_black=0x240b0026;
        public static final int gc_activity_background_normal=0x240b0027;
        public static final int gc_download_progress_bar=0x240b0028;
        public static final int global_divider_height=0x240b0029;
        public static final int global_divider_width=0x240b002a;
        public static final int hwpush_NoActionBar=0x240b002b;

        public static final int leak_canary_LeakCanary_Base=0x240b0001;
        public static final int leak_canary_Theme_Transparent=0x240b002c;
        public static final int live_common_ar_game_img=0x240b002d;
        public static final int live_common_linkMic_img=0x240b002e;
        public static final int live_common_record_img_style=0x240b002f;
        public static final int living_common_distance_style=0x240b0030;
        public static final int living_common_ever_seen_style=0x240b0032;
        public static final int living_common_livedesc_style=0x240b0033;
        public static final int living_common_tag_style=0x240b0035;
        public static final int location_popupwindow_anim_style=0x240b0037;
        public static final int m_progress_style=0x240b0036;
        public static final int moment_menu_anim_style=0x240b0038;
        public static final int not_fullscreen_dialog=0x240b0031;
        public static final int padd_l16_r16=0x240b0039;
        public static final int padd_l16_r16_t_10_b10_size12_normal=0x240b003a;
        public static final int padd_l16_r16_t_20_b20_size16_normal_bg_white=0x240b003b;
        public static final int person_page_like_number_tv_style=0x240b003c;
        public static final int popup_win_drawer_style=0x240b003d;
        public static final int profile_edit_item_content_style=0x240b003f;
        public static final int profile_edit_item_title_style=0x240b0040;
        public static final int progress_style=0x240b0034;
        public static final int radioButton=0x240b0041;
        public static final int setting_item_righttext__style=0x240b0042;
        public static final int setting_item_text_style=0x240b0043;
        public static final int setting_item_tips_style=0x240b0044;
        public static final int shengqu_comment_number_tv_style=0x240b0045;
        public static final int shengqu_like_number_tv_style=0x240b0046;
        public static final int shenqu_poker_textview_shadow=0x240b0047;
        public static final int slideInFromTopDialog=0x240b0048;
        public static final int style_divider=0x240b0049;
        public static final int style_item_living_loop_desc_tx=0x240b004a;
        public static final int style_item_living_loop_title_tx=0x240b004b;
        public static final int style_living_ranking_avatar=0x240b004c;
        public static final int title_bar_title_style=0x240b004d;
        public static final int translucent_micgragment=0x240b003e;
        public static final int vr_help_tv_style1=0x240b004e;
        public static final int vr_help_tv_style2=0x240b004f;
        public static final int week_text_style=0x240b0050;

        public static final int dialog_fragment_animation=0x240b0022;
        public static final int dialog_fragment_style=0x240b0023;
        public static final int duanpai_msg_anim_style=0x240b0024;
        public static final int fade_inout_animation=0x240b0025;
        public static final int fullscreen_micgragment=0x240b0021;
    }

    public static final class bool {
        public static final int api11=0x240a0000;
        public static final int default_circle_indicator_centered=0x240a0001;
        public static final int default_circle_indicator_snap=0x240a0002;
        public static final int default_line_indicator_centered=0x240a0003;
        public static final int default_title_indicator_selected_bold=0x240a0004;
        public static final int default_underline_indicator_fades=0x240a0005;
    }

    public static final class integer {
        public static final int default_circle_indicator_orientation=0x24090001;
        public static final int default_title_indicator_footer_indicator_style=0x24090002;
        public static final int default_title_indicator_line_position=0x24090003;
        public static final int default_underline_indicator_fade_delay=0x24090004;
        public static final int default_underline_indicator_fade_length=0x24090005;
        public static final int leak_canary_max_stored_leaks=0x24090006;
        public static final int leak_canary_watch_delay_millis=0x24090007;
        public static final int shenqu_maxtextlength=0x24090000;
    }

    public static final class string {
        public static final int action_settings=0x2408002c;
        public static final int add_photo_hint=0x2408002d;
        public static final int anchor_impression_anchor_tag_error=0x2408002e;
        public static final int anchor_impression_anchor_tag_rsp=0x2408002f;
        public static final int anchor_impression_custom_add_exist_tip=0x24080030;
        public static final int anchor_impression_custom_add_tip=0x24080031;
        public static final int anchor_list_tips=0x24080032;
        public static final int anchor_page_no_mobile_live_data=0x24080033;
        public static final int anchor_page_no_original_song_data=0x24080034;
        public static final int anchor_page_no_short_video_data=0x24080035;
        public static final int anchor_page_original_song_had_supported=0x24080036;
        public static final int anchor_page_original_song_support=0x24080037;
        public static final int anchor_page_title_mobile_live=0x24080038;
        public static final int anchor_page_title_original_song=0x24080039;
        public static final int anchor_page_title_shenqu=0x2408003a;
        public static final int anchor_page_title_short_video=0x2408003b;
        public static final int anchor_page_video_count_format=0x2408003c;
        public static final int app_black=0x2408003d;
        public static final int app_exit=0x2408003e;
        public static final int arist_fail1_tips=0x2408003f;
        public static final int arist_fail2_tips=0x24080040;
        public static final int arist_fail3_tips=0x24080041;
        public static final int arist_fail4_tips=0x24080042;
        public static final int arist_fail5_tips=0x24080043;
        public static final int arist_fail6_tips=0x24080044;
        public static final int arist_fail7_tips=0x24080045;
        public static final int arist_fail8_tips=0x24080046;
        public static final int arist_fail_default_tips=0x24080047;
        public static final int arist_tips=0x24080048;
        public static final int astable_network=0x24080049;
        public static final int attemp_to_refresh=0x2408004a;
        public static final int bind_mobile_error_feedback=0x2408004b;
        public static final int bind_mobile_error_repeat=0x2408004c;
        public static final int bind_mobile_failure=0x2408004d;
        public static final int bind_mobile_id=0x2408004e;
        public static final int bind_mobile_success=0x2408004f;
        public static final int bind_yy_id=0x24080050;
        public static final int black_list_add_black_list=0x24080051;
        public static final int black_list_add_black_list_msg=0x24080053;
        public static final int black_list_empty=0x24080054;
        public static final int blacklist_empty=0x24080055;
        public static final int block_group_tip=0x24080052;
        public static final int btn_cancel=0x24080057;
        public static final int btn_confirm=0x24080058;
        public static final int btn_do_vote=0x24080059;
        public static final int btn_ok=0x24080056;
        public static final int btn_to_setting=0x2408005a;
        public static final int business_copy_tip=0x2408005b;
        public static final int cameraOutputFileLabel_text=0x2408005c;
        public static final int cameraOutputFile_text=0x2408005d;
        public static final int camera_capturing=0x2408005e;
        public static final int camera_click_reseum=0x2408005f;
        public static final int camera_click_start=0x24080060;
        public static final int camera_copy_bottom=0x24080061;
        public static final int camera_copy_one_shot=0x24080062;
        public static final int camera_copy_to_all=0x24080063;
        public static final int camera_copy_to_next=0x24080064;
        public static final int camera_copy_to_next_all=0x24080065;
        public static final int camera_copy_top=0x24080066;
        public static final int camera_delete_video=0x24080067;
        public static final int camera_doubleclick_fangda=0x24080068;
        public static final int camera_edit_exit=0x24080069;
        public static final int camera_edit_exit2=0x2408006a;
        public static final int camera_edit_label=0x2408006b;
        public static final int camera_edit_title=0x2408006c;
        public static final int camera_error_start=0x2408006d;
        public static final int camera_error_stop=0x2408006e;
        public static final int camera_info_exit=0x2408006f;
        public static final int camera_info_save=0x24080070;
        public static final int camera_longclick_resume=0x24080071;
        public static final int camera_longclick_start=0x24080072;
        public static final int camera_no_audio_authority=0x24080073;
        public static final int camera_no_authority=0x24080074;
        public static final int camera_no_space=0x24080075;
        public static final int camera_ready_start=0x24080077;
        public static final int camera_ready_timeout=0x24080078;
        public static final int camera_record_end=0x24080079;
        public static final int camera_upload=0x2408007a;
        public static final int cancel=0x24080076;
        public static final int cancel_mask_man_str=0x2408007b;
        public static final int cannot_delete_photo=0x2408007c;
        public static final int capture=0x2408007d;
        public static final int cash_accumulate=0x2408007e;
        public static final int cash_currency_tips=0x2408007f;
        public static final int cash_left=0x24080080;
        public static final int cash_my_wallet=0x24080081;
        public static final int cash_share=0x24080082;
        public static final int cash_withdraw=0x24080083;
        public static final int cash_withdraw_account=0x24080084;
        public static final int cash_withdraw_balance=0x24080085;
        public static final int cash_withdraw_bind_alipay_failure=0x24080086;
        public static final int cash_withdraw_bind_phone=0x24080087;
        public static final int cash_withdraw_comfirm=0x24080088;
        public static final int cash_withdraw_excess=0x24080089;
        public static final int cash_withdraw_failure=0x2408008a;
        public static final int cash_withdraw_failure_tip=0x2408008b;
        public static final int cash_withdraw_history=0x2408008c;
        public static final int cash_withdraw_modify_tip=0x2408008d;
        public static final int cash_withdraw_redo=0x2408008e;
        public static final int cash_withdraw_select_amount=0x2408008f;
        public static final int cash_withdraw_select_amount_10=0x24080090;
        public static final int cash_withdraw_select_amount_100=0x24080091;
        public static final int cash_withdraw_select_amount_50=0x24080092;
        public static final int cash_withdraw_status_doing=0x24080093;
        public static final int cash_withdraw_status_failure=0x24080094;
        public static final int cash_withdraw_status_success=0x24080095;
        public static final int cash_withdraw_success=0x24080096;
        public static final int cash_withdraw_success_tip=0x24080097;
        public static final int cash_withdraw_tips=0x24080098;
        public static final int cavalier_guid_tip=0x24080099;
        public static final int cavalier_popup_item1=0x2408009a;
        public static final int cavalier_popup_item2=0x2408009b;
        public static final int cavalier_popup_item_cancel=0x2408009c;
        public static final int cavalier_popup_item_ok=0x2408009d;
        public static final int cavalier_popup_title1=0x2408009e;
        public static final int cavalier_popup_title2=0x2408009f;
        public static final int cavalier_popup_title3=0x240800a0;
        public static final int cavalier_popup_title4=0x240800a1;
        public static final int change_pass_fail=0x240800a2;
        public static final int channel_contribution=0x240800a3;
        public static final int channel_contribution_count=0x240800a4;
        public static final int channel_contribution_gift_list_head=0x240800a5;
        public static final int channel_contribution_list_guide_content=0x240800a6;
        public static final int channel_contribution_list_guide_msg=0x240800a7;
        public static final int channel_contribution_list_guide_msg_97=0x240800a8;
        public static final int channel_contribution_list_guide_ok=0x240800a9;
        public static final int channel_contribution_list_guide_title=0x240800aa;
        public static final int channel_contribution_list_top_empty=0x240800ab;
        public static final int channel_contribution_send_gift_name=0x240800ac;
        public static final int channel_contribution_send_gift_number=0x240800ad;
        public static final int channel_contribution_type_error=0x240800ae;
        public static final int channel_contribution_type_error1=0x240800af;
        public static final int channel_id=0x240800b0;
        public static final int channel_richtop_list_item_giftnumtips=0x240800b1;
        public static final int channel_richtop_listitem_giftnametips=0x240800b2;
        public static final int channelname=0x240800b3;
        public static final int chat_calling_record_voice_tips=0x240800b4;
        public static final int chat_decode_image_fail=0x240800b5;
        public static final int chat_group_call_hangup=0x240800b6;
        public static final int chat_group_call_miss=0x240800b7;
        public static final int chat_group_call_networkerr=0x240800b8;
        public static final int chat_group_call_recordererr=0x240800b9;
        public static final int chat_group_call_starterr=0x240800ba;
        public static final int chat_history_slide_del_message=0x240800bb;
        public static final int chat_messag_editing=0x240800bc;
        public static final int chat_message_loading_nodata_tip=0x240800bd;
        public static final int chat_p2p_call_end_cancelcall=0x240800be;
        public static final int chat_p2p_call_end_hangup=0x240800bf;
        public static final int chat_p2p_call_end_locrecordererr=0x240800c0;
        public static final int chat_p2p_call_end_miss=0x240800c1;
        public static final int chat_p2p_call_end_networkerr=0x240800c2;
        public static final int chat_p2p_call_end_noanswer=0x240800c3;
        public static final int chat_p2p_call_end_noconnected=0x240800c4;
        public static final int chat_p2p_call_end_refused=0x240800c5;
        public static final int chat_p2p_call_end_remotebusy=0x240800c6;
        public static final int chat_p2p_call_end_remoterecordererr=0x240800c7;
        public static final int chat_p2p_call_topbar_sliper_text=0x240800c8;
        public static final int chat_p2p_call_topbar_tips=0x240800c9;
        public static final int chat_sel_image_fail=0x240800ca;
        public static final int chat_timeline_expand_panel_camera=0x240800cb;
        public static final int chat_timeline_expand_panel_friend_info=0x240800cc;
        public static final int chat_timeline_expand_panel_pic=0x240800cd;
        public static final int chat_timeline_group_voice=0x240800ce;
        public static final int chat_timeline_p2p_video=0x240800cf;
        public static final int chat_timeline_p2p_voice=0x240800d0;
        public static final int chatfooter_cancel_rcd=0x240800d1;
        public static final int chatfooter_cancel_rcd_release=0x240800d2;
        public static final int chatfooter_time_left=0x240800d3;
        public static final int chatfooter_too_short=0x240800d4;
        public static final int chatroom_defalut_roomname_title=0x240800d5;
        public static final int chatroom_default_room_topic=0x240800d6;
        public static final int chatroom_disconnected_tips=0x240800d7;
        public static final int chatroom_gift_notify_send=0x240800d8;
        public static final int chatroom_input_tip_default=0x240800d9;
        public static final int chatroom_input_topic_tip=0x240800da;
        public static final int chatroom_invite_accept=0x240800db;
        public static final int chatroom_invite_dialog_content=0x240800dc;
        public static final int chatroom_invite_dialog_title=0x240800dd;
        public static final int chatroom_invite_no_member=0x240800de;
        public static final int chatroom_invite_occupied=0x240800df;
        public static final int chatroom_invite_release_mic=0x240800e0;
        public static final int chatroom_invite_room_owner_tip=0x240800e1;
        public static final int chatroom_invite_room_user_on_mic=0x240800e2;
        public static final int chatroom_invite_select_user_title=0x240800e3;
        public static final int chatroom_iscomming=0x240800e4;
        public static final int chatroom_kick_content=0x240800e5;
        public static final int chatroom_kick_nagative_btn=0x240800e6;
        public static final int chatroom_kick_postitive_btn=0x240800e7;
        public static final int chatroom_kick_title=0x240800e8;
        public static final int chatroom_lock_check_password_msg=0x240800e9;
        public static final int chatroom_lock_default_hint=0x240800ea;
        public static final int chatroom_lock_input_tip_default=0x240800eb;
        public static final int chatroom_lock_set_pass_failure_tips=0x240800ec;
        public static final int chatroom_lock_set_pass_progress_tips=0x240800ed;
        public static final int chatroom_lock_set_pass_success_tips=0x240800ee;
        public static final int chatroom_lock_title=0x240800ef;
        public static final int chatroom_modify_room_topic_hint=0x240800f0;
        public static final int chatroom_modify_roomname_failure_tips=0x240800f1;
        public static final int chatroom_modify_roomname_input_tip=0x240800f4;
        public static final int chatroom_modify_roomname_progress_tips=0x240800f5;
        public static final int chatroom_modify_roomname_success_tips=0x240800f6;
        public static final int chatroom_modify_roomname_title=0x240800f7;
        public static final int chatroom_more_exit=0x240800f8;
        public static final int chatroom_more_lock_room=0x240800f9;
        public static final int chatroom_more_modify_room_name=0x240800fa;
        public static final int chatroom_more_report=0x240800fb;
        public static final int chatroom_more_unlock_room=0x240800fc;
        public static final int chatroom_more_unlock_room_failure=0x240800fd;
        public static final int chatroom_more_unlock_room_progress=0x240800fe;
        public static final int chatroom_more_unlock_room_success=0x240800ff;
        public static final int chatroom_more_unlock_room_tips=0x24080100;
        public static final int chatroom_ow_exit_btn=0x24080101;
        public static final int chatroom_ow_exit_dialog_content=0x24080102;
        public static final int chatroom_ow_exit_dialog_nagetive=0x24080103;
        public static final int chatroom_ow_exit_dialog_positive=0x24080104;
        public static final int chatroom_ow_exit_dialog_title=0x24080105;
        public static final int chatroom_owner_kick_mic_msg=0x24080106;
        public static final int chatroom_owner_room_topic_no_change=0x24080107;
        public static final int chatroom_owner_update_room_name=0x24080108;
        public static final int chatroom_owner_update_room_topic=0x24080109;
        public static final int chatroom_update_room_topic_failure=0x2408010a;
        public static final int chatroom_update_room_topic_progress=0x2408010b;
        public static final int chatroom_update_room_topic_success=0x2408010c;
        public static final int choose_from_album=0x2408010d;
        public static final int choose_sex=0x2408010e;
        public static final int choose_sex_all=0x2408010f;
        public static final int choose_sex_man=0x24080110;
        public static final int choose_sex_woman=0x24080111;
        public static final int click_login=0x24080112;
        public static final int click_or_pull_refresh=0x240800f2;
        public static final int click_screen_reload=0x240800f3;
        public static final int close_mic_order=0x24080113;
        public static final int cloudpush_app_name=0x24080016;
        public static final int comfirm=0x24080114;
        public static final int comment=0x24080115;
        public static final int community=0x24080116;
        public static final int community_down_tips=0x24080117;
        public static final int contact_info_album_become_avatar=0x24080118;
        public static final int contact_info_album_delete=0x24080119;
        public static final int contact_info_album_size_restrict=0x2408011b;
        public static final int contact_info_album_tips=0x2408011c;
        public static final int contact_info_album_uploading_failure=0x2408011d;
        public static final int contact_info_content_age=0x2408011e;
        public static final int contact_info_content_chat_target=0x2408011f;
        public static final int contact_info_content_gender=0x24080120;
        public static final int contact_info_content_haunt=0x24080121;
        public static final int contact_info_content_height=0x24080122;
        public static final int contact_info_content_hello_id=0x24080123;
        public static final int contact_info_content_hobby=0x24080124;
        public static final int contact_info_content_mood=0x24080125;
        public static final int contact_info_content_nickname=0x24080126;
        public static final int contact_info_content_uploading=0x24080127;
        public static final int contact_info_detailed_max_length=0x24080128;
        public static final int contact_info_edit_abandon=0x24080129;
        public static final int contact_info_edit_abandon_confirm=0x2408012a;
        public static final int contact_info_edit_title_album=0x2408012b;
        public static final int contact_info_edit_title_target=0x2408012c;
        public static final int contact_info_gender_unchangable_tip=0x2408012d;
        public static final int contact_info_height_unit=0x2408012e;
        public static final int contact_info_invalid_birthday=0x2408012f;
        public static final int contact_info_report_tip=0x24080130;
        public static final int contact_info_title=0x24080131;
        public static final int country_select_hint=0x24080132;
        public static final int crash_dialog_text=0x24080133;
        public static final int crash_dialog_title=0x24080134;
        public static final int crash_no=0x24080135;
        public static final int crash_notif_text=0x24080136;
        public static final int crash_notif_ticker_text=0x24080137;
        public static final int crash_notif_title=0x24080138;
        public static final int crash_subject=0x24080139;
        public static final int crash_yes=0x2408013a;
        public static final int currency=0x2408013b;
        public static final int daily_reward_title=0x2408013c;
        public static final int data_parse_error=0x2408011a;
        public static final int default_pricy_btn_name=0x2408013d;
        public static final int del_picture=0x2408013e;
        public static final int del_voice=0x2408013f;
        public static final int delete=0x24080140;
        public static final int delete_friend_confirm_msg=0x24080141;
        public static final int delete_friend_failed=0x24080142;
        public static final int deleting_friend=0x24080143;
        public static final int desc_1=0x24080144;
        public static final int desc_2=0x24080145;
        public static final int discovery=0x24080146;
        public static final int discovery_app=0x24080147;
        public static final int discovery_app_com1=0x24080148;
        public static final int discovery_game=0x24080149;
        public static final int discovery_game_com1=0x2408014a;
        public static final int discovery_game_live=0x2408014b;
        public static final int discovery_game_live_com1=0x2408014c;
        public static final int discovery_game_wakang=0x2408014d;
        public static final int discovery_game_wakang_com1=0x2408014e;
        public static final int discovery_idol=0x2408014f;
        public static final int discovery_idol_com1=0x24080150;
        public static final int discovery_momo=0x24080151;
        public static final int discovery_momo_com1=0x24080152;
        public static final int discovery_photo_center=0x24080153;
        public static final int discovery_photo_square_com=0x24080154;
        public static final int discovery_sharp=0x24080155;
        public static final int discovery_sharp_com1=0x24080156;
        public static final int discovery_tieba_hall=0x24080157;
        public static final int discovery_tieba_hall_com=0x24080158;
        public static final int discovery_video_com1=0x24080159;
        public static final int discovery_video_commmunity=0x2408015a;
        public static final int display_today=0x2408015b;
        public static final int do_not_support_CUCC=0x2408015c;
        public static final int download_again=0x2408015d;
        public static final int download_error=0x2408015e;
        public static final int download_failed=0x2408015f;
        public static final int download_install=0x24080160;
        public static final int download_now=0x24080161;
        public static final int download_quit=0x24080162;
        public static final int download_start=0x24080163;
        public static final int download_updating=0x24080164;
        public static final int downloading=0x24080165;
        public static final int downloading_tip=0x24080166;
        public static final int dressup_guide1=0x24080167;
        public static final int dressup_guide2=0x24080168;
        public static final int empty_gift_amount_text=0x24080169;
        public static final int enterAnthorSpace=0x2408016a;
        public static final int enter_media_room=0x2408016b;


        public static final int err_this_phone_num_not_register=0x2408016c;
        public static final int err_unknown_login_error=0x2408016d;
        public static final int err_wrong_password=0x2408016e;
        public static final int error=0x2408016f;
        public static final int error_cancelled=0x24080170;
        public static final int error_connect_fail=0x24080171;
        public static final int error_connected=0x24080172;
        public static final int error_connecting=0x24080173;
        public static final int error_disconnected=0x24080174;
        public static final int error_failed=0x24080175;
        public static final int error_invalid_arg=0x24080176;
        public static final int error_invalid_data=0x24080177;
        public static final int error_invalid_pin=0x24080178;
        public static final int error_network=0x24080179;
        public static final int error_no_find_install_broswer=0x2408017a;
        public static final int error_no_network=0x2408017b;
        public static final int error_null_data=0x2408017c;
        public static final int error_server_disconnect=0x2408017d;
        public static final int error_server_kick=0x2408017e;
        public static final int error_server_reject=0x2408017f;
        public static final int error_set_head_ico_failed=0x24080180;
        public static final int error_success=0x24080181;
        public static final int error_timeout=0x24080182;
        public static final int exit_momo_plus=0x24080183;
        public static final int exit_momo_plus_info=0x24080184;
        public static final int failed_message=0x24080185;
        public static final int festival_back_house=0x24080186;
        public static final int festival_category_all=0x24080187;
        public static final int festival_category_focus=0x24080188;
        public static final int festival_item_count=0x24080189;
        public static final int festival_item_rank=0x2408018a;
        public static final int festival_no_data=0x2408018b;
        public static final int festival_rank=0x2408018c;
        public static final int festival_type_more=0x2408018d;
        public static final int festival_type_up=0x2408018e;
        public static final int festival_vote=0x2408018f;
        public static final int find_friend_again=0x24080190;
        public static final int find_pwd=0x24080191;
        public static final int finish=0x24080192;
        public static final int follow=0x24080193;
        public static final int format_string_balance=0x24080194;
        public static final int format_string_cost=0x24080195;
        public static final int format_string_custom_product_name=0x24080196;
        public static final int format_string_product_name=0x24080197;
        public static final int forward_picture=0x24080198;
        public static final int free_gift_fc_tag=0x24080199;
        public static final int free_gift_fc_tip=0x2408019a;
        public static final int free_gift_pk_info=0x2408019b;
        public static final int free_gift_unvailable_tip=0x2408019c;
        public static final int friend_profile_delete_friend=0x2408019d;
        public static final int friend_request_message_hint=0x2408019e;
        public static final int friend_request_title=0x2408019f;
        public static final int friend_request_txt=0x240801a0;
        public static final int friend_search_btn_text=0x240801a1;
        public static final int friend_search_error_tips=0x240801a2;
        public static final int friend_search_helloid_invalid_tips=0x240801a3;
        public static final int friend_search_helloid_me_tips=0x240801a4;
        public static final int friend_search_hint=0x240801a5;
        public static final int friend_search_progress_tips=0x240801a6;
        public static final int friendrequest_default=0x240801a7;
        public static final int friendrequest_empty_tip=0x240801a8;
        public static final int friendrequest_has_accepted=0x240801a9;
        public static final int friendrequest_has_denied=0x240801aa;
        public static final int friendrequest_pass_verify=0x240801ab;
        public static final int friendrequest_running_tip=0x240801ac;
        public static final int friendrequest_sent_failed=0x240801ad;
        public static final int friendrequest_sent_succeed=0x240801ae;
        public static final int function_details=0x240801af;
        public static final int function_details_info=0x240801b0;
        public static final int function_setting=0x240801b1;
        public static final int gc_apk_file_error=0x240801b2;
        public static final int gc_apk_file_exception=0x240801b3;
        public static final int gc_apk_not_exist=0x240801b4;
        public static final int gc_app_name=0x240801b5;
        public static final int gc_button_download=0x240801b6;
        public static final int gc_button_download2=0x240801b7;
        public static final int gc_button_downloading=0x240801b8;
        public static final int gc_button_downloading2=0x240801b9;
        public static final int gc_button_goon=0x240801ba;
        public static final int gc_button_install=0x240801bb;
        public static final int gc_button_open=0x240801bc;
        public static final int gc_button_pause=0x240801bd;
        public static final int gc_button_pause2=0x240801be;
        public static final int gc_button_upgrade=0x240801bf;
        public static final int gc_charge_info=0x240801c0;
        public static final int gc_charge_querying=0x240801c1;
        public static final int gc_coin_charge=0x240801c2;
        public static final int gc_colon=0x240801c3;
        public static final int gc_download=0x240801c4;
        public static final int gc_download_failed=0x240801c5;
        public static final int gc_download_paused=0x240801c6;
        public static final int gc_downloading=0x240801c7;
        public static final int gc_explanation=0x240801c8;
        public static final int gc_fast=0x240801c9;
        public static final int gc_find_game=0x240801ca;
        public static final int gc_footer_loading=0x240801cb;
        public static final int gc_game_detail=0x240801cc;
        public static final int gc_game_size=0x240801cd;
        public static final int gc_game_version=0x240801ce;
        public static final int gc_go_back=0x240801cf;
        public static final int gc_header_loading=0x240801d0;
        public static final int gc_hot=0x240801d1;
        public static final int gc_info_querying=0x240801d2;
        public static final int gc_inner_insufficient=0x240801d3;
        public static final int gc_login_failed=0x240801d4;
        public static final int gc_my_account=0x240801d5;
        public static final int gc_my_game=0x240801d6;
        public static final int gc_network_disabled=0x240801d7;
        public static final int gc_network_not_connected=0x240801d8;
        public static final int gc_newest=0x240801d9;
        public static final int gc_no_game=0x240801da;
        public static final int gc_no_result=0x240801db;
        public static final int gc_out_of_stock=0x240801dc;
        public static final int gc_pay_record=0x240801dd;
        public static final int gc_pay_result=0x240801de;
        public static final int gc_query_charge_error=0x240801df;
        public static final int gc_query_info_error=0x240801e0;
        public static final int gc_query_time_out=0x240801e1;
        public static final int gc_querying=0x240801e2;
        public static final int gc_refresh=0x240801e3;
        public static final int gc_refresh_succ=0x240801e4;
        public static final int gc_retry=0x240801e5;
        public static final int gc_sdcard_insufficient=0x240801e6;
        public static final int gc_simple_introduction=0x240801e7;
        public static final int gc_tab_game=0x240801e8;
        public static final int gc_tab_home=0x240801e9;
        public static final int gc_tab_mine=0x240801ea;
        public static final int gc_title_notify=0x240801eb;
        public static final int gc_update_time=0x240801ec;
        public static final int gc_want_charge=0x240801ed;
        public static final int gc_y_coin=0x240801ee;
        public static final int get_verify_code=0x240801ef;
        public static final int gift_list_load_complete=0x240801f0;
        public static final int gift_list_load_fail=0x240801f1;
        public static final int gift_list_loading=0x240801f2;
        public static final int group_call_end_device_error=0x240801f3;
        public static final int group_chat_default_name=0x240801f4;
        public static final int group_rank=0x240801f5;
        public static final int growth_history=0x240801f6;
        public static final int growth_system=0x240801f7;
        public static final int handling=0x240801f8;
        public static final int hardware_acceleration_error_message=0x240801f9;
        public static final int hardware_acceleration_error_title=0x240801fa;
        public static final int he_channel_admin=0x240801fb;
        public static final int he_channel_creator=0x240801fc;
        public static final int heat_ball_send_info_bc=0x240801fd;
        public static final int hello_add_blacklist_option_title=0x240801fe;
        public static final int hello_black_list_fragment_title=0x240801ff;
        public static final int hello_black_list_item_remove=0x24080200;
        public static final int hello_blank_fragment=0x24080201;
        public static final int hello_cancle=0x24080202;
        public static final int hello_chat_calling_notice=0x24080203;
        public static final int hello_chat_history_clear=0x24080204;
        public static final int hello_chat_history_title=0x24080205;
        public static final int hello_chat_no_network=0x24080206;
        public static final int hello_chat_setting_group_capacity_ok=0x24080207;
        public static final int hello_chatroom_closed_by_report=0x24080208;
        public static final int hello_chatroom_defalut_roomname_title=0x24080209;
        public static final int hello_chatroom_exit_room=0x2408020a;
        public static final int hello_chatroom_list_create=0x2408020b;
        public static final int hello_chatroom_network_error=0x2408020c;
        public static final int hello_chatroom_you_are_kicked_out=0x2408020d;
        public static final int hello_clear_im_history_alert=0x2408020e;
        public static final int hello_create_room_success_but_login_room_failed=0x2408020f;
        public static final int hello_create_room_success_but_too_many_room=0x24080210;
        public static final int hello_create_room_tip=0x24080211;
        public static final int hello_create_room_title=0x24080212;
        public static final int hello_day_ago=0x24080213;
        public static final int hello_delete_contact_option_title=0x24080214;
        public static final int hello_display_older_message=0x24080215;
        public static final int hello_enter_room_passwd_error=0x24080216;
        public static final int hello_enter_room_while_call_calling=0x24080217;
        public static final int hello_entering_my_room=0x24080218;
        public static final int hello_entering_room=0x24080219;
        public static final int hello_entering_room_now=0x2408021a;
        public static final int hello_exit=0x2408021b;
        public static final int hello_friend_fragment_add=0x2408021c;
        public static final int hello_friend_fragment_title=0x2408021d;
        public static final int hello_friend_not_in_room=0x2408021e;
        public static final int hello_get_black_list_fail=0x2408021f;
        public static final int hello_getting_roominfo_byuid=0x24080220;
        public static final int hello_hour_ago=0x24080221;
        public static final int hello_hours_ago=0x24080222;
        public static final int hello_info=0x24080223;
        public static final int hello_join_wechat_contact=0x24080224;
        public static final int hello_just_now=0x24080225;
        public static final int hello_kickoff_msg=0x24080226;
        public static final int hello_load_roomdata_fail=0x24080227;
        public static final int hello_login_hint_passwd=0x24080228;
        public static final int hello_login_tips=0x24080229;
        public static final int hello_main_friend=0x2408022a;
        public static final int hello_main_message=0x2408022b;
        public static final int hello_main_nearby=0x2408022c;
        public static final int hello_main_profile=0x2408022d;
        public static final int hello_main_room=0x2408022e;
        public static final int hello_minute_ago=0x2408022f;
        public static final int hello_minutes_ago=0x24080230;
        public static final int hello_nearby_distance_nearby=0x24080231;
        public static final int hello_nearby_filter=0x24080232;
        public static final int hello_nearby_get_error=0x24080233;
        public static final int hello_nearby_get_user_in_room_info_error=0x24080234;
        public static final int hello_nearby_item_empty=0x24080235;
        public static final int hello_nearby_loading_room_info=0x24080236;
        public static final int hello_nearby_timeout=0x24080237;
        public static final int hello_nearby_title=0x24080238;
        public static final int hello_nearby_unknow_distance=0x24080239;
        public static final int hello_nearby_user_not_in_room=0x2408023a;
        public static final int hello_new_friend_title=0x2408023b;
        public static final int hello_no_room_right_now=0x2408023c;
        public static final int hello_nonetwork=0x2408023d;
        public static final int hello_ok=0x2408023e;
        public static final int hello_people_in_room=0x2408023f;
        public static final int hello_please_input_room_pwd=0x24080240;
        public static final int hello_remove_black_list_fail=0x24080241;
        public static final int hello_remove_black_list_success=0x24080242;
        public static final int hello_remove_blacklist_option_title=0x24080243;
        public static final int hello_report_contact_option_title=0x24080244;
        public static final int hello_room_empty=0x24080245;
        public static final int hello_room_frozen=0x24080246;
        public static final int hello_room_is_locked=0x24080247;
        public static final int hello_room_kickout_not_relogin=0x24080248;
        public static final int hello_room_list_title=0x24080249;
        public static final int hello_room_login_failed=0x2408024a;
        public static final int hello_room_login_timeout=0x2408024b;
        public static final int hello_room_not_exist=0x2408024c;
        public static final int hello_room_overdue=0x2408024d;
        public static final int hello_room_overdue_nofee=0x2408024e;
        public static final int hello_room_overdue_not_login=0x2408024f;
        public static final int hello_room_owner_not_login=0x24080250;
        public static final int hello_room_pwd_error=0x24080251;
        public static final int hello_room_random_call_notice=0x24080252;
        public static final int hello_room_too_many_people=0x24080253;
        public static final int hello_room_too_many_room=0x24080254;
        public static final int hello_search_friend_title=0x24080255;
        public static final int hello_str_msg_invite_to_group_failed_not_friend=0x24080256;
        public static final int hello_str_msg_reject_blacklist=0x24080257;
        public static final int hello_str_msg_reject_not_friend=0x24080258;
        public static final int hello_str_msg_request_dlg_content=0x24080259;
        public static final int hello_str_msg_send_friend_request=0x2408025a;
        public static final int hello_user_black=0x2408025b;
        public static final int hint_input_mobile=0x2408025c;
        public static final int hint_input_new_password=0x2408025d;
        public static final int hint_input_nickname=0x2408025e;
        public static final int hint_input_nickname2=0x2408025f;
        public static final int his_no_moment_yet=0x24080260;
        public static final int his_no_production_yet=0x24080261;
        public static final int hold_to_talk=0x24080262;


        public static final int home_data_load_error=0x24080263;
        public static final int hwpush_ability_value=0x24080264;
        public static final int hwpush_cancel=0x24080017;
        public static final int hwpush_collect=0x24080018;
        public static final int hwpush_collect_tip=0x24080019;
        public static final int hwpush_collect_tip_known=0x2408001a;
        public static final int hwpush_delete=0x2408001b;
        public static final int hwpush_deltitle=0x2408001c;
        public static final int hwpush_dialog_limit_message=0x2408001d;
        public static final int hwpush_dialog_limit_ok=0x2408001e;
        public static final int hwpush_dialog_limit_title=0x2408001f;
        public static final int hwpush_forward=0x24080020;
        public static final int hwpush_goback=0x24080021;
        public static final int hwpush_loading_title=0x24080022;
        public static final int hwpush_msg_collect=0x24080023;
        public static final int hwpush_msg_favorites=0x24080024;
        public static final int hwpush_no_collection=0x24080025;
        public static final int hwpush_refresh=0x24080026;
        public static final int hwpush_request_provider_permission=0x24080027;
        public static final int hwpush_richmedia=0x24080028;
        public static final int hwpush_selectall=0x24080029;
        public static final int hwpush_unselectall=0x2408002a;
        public static final int i_know=0x24080265;
        public static final int im_app_msg_notice_tip=0x24080266;
        public static final int im_msg_notice_tip=0x24080267;
        public static final int im_msg_tip=0x24080268;
        public static final int im_msg_tip_new=0x24080269;
        public static final int im_no_data=0x2408026a;
        public static final int im_share_channel=0x2408026b;
        public static final int im_tip=0x2408026c;
        public static final int info=0x2408026d;
        public static final int info_title=0x2408026e;
        public static final int input_alipay_account=0x2408026f;
        public static final int input_alipay_account_tip=0x24080270;
        public static final int input_limit=0x24080271;
        public static final int input_money=0x24080272;
        public static final int input_wrong_pin=0x24080273;
        public static final int install_error=0x24080274;
        public static final int internet_connect_fail=0x24080275;
        public static final int internet_connect_normal=0x24080276;
        public static final int invalid_appsecret=0x24080277;
        public static final int invalid_cookie=0x24080278;
        public static final int jifen_settting_tip=0x24080279;
        public static final int jifen_tips=0x2408027a;
        public static final int join_group_chat_notice_out=0x2408027b;
        public static final int kickoff_msg=0x2408027c;
        public static final int kickoff_msg_add_to_blacklist=0x2408027d;
        public static final int kickoff_msg_frozen=0x2408027e;
        public static final int kw_cancel=0x2408027f;
        public static final int kw_cancel_info=0x24080280;
        public static final int kw_click_to_load_more=0x24080281;
        public static final int kw_continue=0x24080282;
        public static final int kw_description_none=0x24080283;
        public static final int kw_downloading=0x24080284;
        public static final int kw_empty_list=0x24080285;
        public static final int kw_fail=0x24080286;
        public static final int kw_format_looker_count=0x24080287;
        public static final int kw_hint_search=0x24080288;
        public static final int kw_intro=0x24080289;
        public static final int kw_live=0x2408028a;
        public static final int kw_no_network=0x2408028b;
        public static final int kw_null_list=0x2408028c;
        public static final int kw_null_load_more=0x2408028d;
        public static final int kw_ok=0x2408028e;
        public static final int kw_other=0x2408028f;
        public static final int kw_search_empty_list=0x24080290;
        public static final int kw_set_network=0x24080291;
        public static final int kw_share=0x24080292;
        public static final int kw_switch_network=0x24080293;
        public static final int kw_switch_network_tip=0x24080294;
        public static final int kw_tip=0x24080295;
        public static final int kw_title=0x24080296;
        public static final int last_page=0x24080297;
        public static final int leak_canary_analysis_failed=0x24080000;
        public static final int leak_canary_class_has_leaked=0x24080001;
        public static final int leak_canary_could_not_save_text=0x24080002;
        public static final int leak_canary_could_not_save_title=0x24080003;
        public static final int leak_canary_delete=0x24080004;
        public static final int leak_canary_delete_all=0x24080005;
        public static final int leak_canary_display_activity_label=0x24080006;
        public static final int leak_canary_excluded_row=0x24080007;
        public static final int leak_canary_failure_report=0x24080008;
        public static final int leak_canary_leak_excluded=0x24080009;
        public static final int leak_canary_leak_list_title=0x2408000a;
        public static final int leak_canary_no_leak_text=0x2408000b;
        public static final int leak_canary_no_leak_title=0x2408000c;
        public static final int leak_canary_notification_message=0x2408000d;
        public static final int leak_canary_permission_not_granted=0x2408000e;
        public static final int leak_canary_permission_notification_text=0x2408000f;
        public static final int leak_canary_permission_notification_title=0x24080010;
        public static final int leak_canary_share_heap_dump=0x24080011;
        public static final int leak_canary_share_leak=0x24080012;
        public static final int leak_canary_share_with=0x24080013;
        public static final int leak_canary_storage_permission_activity_label=0x24080014;
        public static final int leak_canary_toast_heap_dump=0x24080015;


        public static final int leave_replay_list=0x24080299;
        public static final int leave_replay_recommand=0x2408029a;
        public static final int lianmai_cancel_msg=0x2408029b;
        public static final int lianmai_notify=0x2408029c;
        public static final int lianmai_notify_close=0x2408029d;
        public static final int linkd_connecting=0x2408029e;
        public static final int linkd_disconnected=0x2408029f;
        public static final int linkd_disconnected_tips=0x240802a0;
        public static final int live=0x240802a1;
        public static final int live_broadcast=0x240802a2;
        public static final int live_home_title=0x240802a3;
        public static final int live_main_page=0x240802a4;
        public static final int living_attention=0x240802a5;
        public static final int living_attention_self_tips=0x240802a6;
        public static final int living_attentioned=0x240802a7;
        public static final int living_enter_live=0x240802a8;
        public static final int living_follow_tips=0x240802a9;
        public static final int living_live=0x240802aa;
        public static final int living_more=0x240802ab;
        public static final int living_near_locate_tips=0x240802ac;
        public static final int living_preview=0x240802ad;
        public static final int living_preview_item=0x240802ae;
        public static final int living_previewed=0x240802af;
        public static final int living_replay=0x240802b0;

        public static final int loading=0x24080298;
        public static final int loading_creating_room=0x240802b1;
        public static final int loading_madly=0x240802b2;
        public static final int login=0x240802b3;
        public static final int login_hello_success=0x240802b4;
        public static final int login_success=0x240802b5;
        public static final int login_user_no_exist2=0x240802b6;
        public static final int login_wechat_not_exist=0x240802b7;
        public static final int m_login=0x240802b8;
        public static final int m_refresh=0x240802b9;
        public static final int m_str_love=0x240802ba;
        public static final int m_str_works=0x240802bb;
        public static final int main_page=0x240802bc;
        public static final int mainpage_profile_request_call=0x240802bd;
        public static final int mainpage_profile_sendmessage=0x240802be;
        public static final int mask_man_str=0x240802bf;
        public static final int master_top_level_invite=0x240802c0;
        public static final int melon_coin_currency=0x240802c1;
        public static final int melon_coin_tips=0x240802c2;
        public static final int melon_coin_title=0x240802c3;
        public static final int message=0x240802c4;
        public static final int message_send=0x240802c5;
        public static final int miner_text_1=0x240802c6;
        public static final int miner_text_2=0x240802c7;
        public static final int mob_lvbc_let_me_play=0x240802c8;
        public static final int mob_lvbc_topic_share=0x240802c9;
        public static final int mobile_live=0x240802ca;
        public static final int mobile_live_agree_observe_rules=0x240802cb;
        public static final int mobile_live_anchor_fans_count_text=0x240802cc;
        public static final int mobile_live_audience_count_format=0x240802cd;
        public static final int mobile_live_auth_fail=0x240802ce;
        public static final int mobile_live_auth_realname_canle=0x240802cf;
        public static final int mobile_live_auth_realname_live_forbid=0x240802d0;
        public static final int mobile_live_auth_realname_live_forbiding=0x240802d1;
        public static final int mobile_live_auth_realname_msg=0x240802d2;
        public static final int mobile_live_auth_realname_ok=0x240802d3;
        public static final int mobile_live_auth_realname_tips=0x240802d4;
        public static final int mobile_live_auth_realnameing=0x240802d5;
        public static final int mobile_live_auth_requst_error=0x240802d6;
        public static final int mobile_live_auth_sucess=0x240802d7;
        public static final int mobile_live_auth_v_tips=0x240802d8;
        public static final int mobile_live_authing=0x240802d9;
        public static final int mobile_live_beauty_filter=0x240802da;
        public static final int mobile_live_beauty_filter_tips=0x240802db;
        public static final int mobile_live_bind_fail=0x240802dc;
        public static final int mobile_live_bind_tip=0x240802dd;
        public static final int mobile_live_bind_tip_cancel=0x240802de;
        public static final int mobile_live_bind_tip_ok=0x240802df;
        public static final int mobile_live_bit_rate_low=0x240802e0;
        public static final int mobile_live_bit_rate_normal=0x240802e1;
        public static final int mobile_live_business_tips=0x240802e2;
        public static final int mobile_live_camera_and_record_open_fail=0x240802e3;
        public static final int mobile_live_camera_open_fail=0x240802e4;
        public static final int mobile_live_camera_switch_failed=0x240802e5;
        public static final int mobile_live_change_video_cover=0x240802e6;
        public static final int mobile_live_channel_sid=0x240802e7;
        public static final int mobile_live_channle_id_error=0x240802e8;
        public static final int mobile_live_close_danmaku=0x240802e9;
        public static final int mobile_live_close_weibo_share=0x240802ea;
        public static final int mobile_live_create_vote_wait=0x240802eb;
        public static final int mobile_live_danmaku_forbid_two_m_by_anchor=0x240802ec;
        public static final int mobile_live_danmaku_forbid_two_m_by_manager=0x240802ed;
        public static final int mobile_live_danmu_forbid_send_message_forever_by_anchor=0x240802ee;
        public static final int mobile_live_danmu_forbid_send_message_forever_by_manager=0x240802ef;
        public static final int mobile_live_delete_vote_wait=0x240802f0;
        public static final int mobile_live_desription=0x240802f1;
        public static final int mobile_live_edit_title_btn_ok_text=0x240802f2;
        public static final int mobile_live_edit_title_faild=0x240802f3;
        public static final int mobile_live_edit_title_succeed=0x240802f4;
        public static final int mobile_live_edit_vote_wait=0x240802f5;
        public static final int mobile_live_enter=0x240802f6;
        public static final int mobile_live_fans_count_text=0x240802f7;
        public static final int mobile_live_forbid_user_send_message_time_out=0x240802f8;
    	public final static int mobile_live_front_camera_has_no_flash = 604504825;
    	public final static int mobile_live_game_open_fail = 604504826;
    	public final static int mobile_live_get_channle_error = 604504827;
    	public final static int mobile_live_goto_auth = 604504828;
    	public final static int mobile_live_hardware_encoder_crash_message = 604504829;
    	public final static int mobile_live_hardware_encoder_unsupported_message = 604504830;
    	public final static int mobile_live_has_bean_forbid_send_message = 604504831;
    	public final static int mobile_live_has_bean_forbid_send_message_with_time = 604504832;
    	public final static int mobile_live_inputtext_hint = 604504833;
    	public final static int mobile_live_jump_leave_cancel = 604504834;
    	public final static int mobile_live_jump_leave_message = 604504835;
    	public final static int mobile_live_jump_leave_ok = 604504836;
    	public final static int mobile_live_leave_replay_audience_format = 604504837;
    	public final static int mobile_live_leave_share = 604504838;
    	public final static int mobile_live_leave_title = 604504839;
    	public final static int mobile_live_leave_title_tips = 604504840;
    	public final static int mobile_live_leave_to_rechage_message = 604504841;
    	public final static int mobile_live_leave_to_rechage_title = 604504842;
    	public final static int mobile_live_leave_without_save = 604504843;
    	public final static int mobile_live_leave_without_save_short_time = 604504844;
    	public final static int mobile_live_leavechahenl_guanzhu = 604504845;
    	public final static int mobile_live_leavechannel_by_manager = 604504846;
    	public final static int mobile_live_leavechannel_error_endleave = 604504847;
    	public final static int mobile_live_leavechannel_guanzhunum = 604504848;
    	public final static int mobile_live_leavechannel_guestnum = 604504849;
    	public final static int mobile_live_leavechannel_leave_replay = 604504850;
    	public final static int mobile_live_leavechannel_no_guanzhu_down = 604504851;
    	public final static int mobile_live_leavechannel_no_guanzhu_up = 604504852;
    	public final static int mobile_live_leavechannel_playtiem = 604504853;
    	public final static int mobile_live_leavechannel_praisenum = 604504854;
    	public final static int mobile_live_leavechannel_replay = 604504855;
    	public final static int mobile_live_leavechannel_replay_title = 604504856;
    	public final static int mobile_live_leavechannel_return_mobilelive = 604504857;
    	public final static int mobile_live_leavechannel_returnpage = 604504858;
    	public final static int mobile_live_leavechannel_title = 604504859;
    	public final static int mobile_live_leavechannel_turn_title = 604504860;
    	public final static int mobile_live_ligature = 604504861;
    	public final static int mobile_live_local_default = 604504862;
    	public final static int mobile_live_location_tips = 604504863;
    	public final static int mobile_live_login_tip = 604504864;
    	public final static int mobile_live_manage_danmaku_forbid_send_message = 604504865;
    	public final static int mobile_live_manage_danmaku_forbid_send_message_forever = 604504866;
    	public final static int mobile_live_manage_danmaku_forbid_send_message_forever_success = 604504867;
    	public final static int mobile_live_manage_danmaku_has_no_permisson = 604504868;
    	public final static int mobile_live_manage_danmaku_success = 604504869;
    	public final static int mobile_live_manage_danmaku_user_has_bean_forbid = 604504870;
    	public final static int mobile_live_manage_danmaku_user_has_bean_forbid_time = 604504871;
    	public final static int mobile_live_manage_forbid_send_message_two_m = 604504872;
    	public final static int mobile_live_mobile_live_confirm_stop_live = 604504873;
    	public final static int mobile_live_no_data = 604504874;
    	public final static int mobile_live_open_danmaku = 604504875;
    	public final static int mobile_live_open_weibo_share = 604504876;
    	public final static int mobile_live_quert_author = 604504877;
    	public final static int mobile_live_record_open_fail = 604504878;
    	public final static int mobile_live_report = 604504879;
    	public final static int mobile_live_rules_url = 604504880;
    	public final static int mobile_live_screenshot = 604504881;
    	public final static int mobile_live_screenshot_fail = 604504882;
    	public final static int mobile_live_screenshot_success = 604504883;
    	public final static int mobile_live_send_message_btn_send_text = 604504884;
    	public final static int mobile_live_send_message_no_content_notice = 604504885;
    	public final static int mobile_live_send_message_too_fast_notice = 604504886;
    	public final static int mobile_live_share = 604504887;
    	public final static int mobile_live_share_nick_name = 604504888;
    	public final static int mobile_live_share_no_nick_name = 604504889;
    	public final static int mobile_live_sharetips_weixinzone = 604504890;
    	public final static int mobile_live_sign_not_login = 604504891;
    	public final static int mobile_live_start_live_notice_go_to_know = 604504892;
    	public final static int mobile_live_start_live_notice_i_know = 604504893;
    	public final static int mobile_live_start_live_notice_message = 604504894;
    	public final static int mobile_live_start_live_notice_title = 604504895;
    	public final static int mobile_live_start_vote_wait = 604504896;
    	public final static int mobile_live_submit_authing = 604504897;
    	public final static int mobile_live_title_head = 604504898;
    	public final static int mobile_live_title_not_editable = 604504899;
    	public final static int mobile_live_turn_remain_time = 604504900;
    	public final static int mobile_live_un_accent_gift = 604504901;
    	public final static int mobile_live_un_auth = 604504902;
    	public final static int mobile_live_un_auth_but_tips = 604504903;
    	public final static int mobile_live_un_author_tips = 604504904;
    	public final static int mobile_live_un_mine_send_gift = 604504905;
    	public final static int mobile_live_unlogin_notice = 604504906;
    	public final static int mobile_live_user_info_tab_replay = 604504907;
    	public final static int mobile_live_user_info_tab_tiezi = 604504908;
    	public final static int mobile_live_video_code_rate_high = 604504909;
    	public final static int mobile_live_video_code_rate_low = 604504910;
    	public final static int mobile_live_video_code_rate_normal = 604504911;
    	public final static int mobile_live_video_cover = 604504912;
    	public final static int mobile_live_video_publish_failed = 604504913;
    	public final static int mobile_live_video_quality_high_notify_text = 604504914;
    	public final static int mobile_live_video_quality_normal_notify_text = 604504915;
    	public final static int mobile_live_video_quality_notify_text = 604504916;
    	public final static int mobile_live_vote_create = 604504917;
    	public final static int mobile_live_vote_list = 604504918;
    	public final static int mobile_live_watch_loading = 604504919;
    	public final static int mobile_live_watch_loading_video = 604504920;
    	public final static int mobile_live_watch_video_notice_continue = 604504921;
    	public final static int mobile_live_watch_video_notice_msg = 604504922;
    	public final static int mobile_live_watch_video_notice_title = 604504923;
    	public final static int mobile_live_weibo_share_title1 = 604504924;
    	public final static int mobile_live_weibo_share_title2 = 604504925;
    	public final static int mobile_live_weibo_share_title3 = 604504926;
    	public final static int mobile_living = 604504927;
    	public final static int mobile_phone_token_hint = 604504928;
    	public final static int mobile_phone_token_input_error_hint = 604504929;
    	public final static int mobile_phone_token_input_hint = 604504930;
    	public final static int mobilelive = 604504931;
    	public final static int mobilelive_location_close = 604504932;
    	public final static int mobilelive_location_no_permission = 604504933;
    	public final static int mobilelive_location_open = 604504934;
    	public final static int mobilelive_preview_cover_indicator = 604504935;
    	public final static int mobilelive_preview_cover_unreview = 604504936;
    	public final static int modify = 604504937;
    	public final static int moment = 604504938;
    	public final static int moment_cancel_follow = 604504939;
    	public final static int moment_content_limit_notify = 604504940;
    	public final static int moment_delete = 604504941;
    	public final static int moment_detail_tab_comment = 604504942;
    	public final static int moment_detail_tab_like = 604504943;
    	public final static int moment_detail_tab_share = 604504944;
    	public final static int moment_list_name = 604504945;
    	public final static int moment_login = 604504946;
    	public final static int moment_login_msg = 604504947;
    	public final static int moment_report = 604504948;
    	public final static int moment_short_video_failure = 604504949;
    	public final static int moment_short_video_success = 604504950;
    	public final static int moment_short_video_uploading = 604504951;
    	public final static int moment_tab_no_comment_data = 604504952;
    	public final static int moment_tab_no_like_data = 604504953;
    	public final static int moment_tab_no_relay_data = 604504954;
    	public final static int momo_too_many_people = 604504955;
    	public final static int monetary_unit = 604504956;
    	public final static int more_lives = 604504957;
    	public final static int msg_channel_ticket = 604504958;
    	public final static int msg_dialog_cancel = 604504959;
    	public final static int msg_dialog_confirm = 604504960;
    	public final static int msg_dialog_info = 604504961;
    	public final static int msg_emoticon = 604504962;
    	public final static int msg_image = 604504963;
    	public final static int msg_open_switch_hint = 604504964;
    	public final static int msg_send_error = 604504965;
    	public final static int msg_switch_hint = 604504967;
    	public final static int msg_voice = 604504968;
    	public final static int mul_praise = 604504969;
    	public final static int multi_mic_end = 604504970;
    	public final static int music = 604504971;
    	public final static int my = 604504972;
    	public final static int my_channel_admin = 604504973;
    	public final static int my_channel_creator = 604504974;
    	public final static int my_no_duanpai_yet = 604504975;
    	public final static int my_no_moment_yet = 604504976;
    	public final static int my_no_production_yet = 604504977;
    	public final static int my_no_shenqu_yet = 604504978;
    	public final static int name_len_over_limited = 604504979;
    	public final static int name_unknown = 604504980;
    	public final static int near_kaibo = 604504981;
    	public final static int near_kaibo_desc = 604504982;
    	public final static int nearby = 604504983;
    	public final static int nearby_gps_tips = 604504984;
    	public final static int nearby_live_search_tips = 604504985;
    	public final static int nearby_locate_tips = 604504986;
    	public final static int nearby_login_tips = 604504988;
    	public final static int nearby_people_search_tips = 604504989;
    	public final static int network_error = 604504990;
    	public final static int new_user_recoomene_skip = 604504991;
    	public final static int next = 604504992;
    	public final static int next_install = 604504993;
    	public final static int next_step = 604504994;
    	public final static int no_cash_withdraw_record = 604504995;
    	public final static int no_chat_history = 604504996;
    	public final static int no_data_mesaage = 604504997;
    	public final static int no_friends = 604504998;
    	public final static int no_list_data = 604504966;
    	public final static int no_melon_coin_record = 604504999;
    	public final static int no_my_channel = 604505000;
    	public final static int no_network_connection = 604505001;
    	public final static int no_network_please_try_it_later = 604505002;
    	public final static int no_network_warning_text = 604505003;
    	public final static int no_resent_channel = 604505004;
    	public final static int no_sdcard_to_take_photo = 604505005;
    	public final static int no_sdcard_use_internal = 604505006;
    	public final static int no_sim_card = 604505007;
    	public final static int no_ta_channel = 604505008;
    	public final static int no_wifi_play_video = 604505009;
    	public final static int noble_fanli_tips = 604505010;
    	public final static int noble_honour_over1 = 604505011;
    	public final static int noble_honour_over2 = 604505012;
    	public final static int noble_overdue_tips = 604505013;
    	public final static int noble_profile_point = 604505014;
    	public final static int noble_today_overdue_tips = 604505015;
    	public final static int nologin_test_tip = 604505016;
    	public final static int nomal_people_without_save = 604505017;
    	public final static int nonetwork = 604505018;
    	public final static int notification_guider_msg_award = 604505019;
    	public final static int nowRecording = 604505020;
    	public final static int nowSaving = 604505021;
    	
    	public final static int ok = 604504987;
    	public final static int op_cancel = 604505022;
    	public final static int op_continue = 604505023;
    	public final static int op_copy_msg = 604505024;
    	public final static int op_del_card = 604505025;
    	public final static int op_del_msg = 604505026;
    	public final static int op_delete_call = 604505027;
    	public final static int op_delete_video = 604505028;
    	public final static int open_mic_order = 604505029;
    	public final static int open_mic_order_tips = 604505030;
    	public final static int pay_result_callback_msg = 604505031;
    	public final static int pay_result_tip = 604505032;
    	public final static int pf_account = 604505033;
    	public final static int pf_act_introduce = 604505034;
    	public final static int pf_act_name = 604505035;
    	public final static int pf_anthor_lv = 604505036;
    	public final static int pf_area = 604505037;
    	public final static int pf_birthday = 604505038;
    	public final static int pf_ent_vl = 604505039;
    	public final static int pf_gender = 604505040;
    	public final static int pf_imid = 604505041;
    	public final static int pf_my_profile = 604505042;
    	public final static int pf_nick_name = 604505043;
    	public final static int pf_sgincid = 604505044;
    	public final static int pf_yy_credits = 604505045;
    	public final static int pf_yy_lv = 604505046;
    	public final static int phone_num_login_number_edit_text_hint = 604505047;
    	public final static int phone_num_login_text_hint = 604505048;
    	public final static int photo_edit = 604505049;
    	public final static int photo_send = 604505050;
    	public final static int pick_back = 604505051;
    	public final static int pick_use_it = 604505052;
    	public final static int pin_code_timeout = 604505053;
    	public final static int play_danxunhuan = 604505054;
    	public final static int play_failed = 604505055;
    	public final static int play_shunxubofang = 604505056;
    	public final static int play_together = 604505057;
    	public final static int play_with_mc_current_level = 604505058;
    	public final static int play_with_mc_go_go_go = 604505059;
    	public final static int play_with_mc_into_liveroom = 604505060;
    	public final static int play_with_mc_level = 604505061;
    	public final static int play_with_mc_loading = 604505062;
    	public final static int play_with_mc_login_way = 604505063;
    	public final static int play_with_mc_match_fail = 604505064;
    	public final static int play_with_mc_match_success = 604505065;
    	public final static int play_with_mc_no_suitable_mc = 604505066;
    	public final static int play_with_mc_qq = 604505067;
    	public final static int play_with_mc_restart_matching = 604505068;
    	public final static int play_with_mc_start_matching = 604505069;
    	public final static int play_with_mc_wangzherongyao = 604505070;
    	public final static int play_with_mc_wangzherongyao_hint = 604505071;
    	public final static int play_with_mc_wechat = 604505072;
    	public final static int please_choose = 604505073;
    	public final static int praise = 604505074;
    	public final static int praise_fail = 604505075;
    	public final static int preview = 604505076;
    	public final static int previewed = 604505077;
    	public final static int profile_edit = 604505078;
    	public final static int profile_edit_information = 604505079;
    	public final static int profile_edit_nickname = 604505080;
    	public final static int profile_edit_where = 604505081;
    	public final static int profile_modify_head_prompt = 604505082;
    	public final static int pull_to_refresh_refreshing_label = 604504107;
    	public final static int push_stream_addr = 604505083;
    	public final static int push_stream_addr_common = 604505084;
    	public final static int push_stream_addr_rtmp = 604505085;
    	public final static int push_stream_addr_vr = 604505086;
    	public final static int push_stream_common_equipment = 604505087;
    	public final static int push_stream_common_manual_bottom = 604505088;
    	public final static int push_stream_common_manual_center = 604505089;
    	public final static int push_stream_common_manual_title = 604505090;
    	public final static int push_stream_common_manual_top = 604505091;
    	public final static int push_stream_copy_obs_code_success = 604505092;
    	public final static int push_stream_copy_obs_url_success = 604505093;
    	public final static int push_stream_copy_success = 604505095;
    	public final static int push_stream_invite = 604505096;
    	public final static int push_stream_invite_again_1 = 604505097;
    	public final static int push_stream_invite_again_2 = 604505098;
    	public final static int push_stream_invite_before_push = 604505099;
    	public final static int push_stream_invite_failed = 604505100;
    	public final static int push_stream_invite_hint = 604505101;
    	public final static int push_stream_invite_over_length = 604505102;
    	public final static int push_stream_invite_send = 604505103;
    	public final static int push_stream_invite_sensitive = 604505104;
    	public final static int push_stream_invite_success = 604505105;
    	public final static int push_stream_invite_title = 604505106;
    	public final static int push_stream_live_code = 604505107;
    	public final static int push_stream_obs_manual_bottom = 604505108;
    	public final static int push_stream_obs_manual_center = 604505109;
    	public final static int push_stream_obs_manual_title = 604505110;
    	public final static int push_stream_obs_manual_top = 604505111;
    	public final static int push_stream_request_url_failed = 604505112;
    	public final static int push_stream_software_equipment = 604505113;
    	public final static int push_stream_type_common = 604505114;
    	public final static int push_stream_type_vr = 604505115;
    	public final static int push_stream_vr_equipment = 604505116;
    	public final static int push_stream_vr_manual_bottom = 604505117;
    	public final static int push_stream_vr_manual_center = 604505118;
    	public final static int push_stream_vr_manual_title = 604505119;
    	public final static int push_stream_vr_manual_top = 604505120;
    	public final static int pwd_no_set = 604505121;
    	public final static int qq_login = 604505122;
    	public final static int query_praise_fail = 604505123;
    	public final static int qupai_ta_production = 604505124;
    	public final static int rank = 604505125;
    	public final static int record_voice_failed = 604505126;
    	public final static int recordingFailed = 604505127;
    	public final static int recordingSucceeded = 604505128;
    	public final static int related_topics = 604505094;
    	public final static int release_to_send = 604505129;
    	public final static int replay = 604505130;
    	public final static int replay_delete_failed_toast_text = 604505131;
    	public final static int replay_delete_success_toast_text = 604505132;
    	public final static int report_chatroom_failed = 604505133;
    	public final static int report_chatroom_success = 604505134;
    	public final static int report_chatroom_title = 604505135;
    	public final static int report_user_failed = 604505136;
    	public final static int report_user_success = 604505137;
    	public final static int retry = 604505138;
    	public final static int reward_1 = 604505139;
    	public final static int reward_2 = 604505140;
    	public final static int reward_3 = 604505141;
    	public final static int reward_4 = 604505142;
    	public final static int reward_5 = 604505143;
    	public final static int reward_bind_yy_light_ok = 604505144;
    	public final static int reward_receive = 604505145;
    	public final static int reward_receive_complete = 604505146;
    	public final static int role_transform_down_left_tips = 604505147;
    	public final static int role_transform_down_right_tips = 604505148;
    	public final static int role_transform_up_tips = 604505149;
    	public final static int room_create_button_title = 604505150;
    	public final static int room_create_failure_tip_message = 604505151;
    	public final static int room_create_room_name_invalid_tip_message = 604505152;
    	public final static int room_freeseat_menu_disable = 604505153;
    	public final static int room_freeseat_menu_enable = 604505154;
    	public final static int room_freeseat_menu_invite_on_mic = 604505155;
    	public final static int room_login_failed = 604505156;
    	public final static int room_login_failure_tip_message = 604505157;
    	public final static int room_main_subtitle = 604505158;
    	public final static int room_micseat_menu_disable_mic = 604505159;
    	public final static int room_micseat_menu_enable_mic = 604505160;
    	public final static int room_micseat_menu_kick = 604505161;
    	public final static int room_micseat_menu_kick_mic = 604505162;
    	public final static int room_micseat_menu_my_profile = 604505163;
    	public final static int room_micseat_menu_off_mic = 604505164;
    	public final static int room_micseat_menu_profile = 604505165;
    	public final static int save = 604505166;
    	public final static int save_fail = 604505167;
    	public final static int save_picture = 604505168;
    	public final static int save_picture_fail_tip = 604505169;
    	public final static int save_picture_succ_tip = 604505170;
    	public final static int save_success = 604505171;
    	public final static int search_channel_live = 604505172;
    	public final static int search_in_contact = 604505173;
    	public final static int secondsOfVideo = 604505174;
    	public final static int send_hint = 604505175;
    	public final static int send_message_failed_default = 604505176;
    	public final static int send_msg_param_invalid = 604505177;
    	public final static int send_open_otherman_mask_hink = 604505178;
    	public final static int send_openmask_hint = 604505179;
    	public final static int sensitive_tip_desc = 604505180;
    	public final static int sensitive_tip_name = 604505181;
    	public final static int sensitive_tip_title = 604505182;
    	public final static int server_internal_error = 604505183;
    	public final static int server_is_busy_pls_retry = 604505184;
    	public final static int set_password = 604505185;
    	public final static int set_password_edit_hint = 604505186;
    	public final static int set_password_hint = 604505187;
    	public final static int setting_profile = 604505188;
    	public final static int setting_profile_avatar_tips = 604505189;
    	public final static int setting_profile_cannot_open_gallery = 604505190;
    	public final static int setting_profile_gender_title = 604505191;
    	public final static int setting_profile_headicon_tip = 604505192;
    	public final static int setting_profile_loading = 604505193;
    	public final static int setting_profile_update_fail = 604505194;
    	public final static int setting_profile_update_ok = 604505195;
    	public final static int share_short_video = 604505196;
    	public final static int sharp_idol = 604505197;
    	public final static int sharp_photo_share_title = 604505198;
    	public final static int shenqu = 604505199;
    	public final static int show_taskover_channel_gift_tip = 604505200;
    	public final static int show_taskover_channel_show_tip = 604505201;
    	public final static int sign_btn_sign = 604505202;
    	public final static int sign_in_btn_text = 604505203;
    	public final static int sign_in_dialog_sure = 604505204;
    	public final static int sign_in_fail_dialog_msg = 604505205;
    	public final static int sign_in_fail_dialog_title = 604505206;
    	public final static int sina_login = 604505207;
    	public final static int small_video = 604505208;
    	public final static int small_video_message = 604505209;
    	public final static int small_video_same_city = 604505210;
    	public final static int small_video_task = 604505211;
    	public final static int sms_send_token_cost_hint = 604505212;
    	public final static int sms_send_token_hint = 604505213;
    	public final static int sms_send_token_manual_hint = 604505214;
    	public final static int sms_verification_token_edit_text_hint = 604505215;
    	public final static int sms_verification_token_hint = 604505216;
    	public final static int sms_verification_token_not_receive_hint = 604505217;
    	public final static int sms_verification_token_token_input_error = 604505218;
    	public final static int splash_init_loading_format = 604505219;
    	public final static int square = 604505220;
    	public final static int star_task_guid_tip = 604505221;
    	public final static int str_10_channel = 604505222;
    	public final static int str_1931_choice_audio = 604505223;
    	public final static int str_1931_choice_pic = 604505224;
    	public final static int str_1931_choice_title = 604505225;
    	public final static int str_1931_choice_video = 604505226;
    	public final static int str_about = 604505227;
    	public final static int str_about_check_new_version = 604505228;
    	public final static int str_about_copyright = 604505229;
    	public final static int str_about_policy = 604505230;
    	public final static int str_about_version_str_prefix = 604505231;
    	public final static int str_ad_buddy_timeout = 604505232;
    	public final static int str_add = 604505233;
    	public final static int str_add_complent = 604505234;
    	public final static int str_add_friend = 604505235;
    	public final static int str_add_friend_satisfied_integration1 = 604505236;
    	public final static int str_add_friend_satisfied_integration2 = 604505237;
    	public final static int str_add_group = 604505238;
    	public final static int str_add_need_verification_identity = 604505239;
    	public final static int str_add_question_right = 604505240;
    	public final static int str_add_right_answer_question = 604505241;
    }
    
    public static final class drawable {


        public static final int about_logo=604110850;
        public static final int about_yy_logo=604110848;
        public static final int accent_gift_empty=604110849;
        public static final int act_icon_1 =604110851;
        public static final int act_icon_2=604110852;
        public static final int act_icon_3=604110853;
        public static final int act_icon_4=604110854;
        public static final int act_icon_5=604110855;
        public static final int act_icon_6=604110856;
        public static final int act_noble_text_icon=604110857;
        public static final int add_photo_logo=604110858;
        public static final int anchor_id_background=604110859;
        public static final int anchor_id_press_background=604110860;
        public static final int anchor_info_zuopin_zhichi=604110861;
        public static final int anchor_info_zuopin_zhichiguo=604110862;

        public static final int anchor_label_color_1=604110863;
        public static final int anchor_label_color_1_pressed=604110864;
        public static final int anchor_label_color_1_selector=604110865;
        public static final int anchor_label_color_2=604110866;
        public static final int anchor_label_color_2_pressed=604110867;
        public static final int anchor_label_color_2_selector=604110868;
        public static final int anchor_label_color_3=604110869;
        public static final int anchor_label_color_3_pressed=604110870;
        public static final int anchor_label_color_3_selector=604110871;
        public static final int anchor_label_color_4=604110872;
        public static final int anchor_label_color_4_pressed=604110873;
        public static final int anchor_label_color_4_selector=604110874;
        public static final int anchor_label_color_5=604110875;
        public static final int anchor_label_color_5_pressed=604110876;
        public static final int anchor_label_color_5_selector=604110877;
        public static final int anchor_label_color_6=604110878;
        public static final int anchor_label_color_6_pressed=604110879;
        public static final int anchor_label_color_6_selector=604110880;
        public static final int anchor_label_color_7=604110881;
    }

        public static final class layout {

            public static final int fragment_refer_moment_info = 604176566;
            public static final int fragment_reload = 604176533;
            public static final int fragment_report_feedback = 604176567;
            public static final int fragment_report_submit = 604176568;
            public static final int fragment_report_type = 604176570;
            public static final int fragment_search = 604176571;
            public static final int fragment_search_result = 604176572;
            public static final int fragment_search_result_empty = 604176573;
            public static final int fragment_share_moment_info = 604176574;
            public static final int fragment_sharp_first = 604176575;
            public static final int fragment_sharp_tab = 604176576;
            public static final int fragment_subscribe_head_layout = 604176577;
            public static final int fragment_subscribe_layout = 604176578;
            public static final int fragment_subscribe_yfriend_layout = 604176579;
            public static final int fragment_task = 604176580;
            public static final int fragment_user_care_addfriend = 604176581;
            public static final int fragment_user_fanslist_layout = 604176582;
            public static final int fragment_user_info = 604176583;
            public static final int fragment_web = 604176584;
            public static final int game_play_poly_banner = 604176585;
            public static final int game_play_poly_error = 604176586;
            public static final int game_play_poly_item = 604176587;
            public static final int game_play_poly_magin = 604176588;
            public static final int game_play_poly_title = 604176589;
            public static final int haopin_layout = 604176590;

            public static final int hwpush_buttons_layout = 604176591;
            public static final int hwpush_collect_tip_dialog = 604176592;
            public static final int hwpush_collection_item = 604176593;
            public static final int hwpush_collection_listview = 604176594;
            public static final int hwpush_icons_layout = 604176595;
            public static final int hwpush_layout2 = 604176596;
            public static final int hwpush_layout4 = 604176597;
            public static final int hwpush_layout7 = 604176598;
            public static final int hwpush_layout8 = 604176602;
            public static final int hwpush_msg_show = 604176603;

            public static final int im_image_pager_layout = 604176604;
            public static final int im_photo_edit = 604176605;
            public static final int im_take_photo = 604176606;
            public static final int image_detail_fragment = 604176607;
            public static final int item_anchor_document_label = 604176608;
            public static final int item_anchor_page_title = 604176609;
            public static final int item_apprentice = 604176610;
            public static final int item_apprentice_load = 604176611;
            public static final int item_apprentice_not_activated = 604176612;
            public static final int item_gallery_anchor_guanzhu = 604176613;
            public static final int item_gallery_living = 604176614;
            public static final int item_home_footer = 604176569;
            public static final int item_living_banner = 604176615;
            public static final int item_living_brand_title = 604176616;
            public static final int item_living_column = 604176617;
            public static final int item_living_column_in_module = 604176618;
            public static final int item_living_content_rank = 604176619;
            public static final int item_living_double_live_container = 604176620;
            public static final int item_living_double_live_style = 604176621;
            public static final int item_living_gold_sideslip = 604176622;
            public static final int item_living_grid_navgation = 604176623;
            public static final int item_living_label = 604176624;
            public static final int item_living_list_label = 604176625;
            public static final int item_living_live_common_module = 604176626;
            public static final int item_living_live_tags_combine = 604176627;
            public static final int item_living_live_topic_module = 604176628;
            public static final int item_living_module_margin = 604176629;
            public static final int item_living_module_title = 604176630;
            public static final int item_living_near_locate_tips = 604176631;
            public static final int item_living_newtopic = 604176633;
            public static final int item_living_preview_loop =604176634;
            public static final int item_living_preview_simple =604176635;
            public static final int item_living_ranking_loop =604176636;
            public static final int item_living_sideslip =604176637;
            public static final int item_living_single_live_style =604176638;
            public static final int item_living_tag =604176639;
            public static final int item_living_topic_detail_header = 604176640;
            public static final int item_living_topic_detail_style = 604176641;
            public static final int item_living_triple_live_single =  604176642;
            public static final int item_living_triple_live_style = 604176643;
            public static final int item_living_user_rank = 604176644;
            public static final int item_location_select_list = 604176645;
            public static final int item_melon_coin_record = 604176646;
            public static final int item_mobile_broadcast_footer = 604176599;
            public static final int item_mobile_live_common_double_replay = 604176600;
            public static final int item_mobile_live_preview_detail = 604176601;
            public static final int item_mobile_lvbc_feature_list = 604176647;
            public static final int item_module_nav = 604176648;
            public static final int item_moment_detail = 604176649;
            public static final int item_moment_detail_send_other_moment = 604176650;
            public static final int item_moment_like = 604176651;
            public static final int item_msg_center_content1 = 604176652;
            public static final int item_msg_center_content2 = 604176653;
            public static final int item_msg_center_content3 = 604176654;
            public static final int item_msg_center_content4 = 604176655;
            public static final int item_msg_center_content6 =604176656;
            public static final int item_msg_center_content7 = 604176657;
            public static final int item_msg_center_content8 = 604176658;
            public static final int item_msg_center_content9 = 604176659;
            public static final int item_msg_center_title = 604176660;
            public static final int item_near_by_live_content = 604176661;
            public static final int item_near_by_live_footer = 604176662;
            public static final int item_near_by_live_kaibo = 604176663;
            public static final int item_near_by_live_play = 604176664;
            public static final int item_near_by_live_recommend_anchors = 604176665;
            public static final int item_near_by_people_content = 604176666;
            public static final int item_near_by_people_login = 604176667;
            public static final int item_near_by_people_unread_msg = 604176668;
            public static final int item_near_kaibo = 604176669;
            public static final int item_online_business_shops = 604176670;
            public static final int item_original_song = 604176677;
            public static final int item_photo_new_pick = 604176678;
            public static final int item_photo_pick = 604176679;
            public static final int item_play_with_mc_choose_level = 604176680;
            public static final int item_product_user_info =  604176681;
            public static final int item_recharge_choose = 604176682;
            public static final int item_recharge_way_choose = 604176683;
            public static final int item_replay_user_info = 604176632;
            public static final int item_report_type = 604176684;
            public static final int item_reward = 604176685;
            public static final int item_search_anchor_tag = 604176686;
            public static final int item_search_correct_key = 604176687;
            public static final int item_search_game_tag = 604176688;
            public static final int item_search_header_history_1 = 604176689;
            public static final int item_search_header_hot = 604176690;
            public static final int item_search_history = 604176691;
            public static final int item_search_match = 604176692;
            public static final int item_search_match_header = 604176693;
            public static final int item_search_mix = 604176696;
            public static final int item_search_result =  604176697;
            public static final int item_search_result_anchor = 604176698;
            public static final int item_search_result_channel = 604176699;
            public static final int item_search_result_footer = 604176700;
            public static final int item_search_result_header_none = 604176701;
            public static final int item_search_result_header_topic = 604176702;
            public static final int item_search_result_title = 604176703;
            public static final int item_search_result_title_seperator = 604176704;
            public static final int item_search_result_topiclist = 604176705;
            public static final int item_search_result_yyid = 604176706;
            public static final int item_search_tag_match = 604176707;
            public static final int item_sharp_albums = 604176708;
            public static final int item_sign_day_of_month = 604176709;
            public static final int item_single_near_by_live_content = 604176710;
            public static final int item_tagview = 604176712;
            public static final int item_view_my_favor_shortvideo = 604176715;
            public static final int item_withdraw_month = 604176716;
            public static final int item_withdraw_record = 604176717;
            public static final int item_user_product_header = 604176714;
            public static final int item_upload_photo_pick = 604176713;

            public static final int layout_1931_main_activity = 604176718;
            public static final int layout_1931_shortcut_dialog = 604176719;
            public static final int layout_album_select = 604176720;
            public static final int layout_anchor_characteristic = 604176722;
            public static final int layout_anchor_characteristic_item = 604176723;
            public static final int layout_anchor_fans_item = 604176724;
            public static final int layout_anchor_fans_list = 604176725;
            public static final int layout_banner_gallery = 604176726;
            public static final int layout_btn_sendheart = 604176727;
            public static final int layout_bubble_barrag = 604176728;
            public static final int layout_cavalier_guid = 604176729;
            public static final int layout_channel_list_item = 604176730;
            public static final int layout_channel_room_slide_tip = 604176671;
            public static final int layout_channel_room_swipe_tip = 604176672;
            public static final int layout_common_popup_dialog = 604176673;
            public static final int layout_common_popup_dialog_button = 604176674;
            public static final int layout_common_popup_dialog_divider = 604176675;
            public static final int layout_common_popup_dialog_warn_button = 604176676;
            public static final int layout_common_title = 604176731;
            public static final int layout_country_select_activity= 604176732;
            public static final int layout_dynamic_token_dialog= 604176733;
            public static final int layout_empty_fans= 604176734;
            public static final int layout_empty_subscribe= 604176735;
            public static final int layout_fans_subscribe_list_item= 604176736;
            public static final int layout_favor_channel_item= 604176737;
            public static final int layout_favor_song_item= 604176738;
            public static final int layout_gallery_big_display= 604176739;
            public static final int layout_gallery_big_simple_display= 604176740;
            public static final int layout_gender_select= 604176741;
            public static final int layout_gender_select_dialog= 604176748;
            public static final int layout_grallery_big_detail_photos= 604176750;
            public static final int layout_grallery_pick_photos= 604176753;
            public static final int layout_help_guide= 604176756;
            public static final int layout_input_dialog= 604176758;
            public static final int layout_input_number= 604176759;
            public static final int layout_input_text_activity= 604176760;
            public static final int layout_js_web_act= 604176761;
            public static final int layout_known_dialog_big_tip= 604176762;
            public static final int layout_link_input_dialog= 604176694;
            public static final int layout_link_input_number= 604176695;
            public static final int layout_live_notice_item= 604176763;
            public static final int layout_live_notice_tips= 604176764;
            public static final int layout_living_home_fragment= 604176765;
            public static final int layout_living_home_sub_nav= 604176766;
            public static final int layout_living_home_sub_nav_fragment= 604176770;
            public static final int layout_living_label_page= 604176771;
            public static final int layout_living_module_nav= 604176772;
            public static final int layout_living_more_page= 604176773;
            public static final int layout_living_other_page= 604176774;
            public static final int layout_living_pre_list_loop= 604176775;
           public static final int layout_living_ranking_loop= 604176776;
            public static final int layout_living_side_slip_hlist_view= 604176777;
            public static final int layout_living_side_slip_hlist_view1= 604176778;
            public static final int layout_living_sub_nav_fragment= 604176779;
            public static final int layout_living_top_banner= 604176780;
            public static final int layout_loading_more= 604176711;
            public static final int layout_location_select_list= 604176781;
            public static final int layout_location_select_module= 604176782;
            public static final int layout_log_item= 604176783;
            public static final int layout_login_activity= 604176784;
            public static final int layout_login_popup_dialog= 604176785;
            public static final int layout_main_activity= 604176786;
            public static final int layout_main_tab_item_btn= 604176787;
            public static final int layout_main_tabhost= 604176788;
            public static final int layout_me_title_right= 604176789;
            public static final int layout_mobile_choose_channel_dialog= 604176721;
            public static final int layout_mobile_phone_auth_activity= 604176790;
            public static final int layout_mobile_phone_num_login_activity= 604176791;
            public static final int layout_moment_detail_bottom= 604176792;
            public static final int layout_moment_detail_tab= 604176793;
            public static final int layout_moment_menu= 604176794;
            public static final int layout_moment_title_right= 604176795;
            public static final int layout_momentnewlist= 604176797;
            public static final int layout_multi_photo_display= 604176798;
            public static final int layout_mychannel_item= 604176799;
            public static final int layout_mychannel_item_title= 604176800;
            public static final int layout_near_by_live_fragment= 604176801;
            public static final int layout_near_by_locate_tips= 604176802;
            public static final int layout_near_by_people_fragment= 604176803;
            public static final int layout_near_by_people_query_info= 604176804;
            public static final int layout_near_by_radar= 604176805;
            public static final int layout_new_person_page_bottom= 604176806;
            public static final int layout_new_person_page_common= 604176807;
            public static final int layout_new_person_page_header= 604176808;
            public static final int layout_new_person_page_infomation= 604176809;
            public static final int layout_new_person_page_living= 604176810;
            public static final int layout_ok_cancel_color_context_link_dialog= 604176742;
            public static final int layout_ok_cancel_color_link_dialog= 604176743;
            public static final int layout_ok_cancel_dialog=604176744;

            public static final int layout_ok_cancel_double_text2_link_dialog=604176745;
            public static final int layout_ok_cancel_double_text_dis_link_dialog=604176746;
            public static final int layout_ok_cancel_double_text_link_dialog=604176747;
            public static final int layout_ok_cancel_fps_dialog=604176811;
            public static final int layout_ok_cancle_no_more_notice=604176749;


            public static final int layout_ok_content_fps_dialog =  604176813;
            public static final int layout_ok_content_text_link_dialog=604176751;
            public static final int layout_ok_dialog=604176752;

            public static final int layout_ok_dialog_big_tip=604176814;
            public static final int layout_ok_double_text_dis_link_dialog=604176754;
            public static final int layout_ok_double_text_link_dialog=604176755;
            public static final int layout_ok_tip_top_dialog=604176815;
            public static final int layout_ok_tip_top_dialog2 = 604176757;
            public static final int layout_ol_business_web = 604176816;
            public static final int layout_paying_dialog = 604176817;
            public static final int layout_photo_display = 604176818;
            public static final int layout_photo_itemview = 604176819;
            public static final int layout_photo_pick_albums = 604176820;
            public static final int layout_photo_viewpager = 604176821;
            public static final int layout_pic_login_dialog = 604176822;
            public static final int layout_pic_login_ok_dialog = 604176823;
            public static final int layout_policy_activity = 604176824;
            public static final int layout_progress_bar_dialog = 604176767;
            public static final int layout_progress_dialog = 604176768;
            public static final int layout_progress_link_dialog = 604176769;
            public static final int layout_quality_select = 604176825;
            public static final int layout_recharenewlist = 604176826;
            public static final int layout_replay_del = 604176827;
            public static final int layout_search_match_plane_hint = 604176828;
            public static final int layout_select_province_city = 604176829;
            public static final int layout_select_province_city_item = 604176830;
            public static final int layout_set_password_activity = 604176831;
            public static final int layout_setting_invite_dialog= 604176832;

            public static final int layout_setting_item= 604176833;
            public static final int layout_sharp_girl_display= 604176834;
            public static final int layout_sharp_girl_photo= 604176835;
            public static final int layout_sharp_girl_pick_albums= 604176836;
            public static final int layout_sharp_girl_pick_photos= 604176837;
            public static final int layout_sharp_girl_right_btn= 604176838;
            public static final int layout_sharp_girl_title_more_layout= 604176839;
            public static final int layout_sharp_girl_upload_photo= 604176840;
            public static final int layout_sharp_girl_upload_video= 604176841;
            public static final int layout_sharp_girls_home= 604176842;
            public static final int layout_sharp_girls_title= 604176843;
            public static final int layout_sharp_gitl_tabs= 604176844;
            public static final int layout_shortcut_pay_toast= 604176845;
            public static final int layout_simple_text_title_right= 604176846;
            public static final int layout_sms_send_activity= 604176847;
            public static final int layout_sms_verification_activity= 604176848;
            public static final int layout_star_task_effect= 604176849;
            public static final int layout_startlive_tips= 604176850;
            public static final int layout_status_container= 604176796;
            public static final int layout_subscribe_item= 604176851;
            public static final int layout_subscribe_list_item=604176852;
            public static final int layout_subscribe_yfriend_item= 604176853;
            public static final int layout_suggest_activity= 604176854;
            public static final int layout_suggest_classify_detailed_item= 604176855;
            public static final int layout_suggest_classify_item= 604176856;
            public static final int layout_suggest_classifylist_detailed_foot= 604176857;
            public static final int layout_suggest_classifylist_detailed_head= 604176859;
            public static final int layout_suggest_classifylist_foot= 604176860;
            public static final int layout_tieba_item= 604176862;
            public static final int layout_tiezi_item= 604176864;
            public static final int layout_title_bar_right_anchor_info= 604176865;
            public static final int layout_title_bar_right_gallery_detail= 604176866;
            public static final int layout_title_bar_right_subscribe_list= 604176867;
            public static final int layout_title_ok_cancel_dialog= 604176868;
            public static final int layout_title_ok_dialog= 604176869;
            public static final int layout_titlebar_right_text= 604176812;
            public static final int layout_titlebar_right_text_extra= 604176870;
            public static final int layout_uimodule_morebutton_dialog= 604176871;
            public static final int layout_update_dialog= 604176872;
            public static final int layout_user_commonpoint_item= 604176873;
            public static final int layout_user_fanslist_item= 604176874;
            public static final int layout_viewpager_gallery_photo= 604176875;
            public static final int layout_web_style_spinner= 604176876;
            public static final int leak_canary_display_leak= 604176877;
            public static final int leak_canary_heap_dump_toast= 604176878;
            public static final int  leak_canary_leak_row= 604176879;
            public static final int leak_canary_ref_row= 604176880;
            public static final int  leak_canary_ref_top_row= 604176881;
            public static final int living_btn_animation= 604176882;
            public static final int living_grid_nav_layout= 604176883;
            public static final int living_nav_item= 604176884;
            public static final int living_nav_layout= 604176885;
            public static final int living_num_tip_layout= 604176886;

            public static final int m_item_msg_center_content3= 604176887;
            public static final int m_layout_simple_text_title_right= 604176888;
            public static final int melon_coin_record_empty= 604176889;
            public static final int module_near_by_live_play= 604176890;
            public static final int module_near_by_live_recommend_anchors= 604176891;
            public static final int module_near_by_live_title= 604176892;
            public static final int moment_commentlist_item= 604176893;
            public static final int moment_layout_loading_more= 604176894;
            public static final int moment_list_item_next= 604176895;
            public static final int moment_list_living_item= 604176896;
            public static final int near_by_live_popup_notice= 604176897;
            public static final int near_dialog_left_list_item= 604176898;
            public static final int near_dialog_right_list_item= 604176899;
            public static final int no_network_notification= 604176900;
            public static final int no_work_layout= 604176901;
            public static final int one_piece_tab_order_entrance= 604176902;
            public static final int pay_result= 604176903;
            public static final int person_page_graller_add_item= 604176904;
            public static final int person_page_graller_show_item= 604176905;
            public static final int personal_page_anchor_works_listfoot= 604176906;
            public static final int photo_pick_preview= 604176907;
            public static final int photo_upload= 604176908;
            public static final int photo_upload_preview= 604176909;
            public static final int quality_select_item= 604176910;
            public static final int search_result_game_activity= 604176911;
            public static final int search_result_game_fragment= 604176912;
            public static final int settint_item_devide_line= 604176913;

            public static final int sharp_girl_take_photo_choice_menu= 604176914;
            public static final int simple_toolbar= 604176915;
            public static final int toast_image= 604176916;
            public static final int toast_no_image= 604176917;
            public static final int ua_item_country= 604176918;
            public static final int user_fragment_no_data= 604176919;
            public static final int user_product_more_popwindow= 604176858;
            public static final int user_replay_item= 604176920;
            public static final int view_apprentice_contribution= 604176921;
            public static final int view_auto_slow_move_hint= 604176922;
            public static final int view_cash_layout= 604176923;
            public static final int view_comm_video_control= 604176924;
            public static final int view_daily_reward= 604176925;
            public static final int view_fill_invite_code_bar= 604176926;
            public static final int view_gift_amount_list_item= 604176861;
            public static final int view_gift_send_to_list_item= 604176927;
            public static final int view_item_task= 604176928;
            public static final int view_line_shadow= 604176863;
            public static final int view_moment_deatil_head_moment_info= 604176929;
            public static final int view_moment_deatil_tab= 604176930;
            public static final int view_receive_red_envelope= 604176931;
            public static final int view_swipe_task= 604176932;
            public static final int view_take_master_card= 604176933;
            public static final int view_take_master_invite_card= 604176934;
            public static final int view_task_banner= 604176935;
            public static final int view_task_title= 604176936;
            public static final int webview_dialogroot= 604176937;
            public static final int widget_comm_video_control= 604176938;
            public static final int withdraw_record_empty= 604176939;
            public static final int yy_header= 604176940;
            public static final int yy_special_header= 604176941;
            public static final int yyuiactionsheet_fragment= 604176942;
            public static final int yyuibutton_fragment= 604176943;
            public static final int yyuidialoguser_fragment= 604176944;
            public static final int yyuishowtips_fragment= 604176945;
            public static final int yyuitoast_fragment= 604176946;
        }
}
