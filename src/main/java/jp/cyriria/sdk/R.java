package jp.cyriria.sdk;

public final class R {
	public static final class style {
		public static final int AppBaseTheme = 0x7f070000;
		public static final int Animation = 0x7f070001;
		public static final int Animation_Activity = 0x7f070002;
		public static final int AppTheme = 0x7f070003;
		public static final int slideAnim = 0x7f070006;
	}

	public static final class string {
		public static final int apiKey = 0x7f060002;
		public static final int app_name = 0x7f060004;
		public static final int applicationId = 0x7f060005;
		public static final int bridgeMode = 0x7f060008;
		public static final int customUrlScheme = 0x7f06000b;
		public static final int gcmApiKey = 0x7f06000d;
		public static final int gcmSenderId = 0x7f06000e;
		public static final int loadingIndicatorText = 0x7f06000f;
		public static final int platform = 0x7f060010;
		public static final int providerId = 0x7f060011;
		public static final int region = 0x7f060012;
		public static final int splashDesc = 0x7f060013;
		public static final int terms_activity = 0x7f060017;
		public static final int useKinesis = 0x7f060018;
		public static final int version = 0x7f060019;
		public static final int webview_activity = 0x7f06001a;
		public static final int webview_backwardbtn = 0x7f06001b;
		public static final int webview_closebtn = 0x7f06001c;
		public static final int webview_forwardbtn = 0x7f06001d;
		public static final int webview_refleshbtn = 0x7f06001e;
	}

	public static final class raw {
		public static final int agreement_template = 0x7f050000;
		public static final int template = 0x7f050002;
	}

	public static final class layout {
		public static final int webview = 0x7f030001;
		public static final int webviewdialog = 0x7f030002;
	}

	public static final class id {
		public static final int backwardBtn = 0x7f090008;
		public static final int closeBtn = 0x7f09000c;
		public static final int footer = 0x7f090006;
		public static final int forwardBtn = 0x7f09000a;
		public static final int header = 0x7f090007;
		public static final int refleshBtn = 0x7f090009;
		public static final int root = 0x7f090004;
		public static final int titleView = 0x7f09000b;
		public static final int webView = 0x7f090005;
	}

	public static final class drawable {
		public static final int close_btn = 0x7f020001;
		public static final int ic_launcher = 0x7f020002;
		public static final int icons_spright_backallow = 0x7f02000c;
		public static final int icons_spright_backapp = 0x7f02000d;
		public static final int icons_spright_forwardallow = 0x7f02000e;
		public static final int icons_spright_reload = 0x7f02000f;
		public static final int login_background = 0x7f020010;
		public static final int webview_border = 0x7f020012;
	}

	public static final class animator {
		public static final int slide_in_left = 0x7f040000;
		public static final int slide_in_right = 0x7f040001;
		public static final int slide_out_left = 0x7f040002;
		public static final int slide_out_right = 0x7f040003;
	}
}
