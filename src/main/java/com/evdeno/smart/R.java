package com.evdeno.smart;

public final class R {
    public static final class styleable {
        /**
         * CircularSeekBar
         */
        public static final int [] CircularSeekBar = {
                0x7f03000e, 0x7f03000f, 0x7f030010, 0x7f030011,
                0x7f030012, 0x7f030013, 0x7f030019, 0x7f030038,
                0x7f03003a, 0x7f03003c, 0x7f030040, 0x7f030041,
                0x7f030042, 0x7f030043, 0x7f030044, 0x7f030045,
                0x7f030046, 0x7f030047, 0x7f030048, 0x7f030083,
                0x7f030098
        };
        public static final int CircularSeekBar_circle_color = 0;
        public static final int CircularSeekBar_circle_fill = 1;
        public static final int CircularSeekBar_circle_progress_color = 2;
        public static final int CircularSeekBar_circle_stroke_width = 3;
        public static final int CircularSeekBar_circle_x_radius = 4;
        public static final int CircularSeekBar_circle_y_radius = 5;
        public static final int CircularSeekBar_end_angle = 6;
        public static final int CircularSeekBar_lock_enabled = 7;
        public static final int CircularSeekBar_maintain_equal_circle = 8;
        public static final int CircularSeekBar_max = 9;
        public static final int CircularSeekBar_move_outside_circle = 10;
        public static final int CircularSeekBar_pointer_alpha_ontouch = 11;
        public static final int CircularSeekBar_pointer_color = 12;
        public static final int CircularSeekBar_pointer_halo_border_width = 13;
        public static final int CircularSeekBar_pointer_halo_color = 14;
        public static final int CircularSeekBar_pointer_halo_color_ontouch = 15;
        public static final int CircularSeekBar_pointer_halo_width = 16;
        public static final int CircularSeekBar_pointer_radius = 17;
        public static final int CircularSeekBar_progress = 18;
        public static final int CircularSeekBar_start_angle = 19;
        public static final int CircularSeekBar_use_custom_radii = 20;
        /**
         * CircleImageView
         */
        public static final int [] CircleImageView = {
                0x7f030003, 0x7f030004
        };
        public static final int CircleImageView_border_color = 0;
        public static final int CircleImageView_border_width = 1;
        /**
         * FocusImageView
         */
        public static final int [] FocusImageView = {
                0x7f03001a, 0x7f03001b, 0x7f03001c
        };
        public static final int FocusImageView_focus_fail_id = 0;
        public static final int FocusImageView_focus_focusing_id = 1;
        public static final int FocusImageView_focus_success_id = 2;
        /**
         * FontFamily
         */
        public static final int [] FontFamily = {
                0x7f03001e, 0x7f03001f, 0x7f030020, 0x7f030021,
                0x7f030022, 0x7f030023
        };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        /**
         * FontFamilyFont
         */
        public static final int [] FontFamilyFont = {
                0x7f03001d, 0x7f030024, 0x7f030025
        };
        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
        /**
         * LineView
         */
        public static final int [] LineView = {
                0x7f030015, 0x7f030016, 0x7f030017, 0x7f03002a,
                0x7f03002b, 0x7f03002c, 0x7f030036, 0x7f030039,
                0x7f030084, 0x7f030085, 0x7f030086, 0x7f030087,
                0x7f030088, 0x7f030089, 0x7f03008a, 0x7f03008b,
                0x7f03008c, 0x7f03008d
        };
        public static final int LineView_color_one = 0;
        public static final int LineView_color_three = 1;
        public static final int LineView_color_two = 2;
        public static final int LineView_index_one = 3;
        public static final int LineView_index_three = 4;
        public static final int LineView_index_two = 5;
        public static final int LineView_lineheight = 6;
        public static final int LineView_mMargin = 7;
        public static final int LineView_txt_color = 8;
        public static final int LineView_txt_color_sorce = 9;
        public static final int LineView_txt_one = 10;
        public static final int LineView_txt_size_sorce = 11;
        public static final int LineView_txt_sizeb = 12;
        public static final int LineView_txt_three = 13;
        public static final int LineView_txt_two = 14;
        public static final int LineView_txt_up = 15;
        public static final int LineView_txt_up_color = 16;
        public static final int LineView_txt_up_size = 17;
        /**
         * LoadingImageView
         */
        public static final int [] LoadingImageView = {
                0x7f03000d, 0x7f030028, 0x7f030029
        };
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        /**
         * MapAttrs
         */
        public static final int [] MapAttrs = {
                0x7f030000, 0x7f030006, 0x7f030007, 0x7f030008,
                0x7f030009, 0x7f03000a, 0x7f03000b, 0x7f03000c,
                0x7f030030, 0x7f030031, 0x7f030032, 0x7f030033,
                0x7f030037, 0x7f03003b, 0x7f03008e, 0x7f03008f,
                0x7f030090, 0x7f030091, 0x7f030092, 0x7f030093,
                0x7f030094, 0x7f030097, 0x7f030099
        };
        public static final int MapAttrs_ambientEnabled = 0;
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraMaxZoomPreference = 2;
        public static final int MapAttrs_cameraMinZoomPreference = 3;
        public static final int MapAttrs_cameraTargetLat = 4;
        public static final int MapAttrs_cameraTargetLng = 5;
        public static final int MapAttrs_cameraTilt = 6;
        public static final int MapAttrs_cameraZoom = 7;
        public static final int MapAttrs_latLngBoundsNorthEastLatitude = 8;
        public static final int MapAttrs_latLngBoundsNorthEastLongitude = 9;
        public static final int MapAttrs_latLngBoundsSouthWestLatitude = 10;
        public static final int MapAttrs_latLngBoundsSouthWestLongitude = 11;
        public static final int MapAttrs_liteMode = 12;
        public static final int MapAttrs_mapType = 13;
        public static final int MapAttrs_uiCompass = 14;
        public static final int MapAttrs_uiMapToolbar = 15;
        public static final int MapAttrs_uiRotateGestures = 16;
        public static final int MapAttrs_uiScrollGestures = 17;
        public static final int MapAttrs_uiTiltGestures = 18;
        public static final int MapAttrs_uiZoomControls = 19;
        public static final int MapAttrs_uiZoomGestures = 20;
        public static final int MapAttrs_useViewLifecycle = 21;
        public static final int MapAttrs_zOrderOnTop = 22;
        /**
         * SignInButton
         */
        public static final int [] SignInButton = {
                0x7f030005, 0x7f030014, 0x7f03004b
        };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        /**
         * TempImageView
         */
        public static final int [] TempImageView = {
                0x7f030001
        };
        public static final int TempImageView_animat_id = 0;
        /**
         * ViewPagerIndicator
         */
        public static final int [] ViewPagerIndicator = {
                0x7f03002f
        };
        public static final int ViewPagerIndicator_item_count = 0;
        /**
         * BallPulseFooter
         */
        public static final int [] BallPulseFooter = {
                0x7f03004d, 0x7f03004e, 0x7f03007c
        };
        public static final int BallPulseFooter_srlAnimatingColor = 0;
        public static final int BallPulseFooter_srlClassicsSpinnerStyle = 1;
        public static final int BallPulseFooter_srlNormalColor = 2;
        /**
         * BezierRadarHeader
         */
        public static final int [] BezierRadarHeader = {
                0x7f03004c, 0x7f03005e, 0x7f03007d
        };
        public static final int BezierRadarHeader_srlAccentColor = 0;
        public static final int BezierRadarHeader_srlEnableHorizontalDrag = 1;
        public static final int BezierRadarHeader_srlPrimaryColor = 2;
        /**
         * ButtonBarContainerTheme
         */
        public static final int [] ButtonBarContainerTheme = {
                0x7f03003e, 0x7f03003f
        };
        public static final int ButtonBarContainerTheme_metaButtonBarButtonStyle = 0;
        public static final int ButtonBarContainerTheme_metaButtonBarStyle = 1;
        /**
         * CirclePro
         */
        public static final int [] CirclePro = {
                0x7f030002, 0x7f030018, 0x7f030026, 0x7f030027,
                0x7f03002d, 0x7f03002e, 0x7f03003d, 0x7f030049,
                0x7f03004a, 0x7f030095, 0x7f030096
        };
        public static final int CirclePro_bgColor = 0;
        public static final int CirclePro_currProgress = 1;
        public static final int CirclePro_foreEndColor = 2;
        public static final int CirclePro_foreStartColor = 3;
        public static final int CirclePro_isCircleCorner = 4;
        public static final int CirclePro_isSolid = 5;
        public static final int CirclePro_maxProgress = 6;
        public static final int CirclePro_progressInitialPosition = 7;
        public static final int CirclePro_progressWidth = 8;
        public static final int CirclePro_useAnimation = 9;
        public static final int CirclePro_useGradient = 10;
        /**
         * ClassicsFooter
         */
        public static final int [] ClassicsFooter = {
                0x7f03004c, 0x7f03004e, 0x7f030052, 0x7f030053,
                0x7f030054, 0x7f030055, 0x7f030056, 0x7f030057,
                0x7f03006c, 0x7f03007d, 0x7f030081
        };
        public static final int ClassicsFooter_srlAccentColor = 0;
        public static final int ClassicsFooter_srlClassicsSpinnerStyle = 1;
        public static final int ClassicsFooter_srlDrawableArrow = 2;
        public static final int ClassicsFooter_srlDrawableArrowSize = 3;
        public static final int ClassicsFooter_srlDrawableMarginRight = 4;
        public static final int ClassicsFooter_srlDrawableProgress = 5;
        public static final int ClassicsFooter_srlDrawableProgressSize = 6;
        public static final int ClassicsFooter_srlDrawableSize = 7;
        public static final int ClassicsFooter_srlFinishDuration = 8;
        public static final int ClassicsFooter_srlPrimaryColor = 9;
        public static final int ClassicsFooter_srlTextSizeTitle = 10;
        /**
         * ClassicsHeader
         */
        public static final int [] ClassicsHeader = {
                0x7f03004c, 0x7f03004e, 0x7f030052, 0x7f030053,
                0x7f030054, 0x7f030055, 0x7f030056, 0x7f030057,
                0x7f03005f, 0x7f03006c, 0x7f03007d, 0x7f030080,
                0x7f030081, 0x7f030082
        };
        public static final int ClassicsHeader_srlAccentColor = 0;
        public static final int ClassicsHeader_srlClassicsSpinnerStyle = 1;
        public static final int ClassicsHeader_srlDrawableArrow = 2;
        public static final int ClassicsHeader_srlDrawableArrowSize = 3;
        public static final int ClassicsHeader_srlDrawableMarginRight = 4;
        public static final int ClassicsHeader_srlDrawableProgress = 5;
        public static final int ClassicsHeader_srlDrawableProgressSize = 6;
        public static final int ClassicsHeader_srlDrawableSize = 7;
        public static final int ClassicsHeader_srlEnableLastTime = 8;
        public static final int ClassicsHeader_srlFinishDuration = 9;
        public static final int ClassicsHeader_srlPrimaryColor = 10;
        public static final int ClassicsHeader_srlTextSizeTime = 11;
        public static final int ClassicsHeader_srlTextSizeTitle = 12;
        public static final int ClassicsHeader_srlTextTimeMarginTop = 13;
        /**
         * SmartRefreshLayout
         */
        public static final int [] SmartRefreshLayout = {
                0x7f03004c, 0x7f03004f, 0x7f030050, 0x7f030051,
                0x7f030058, 0x7f030059, 0x7f03005a, 0x7f03005b,
                0x7f03005c, 0x7f03005d, 0x7f030060, 0x7f030061,
                0x7f030062, 0x7f030063, 0x7f030064, 0x7f030065,
                0x7f030067, 0x7f030068, 0x7f030069, 0x7f03006a,
                0x7f03006d, 0x7f03006e, 0x7f030071, 0x7f030072,
                0x7f030073, 0x7f030074, 0x7f030075, 0x7f030076,
                0x7f030077, 0x7f030078, 0x7f030079, 0x7f03007a,
                0x7f03007d, 0x7f03007e
        };
        public static final int SmartRefreshLayout_srlAccentColor = 0;
        public static final int SmartRefreshLayout_srlDisableContentWhenLoading = 1;
        public static final int SmartRefreshLayout_srlDisableContentWhenRefresh = 2;
        public static final int SmartRefreshLayout_srlDragRate = 3;
        public static final int SmartRefreshLayout_srlEnableAutoLoadMore = 4;
        public static final int SmartRefreshLayout_srlEnableClipFooterWhenFixedBehind = 5;
        public static final int SmartRefreshLayout_srlEnableClipHeaderWhenFixedBehind = 6;
        public static final int SmartRefreshLayout_srlEnableFooterFollowWhenLoadFinished = 7;
        public static final int SmartRefreshLayout_srlEnableFooterTranslationContent = 8;
        public static final int SmartRefreshLayout_srlEnableHeaderTranslationContent = 9;
        public static final int SmartRefreshLayout_srlEnableLoadMore = 10;
        public static final int SmartRefreshLayout_srlEnableLoadMoreWhenContentNotFull = 11;
        public static final int SmartRefreshLayout_srlEnableNestedScrolling = 12;
        public static final int SmartRefreshLayout_srlEnableOverScrollBounce = 13;
        public static final int SmartRefreshLayout_srlEnableOverScrollDrag = 14;
        public static final int SmartRefreshLayout_srlEnablePreviewInEditMode = 15;
        public static final int SmartRefreshLayout_srlEnablePureScrollMode = 16;
        public static final int SmartRefreshLayout_srlEnableRefresh = 17;
        public static final int SmartRefreshLayout_srlEnableScrollContentWhenLoaded = 18;
        public static final int SmartRefreshLayout_srlEnableScrollContentWhenRefreshed = 19;
        public static final int SmartRefreshLayout_srlFixedFooterViewId = 20;
        public static final int SmartRefreshLayout_srlFixedHeaderViewId = 21;
        public static final int SmartRefreshLayout_srlFooterHeight = 22;
        public static final int SmartRefreshLayout_srlFooterInsetStart = 23;
        public static final int SmartRefreshLayout_srlFooterMaxDragRate = 24;
        public static final int SmartRefreshLayout_srlFooterTranslationViewId = 25;
        public static final int SmartRefreshLayout_srlFooterTriggerRate = 26;
        public static final int SmartRefreshLayout_srlHeaderHeight = 27;
        public static final int SmartRefreshLayout_srlHeaderInsetStart = 28;
        public static final int SmartRefreshLayout_srlHeaderMaxDragRate = 29;
        public static final int SmartRefreshLayout_srlHeaderTranslationViewId = 30;
        public static final int SmartRefreshLayout_srlHeaderTriggerRate = 31;
        public static final int SmartRefreshLayout_srlPrimaryColor = 32;
        public static final int SmartRefreshLayout_srlReboundDuration = 33;
        /**
         * SmartRefreshLayout_Layout
         */
        public static final int [] SmartRefreshLayout_Layout = {
                0x7f030034, 0x7f030035
        };
        public static final int SmartRefreshLayout_Layout_layout_srlBackgroundColor = 0;
        public static final int SmartRefreshLayout_Layout_layout_srlSpinnerStyle = 1;
        /**
         * TwoLevelHeader
         */
        public static final int [] TwoLevelHeader = {
                0x7f030066, 0x7f03006b, 0x7f03006f, 0x7f030070,
                0x7f03007b, 0x7f03007f
        };
        public static final int TwoLevelHeader_srlEnablePullToCloseTwoLevel = 0;
        public static final int TwoLevelHeader_srlEnableTwoLevel = 1;
        public static final int TwoLevelHeader_srlFloorDuration = 2;
        public static final int TwoLevelHeader_srlFloorRage = 3;
        public static final int TwoLevelHeader_srlMaxRage = 4;
        public static final int TwoLevelHeader_srlRefreshRage = 5;
    }

