package com.pridelio.rinzzpaysdk;

public final class R {
    public static final class drawable {
        public static final int btn_alipay_selector = 0x7f02005e;
        public static final int btn_alipayt_checked = 0x7f02005f;
        public static final int btn_alipayt_nocheck = 0x7f020060;
        public static final int btn_close = 0x7f020065;
        public static final int btn_wechat_checked = 0x7f020066;
        public static final int btn_wechat_nocheck = 0x7f020067;
        public static final int btn_wxpay_selector = 0x7f020068;
        public static final int ic_launcher = 0x7f020075;
        public static final int img_bcg = 0x7f02007f;
        public static final int img_title = 0x7f020080;
    }
    public static final class id {
        public static final int img = 0x7f0c00d3;
        public static final int backBtn = 0x7f0c00d9;
        public static final int payAliBtn = 0x7f0c00d5;
        public static final int payBtnLayout = 0x7f0c00d4;
        public static final int payWxBtn = 0x7f0c00d6;
        public static final int progressBar = 0x7f0c00d8;
        public static final int progressLayout = 0x7f0c00d7;
    }
    public static final class layout {
        public static final int dialog_pay = 0x7f04002e;
    }
    public static final class string {
        public static final int app_name = 0x7f07001d;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f090097;
        public static final int AppTheme = 0x7f090098;
        public static final int payDialog = 0x7f09016d;
    }
}
