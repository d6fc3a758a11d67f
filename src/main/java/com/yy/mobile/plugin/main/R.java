package com.yy.mobile.plugin.main;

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
    }
}
