package com.alipay.sdk.pay.lib;

public final class R {
    public static final class drawable {
        public static final int msp_demo_title = 2130837931;
        public static final int msp_demo_title_bg = 2130837932;
        public static final int msp_icon = 2130837933;
        public static final int special_icon1 = 2130838058;
        public static final int special_icon2 = 2130838059;
    }

    public static final class id {
        public static final int check = 2131362359;
        public static final int fragment = 2131362360;
        public static final int pay = 2131362145;
        public static final int product_price = 2131362358;
        public static final int product_subject = 2131362357;
    }

    public static final class layout {
        public static final int pay_external = 2130903181;
        public static final int pay_main = 2130903182;
    }

    public static final class string {
        public static final int app_name = 2131099748;
    }
}