    public static final class style {
        public static final int ActionSheetDialogAnimation = 0x7f0d0000;
        public static final int ActionSheetDialogStyle = 0x7f0d0001;
        public static final int AppBaseTheme = 0x7f0d0002;
        public static final int AppTheme = 0x7f0d0003;
        public static final int TextAppearance_Compat_Notification = 0x7f0d0004;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0d0005;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0d0006;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0d0007;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0d0008;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f0d0009;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0d000a;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0d000b;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0d000c;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0d000d;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0d000e;
        public static final int Widget_Compat_NotificationActionText = 0x7f0d000f;
        public static final int date_picker_dialog = 0x7f0d0010;
        public static final int myLineView = 0x7f0d0011;
        public static final int select_anim = 0x7f0d0012;
        public static final int transparentFrameWindowStyle = 0x7f0d0013;
        public static final int video_detail_player = 0x7f0d0014;
        public static final int video_detail_player_bottom_btn = 0x7f0d0015;
    }

    public static final class string {
        public static final int Files = 0x7f0c0000;
        public static final int Fri = 0x7f0c0001;
        public static final int Image = 0x7f0c0002;
        public static final int Mon = 0x7f0c0003;
        public static final int QQ = 0x7f0c0004;
        public static final int SMS_reminder = 0x7f0c0005;
        public static final int Sat = 0x7f0c0006;
        public static final int Str_NUll = 0x7f0c0007;
        public static final int Sun = 0x7f0c0008;
        public static final int Thr = 0x7f0c0009;
        public static final int Thumbnail = 0x7f0c000a;
        public static final int Tue = 0x7f0c000b;
        public static final int Video = 0x7f0c000c;
        public static final int Vw_ProgressStr_Id = 0x7f0c000d;
        public static final int WeChat = 0x7f0c000e;
        public static final int Weather = 0x7f0c000f;
        public static final int Wed = 0x7f0c0010;
        public static final int action_settings = 0x7f0c0011;
        public static final int album_enter_select = 0x7f0c0012;
        public static final int album_message = 0x7f0c0013;
        public static final int album_phoot_select_all = 0x7f0c0014;
        public static final int album_phoot_unselect_all = 0x7f0c0015;
        public static final int album_photo_select_tip = 0x7f0c0016;
        public static final int album_title = 0x7f0c0017;
        public static final int api_cancel = 0x7f0c0018;
        public static final int app_name = 0x7f0c0019;
        public static final int call_reminder = 0x7f0c001a;
        public static final int cancel = 0x7f0c001b;
        public static final int cancel_action = 0x7f0c001c;
        public static final int common_cut = 0x7f0c001d;
        public static final int common_delete = 0x7f0c001e;
        public static final int common_edit = 0x7f0c001f;
        public static final int common_google_play_services_enable_button = 0x7f0c0020;
        public static final int common_google_play_services_enable_text = 0x7f0c0021;
        public static final int common_google_play_services_enable_title = 0x7f0c0022;
        public static final int common_google_play_services_install_button = 0x7f0c0023;
        public static final int common_google_play_services_install_text = 0x7f0c0024;
        public static final int common_google_play_services_install_title = 0x7f0c0025;
        public static final int common_google_play_services_notification_channel_name = 0x7f0c0026;
        public static final int common_google_play_services_notification_ticker = 0x7f0c0027;
        public static final int common_google_play_services_unknown_issue = 0x7f0c0028;
        public static final int common_google_play_services_unsupported_text = 0x7f0c0029;
        public static final int common_google_play_services_update_button = 0x7f0c002a;
        public static final int common_google_play_services_update_text = 0x7f0c002b;
        public static final int common_google_play_services_update_title = 0x7f0c002c;
        public static final int common_google_play_services_updating_text = 0x7f0c002d;
        public static final int common_google_play_services_wear_update_text = 0x7f0c002e;
        public static final int common_open_on_phone = 0x7f0c002f;
        public static final int common_signin_button_text = 0x7f0c0030;
        public static final int common_signin_button_text_long = 0x7f0c0031;
        public static final int complete_action = 0x7f0c0032;
        public static final int complete_target_sett = 0x7f0c0033;
        public static final int complete_target_step = 0x7f0c0034;
        public static final int deselect_all = 0x7f0c0035;
        public static final int disconnecting = 0x7f0c0036;
        public static final int easy_goal = 0x7f0c0037;
        public static final int first_disconnect_device = 0x7f0c0038;
        public static final int health_goal = 0x7f0c0039;
        public static final int hello_world = 0x7f0c003a;
        public static final int high_goal = 0x7f0c003b;
        public static final int hour = 0x7f0c003c;
        public static final int minute = 0x7f0c003d;
        public static final int mtk_loading = 0x7f0c003e;
        public static final int noti_key_a = 0x7f0c003f;
        public static final int noti_key_b = 0x7f0c0040;
        public static final int noti_key_c = 0x7f0c0041;
        public static final int noti_push = 0x7f0c0042;
        public static final int ok = 0x7f0c0043;
        public static final int personal_apps = 0x7f0c0044;
        public static final int pgcommon_share = 0x7f0c0045;
        public static final int save = 0x7f0c0046;
        public static final int save_suc = 0x7f0c0047;
        public static final int save_unsuc = 0x7f0c0048;
        public static final int second = 0x7f0c0049;
        public static final int select_all = 0x7f0c004a;
        public static final int select_date = 0x7f0c004b;
        public static final int srl_component_falsify = 0x7f0c004c;
        public static final int srl_content_empty = 0x7f0c004d;
        public static final int srl_footer_failed = 0x7f0c004e;
        public static final int srl_footer_finish = 0x7f0c004f;
        public static final int srl_footer_loading = 0x7f0c0050;
        public static final int srl_footer_nothing = 0x7f0c0051;
        public static final int srl_footer_pulling = 0x7f0c0052;
        public static final int srl_footer_refreshing = 0x7f0c0053;
        public static final int srl_footer_release = 0x7f0c0054;
        public static final int srl_header_failed = 0x7f0c0055;
        public static final int srl_header_finish = 0x7f0c0056;
        public static final int srl_header_loading = 0x7f0c0057;
        public static final int srl_header_pulling = 0x7f0c0058;
        public static final int srl_header_refreshing = 0x7f0c0059;
        public static final int srl_header_release = 0x7f0c005a;
        public static final int srl_header_secondary = 0x7f0c005b;
        public static final int srl_header_update = 0x7f0c005c;
        public static final int ssdk_alipay = 0x7f0c005d;
        public static final int ssdk_alipay_client_inavailable = 0x7f0c005e;
        public static final int ssdk_alipaymoments = 0x7f0c005f;
        public static final int ssdk_bluetooth = 0x7f0c0060;
        public static final int ssdk_dingding = 0x7f0c0061;
        public static final int ssdk_dont_keep_activitys_client = 0x7f0c0062;
        public static final int ssdk_douban = 0x7f0c0063;
        public static final int ssdk_dropbox = 0x7f0c0064;
        public static final int ssdk_email = 0x7f0c0065;
        public static final int ssdk_evernote = 0x7f0c0066;
        public static final int ssdk_facebook = 0x7f0c0067;
        public static final int ssdk_facebookmessenger = 0x7f0c0068;
        public static final int ssdk_facebookmessenger_client_inavailable = 0x7f0c0069;
        public static final int ssdk_flickr = 0x7f0c006a;
        public static final int ssdk_foursquare = 0x7f0c006b;
        public static final int ssdk_gender_female = 0x7f0c006c;
        public static final int ssdk_gender_male = 0x7f0c006d;
        public static final int ssdk_google_plus_client_inavailable = 0x7f0c006e;
        public static final int ssdk_googleplus = 0x7f0c006f;
        public static final int ssdk_instagram = 0x7f0c0070;
        public static final int ssdk_instagram_client_inavailable = 0x7f0c0071;
        public static final int ssdk_instapager_email_or_password_incorrect = 0x7f0c0072;
    }
}
