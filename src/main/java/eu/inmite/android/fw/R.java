package eu.inmite.android.fw;

public final class R {
	public static final class attr {
		public static final int bmbItemStyle = 0x7f01005c;
		public static final int bmbStyle = 0x7f01005d;
		public static final int bmb_background = 0x7f01005b;
		public static final int bmb_overflowIcon = 0x7f010059;
		public static final int bmb_separator = 0x7f01005a;
		public static final int layout_minTitleWidth = 0x7f01007f;
		public static final int layout_preferTitle = 0x7f010080;
		public static final int layout_titleGravity = 0x7f010081;
	}
	public static final class bool {
		public static final int config_fw_allowForceDebug = 0x7f060006;
		public static final int ga_autoActivityTracking = 0x7f060007;
		public static final int ga_reportUncaughtExceptions = 0x7f060008;
	}
	public static final class color {
		public static final int menu_separator_gray = 0x7f070021;
	}
	public static final class dimen {
		public static final int bottombar_button_height = 0x7f080011;
		public static final int bottombar_button_width = 0x7f080012;
		public static final int grid_1 = 0x7f080018;
		public static final int grid_10 = 0x7f080019;
		public static final int grid_11 = 0x7f08001a;
		public static final int grid_12 = 0x7f08001b;
		public static final int grid_13 = 0x7f08001c;
		public static final int grid_14 = 0x7f08001d;
		public static final int grid_15 = 0x7f08001e;
		public static final int grid_16 = 0x7f08001f;
		public static final int grid_17 = 0x7f080020;
		public static final int grid_18 = 0x7f080021;
		public static final int grid_19 = 0x7f080022;
		public static final int grid_2 = 0x7f080023;
		public static final int grid_20 = 0x7f080024;
		public static final int grid_21 = 0x7f080025;
		public static final int grid_22 = 0x7f080026;
		public static final int grid_23 = 0x7f080027;
		public static final int grid_24 = 0x7f080028;
		public static final int grid_25 = 0x7f080029;
		public static final int grid_26 = 0x7f08002a;
		public static final int grid_27 = 0x7f08002b;
		public static final int grid_28 = 0x7f08002c;
		public static final int grid_29 = 0x7f08002d;
		public static final int grid_3 = 0x7f08002e;
		public static final int grid_30 = 0x7f08002f;
		public static final int grid_31 = 0x7f080030;
		public static final int grid_32 = 0x7f080031;
		public static final int grid_33 = 0x7f080032;
		public static final int grid_34 = 0x7f080033;
		public static final int grid_35 = 0x7f080034;
		public static final int grid_36 = 0x7f080035;
		public static final int grid_37 = 0x7f080036;
		public static final int grid_38 = 0x7f080037;
		public static final int grid_39 = 0x7f080038;
		public static final int grid_4 = 0x7f080039;
		public static final int grid_40 = 0x7f08003a;
		public static final int grid_41 = 0x7f08003b;
		public static final int grid_42 = 0x7f08003c;
		public static final int grid_43 = 0x7f08003d;
		public static final int grid_44 = 0x7f08003e;
		public static final int grid_45 = 0x7f08003f;
		public static final int grid_46 = 0x7f080040;
		public static final int grid_47 = 0x7f080041;
		public static final int grid_48 = 0x7f080042;
		public static final int grid_49 = 0x7f080043;
		public static final int grid_5 = 0x7f080044;
		public static final int grid_50 = 0x7f080045;
		public static final int grid_6 = 0x7f08004b;
		public static final int grid_7 = 0x7f08004f;
		public static final int grid_8 = 0x7f080052;
		public static final int grid_9 = 0x7f080053;
		public static final int grid_half = 0x7f080055;
	}
	public static final class drawable {
		public static final int bg_content_menu = 0x7f020070;
		public static final int ic_indicator_error = 0x7f0200bd;
		public static final int ic_indicator_ok = 0x7f0200be;
	}
	public static final class id {
		public static final int bottom = 0x7f090027;
		public static final int bottom_bar_overflow = 0x7f090003;
		public static final int center = 0x7f090028;
		public static final int image_loader_tag_id = 0x7f090006;
		public static final int message_configuration_loaded = 0x7f090007;
		public static final int message_configuration_loading_failed = 0x7f090008;
		public static final int message_connectivity_offline = 0x7f090009;
		public static final int message_connectivity_online = 0x7f09000a;
		public static final int message_service_available = 0x7f09000b;
		public static final int popupMenu = 0x7f090012;
		public static final int root_container = 0x7f090063;
		public static final int top = 0x7f090034;
		public static final int update_service_progress_started = 0x7f090018;
		public static final int update_service_progress_stoped = 0x7f090019;
	}
	public static final class integer {
		public static final int ga_dispatchPeriod = 0x7f0a0001;
	}
	public static final class layout {
		public static final int activity_singlepane_empty = 0x7f03001b;
		public static final int preference_list_content = 0x7f030067;
	}
	public static final class string {
		public static final int ab_menu_about = 0x7f0c0000;
		public static final int and = 0x7f0c001d;
		public static final int app_name = 0x7f0c0022;
		public static final int cancel = 0x7f0c002d;
		public static final int com_example_app_BaseActivity = 0x7f0c0037;
		public static final int config_crittercism_app_key = 0x7f0c003b;
		public static final int config_flurry_api_key = 0x7f0c003d;
		public static final int config_fw_logLevelForNonDebugBuilds = 0x7f0c003e;
		public static final int config_fw_logtag = 0x7f0c003f;
		public static final int day_earlier = 0x7f0c0049;
		public static final int day_later = 0x7f0c004a;
		public static final int day_today = 0x7f0c004b;
		public static final int day_tomorrow = 0x7f0c004c;
		public static final int day_week = 0x7f0c004d;
		public static final int day_week_next = 0x7f0c004e;
		public static final int day_yesterday = 0x7f0c004f;
		public static final int description_overflow = 0x7f0c0057;
		public static final int error_network_error = 0x7f0c0066;
		public static final int error_network_offline = 0x7f0c0067;
		public static final int error_server_down = 0x7f0c0069;
		public static final int ga_logLevel = 0x7f0c007a;
		public static final int ga_trackingId = 0x7f0c007b;
		public static final int loading = 0x7f0c0083;
		public static final int no = 0x7f0c0095;
		public static final int ok = 0x7f0c009e;
		public static final int remove_item = 0x7f0c00d3;
		public static final int rename_item = 0x7f0c00d4;
		public static final int rename_item_name_to = 0x7f0c00d5;
		public static final int rename_item_new_name = 0x7f0c00d6;
		public static final int separator = 0x7f0c00f8;
		public static final int share_by = 0x7f0c00f9;
		public static final int yes = 0x7f0c0111;
	}
	public static final class styleable {
		public static final int[] BottomMenuBarStyles = {
			0x7f01005c, 0x7f01005d
		};
		public static final int BottomMenuBarStyles_bmbItemStyle = 0;
		public static final int BottomMenuBarStyles_bmbStyle = 1;
		public static final int[] BottomMenuBar = {
			0x7f010059, 0x7f01005a, 0x7f01005b
		};
		public static final int BottomMenuBar_bmb_background = 2;
		public static final int BottomMenuBar_bmb_overflowIcon = 0;
		public static final int BottomMenuBar_bmb_separator = 1;
		public static final int[] RowHolderLayout = {
			0x7f01007f, 0x7f010080, 0x7f010081
		};
		public static final int RowHolderLayout_layout_minTitleWidth = 0;
		public static final int RowHolderLayout_layout_preferTitle = 1;
		public static final int RowHolderLayout_layout_titleGravity = 2;
	};
}
