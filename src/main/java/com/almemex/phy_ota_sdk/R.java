package com.almemex.phy_ota_sdk;

public final class R {
	public static final class attr {
		public static final int font = 0x7f03001d;
		public static final int fontProviderAuthority = 0x7f03001e;
		public static final int fontProviderCerts = 0x7f03001f;
		public static final int fontProviderFetchStrategy = 0x7f030020;
		public static final int fontProviderFetchTimeout = 0x7f030021;
		public static final int fontProviderPackage = 0x7f030022;
		public static final int fontProviderQuery = 0x7f030023;
		public static final int fontStyle = 0x7f030024;
		public static final int fontWeight = 0x7f030025;
	}

	public static final class bool {
		public static final int abc_action_bar_embed_tabs = 0x7f040000;
	}

	public static final class color {
		public static final int notification_action_color_filter = 0x7f050052;
		public static final int notification_icon_bg_color = 0x7f050053;
		public static final int primary_text_default_material_dark = 0x7f050055;
		public static final int ripple_material_light = 0x7f050057;
		public static final int secondary_text_default_material_dark = 0x7f050058;
		public static final int secondary_text_default_material_light = 0x7f050059;
	}

	public static final class dimen {
		public static final int compat_button_inset_horizontal_material = 0x7f060005;
		public static final int compat_button_inset_vertical_material = 0x7f060006;
		public static final int compat_button_padding_horizontal_material = 0x7f060007;
		public static final int compat_button_padding_vertical_material = 0x7f060008;
		public static final int compat_control_corner_material = 0x7f060009;
		public static final int notification_action_icon_size = 0x7f06004c;
		public static final int notification_action_text_size = 0x7f06004d;
		public static final int notification_big_circle_margin = 0x7f06004e;
		public static final int notification_content_margin_start = 0x7f06004f;
		public static final int notification_large_icon_height = 0x7f060050;
		public static final int notification_large_icon_width = 0x7f060051;
		public static final int notification_main_column_padding_top = 0x7f060052;
		public static final int notification_media_narrow_margin = 0x7f060053;
		public static final int notification_right_icon_size = 0x7f060054;
		public static final int notification_right_side_padding_top = 0x7f060055;
		public static final int notification_small_icon_background_padding = 0x7f060056;
		public static final int notification_small_icon_size_as_large = 0x7f060057;
		public static final int notification_subtext_size = 0x7f060058;
		public static final int notification_top_pad = 0x7f060059;
		public static final int notification_top_pad_large_text = 0x7f06005a;
	}

	public static final class drawable {
		public static final int notification_action_background = 0x7f070104;
		public static final int notification_bg = 0x7f070105;
		public static final int notification_bg_low = 0x7f070106;
		public static final int notification_bg_low_normal = 0x7f070107;
		public static final int notification_bg_low_pressed = 0x7f070108;
		public static final int notification_bg_normal = 0x7f070109;
		public static final int notification_bg_normal_pressed = 0x7f07010a;
		public static final int notification_icon_background = 0x7f07010b;
		public static final int notification_template_icon_bg = 0x7f07010c;
		public static final int notification_template_icon_low_bg = 0x7f07010d;
		public static final int notification_tile_bg = 0x7f07010e;
		public static final int notify_panel_notification_icon_bg = 0x7f070118;
	}

	public static final class id {
		public static final int action_container = 0x7f080015;
		public static final int action_divider = 0x7f080016;
		public static final int action_image = 0x7f080017;
		public static final int action_text = 0x7f080018;
		public static final int actions = 0x7f080019;
		public static final int async = 0x7f08001f;
		public static final int blocking = 0x7f080022;
		public static final int checkbox = 0x7f080070;
		public static final int chronometer = 0x7f080074;
		public static final int content = 0x7f080093;
		public static final int forever = 0x7f0800bc;
		public static final int icon = 0x7f0800c6;
		public static final int icon_group = 0x7f0800c7;
		public static final int image = 0x7f0800c9;
		public static final int info = 0x7f0800f1;
		public static final int italic = 0x7f0800f2;
		public static final int line1 = 0x7f080134;
		public static final int line3 = 0x7f080135;
		public static final int none = 0x7f080169;
		public static final int normal = 0x7f08016a;
		public static final int notification_background = 0x7f08016b;
		public static final int notification_main_column = 0x7f08016c;
		public static final int notification_main_column_container = 0x7f08016d;
		public static final int right_icon = 0x7f08019e;
		public static final int right_side = 0x7f08019f;
		public static final int text = 0x7f08024b;
		public static final int text2 = 0x7f08024c;
		public static final int time = 0x7f08024e;
		public static final int title = 0x7f08024f;
	}

	public static final class integer {
		public static final int cancel_button_image_alpha = 0x7f090000;
		public static final int status_bar_notification_info_maxnum = 0x7f090002;
	}

	public static final class layout {
		public static final int notification_action = 0x7f0a0049;
		public static final int notification_action_tombstone = 0x7f0a004a;
		public static final int notification_template_custom_big = 0x7f0a0051;
		public static final int notification_template_icon_group = 0x7f0a0052;
		public static final int notification_template_part_chronometer = 0x7f0a0056;
		public static final int notification_template_part_time = 0x7f0a0057;
	}

	public static final class string {
		public static final int app_name = 0x7f0c0019;
		public static final int status_bar_notification_info_overflow = 0x7f0c00ef;
	}

	public static final class style {
		public static final int TextAppearance_Compat_Notification = 0x7f0d0004;
		public static final int TextAppearance_Compat_Notification_Info = 0x7f0d0005;
		public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0d0007;
		public static final int TextAppearance_Compat_Notification_Time = 0x7f0d000a;
		public static final int TextAppearance_Compat_Notification_Title = 0x7f0d000c;
		public static final int Widget_Compat_NotificationActionContainer = 0x7f0d000e;
		public static final int Widget_Compat_NotificationActionText = 0x7f0d000f;
	}

	public static final class styleable {
		public static final int[] FontFamily = { 2130903070, 2130903071,
				2130903072, 2130903073, 2130903074, 2130903075 };
		public static final int[] FontFamilyFont = { 2130903069, 2130903076,
				2130903077 };
		public static final int FontFamilyFont_font = 0;
		public static final int FontFamilyFont_fontStyle = 1;
		public static final int FontFamilyFont_fontWeight = 2;
		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderCerts = 1;
		public static final int FontFamily_fontProviderFetchStrategy = 2;
		public static final int FontFamily_fontProviderFetchTimeout = 3;
		public static final int FontFamily_fontProviderPackage = 4;
		public static final int FontFamily_fontProviderQuery = 5;
	}
}
