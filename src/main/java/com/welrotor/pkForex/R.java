package com.welrotor.pkForex;

public final class R {
    public static final class array {
        public static final int bullions=0x7f070001;
        public static final int countries=0x7f070000;
    }
    public static final class attr {
    }
    public static final class bool {
        public static final int IsTablet=0x7f080000;
    }
    public static final class dimen {
        public static final int widget_margin=0x7f050000;
    }
    public static final class drawable {
        public static final int aed=0x7f020000;
        public static final int aud=0x7f020001;
        public static final int bhd=0x7f020002;
        public static final int bullion=0x7f020003;
        public static final int bullion_grey=0x7f020004;
        public static final int bullion_white=0x7f020005;
        public static final int cad=0x7f020006;
        public static final int chf=0x7f020007;
        public static final int cny=0x7f020008;
        public static final int currency=0x7f020009;
        public static final int currency_grey=0x7f02000a;
        public static final int currency_white=0x7f02000b;
        public static final int dkk=0x7f02000c;
        public static final int down_arrow=0x7f02000d;
        public static final int eur=0x7f02000e;
        public static final int gbp=0x7f02000f;
        public static final int hkd=0x7f020010;
        public static final int ic_launcher=0x7f020011;
        public static final int ic_menu_refresh=0x7f020012;
        public static final int inr=0x7f020013;
        public static final int jpy=0x7f020014;
        public static final int kwd=0x7f020015;
        public static final int welrotor_logo=0x7f020016;
        public static final int myr=0x7f020017;
        public static final int no_change=0x7f020018;
        public static final int nok=0x7f020019;
        public static final int nzd=0x7f02001a;
        public static final int omr=0x7f02001b;
        public static final int qar=0x7f02001c;
        public static final int sar=0x7f02001d;
        public static final int sek=0x7f02001e;
        public static final int sgd=0x7f02001f;
        public static final int thb=0x7f020020;
        public static final int up_arrow=0x7f020021;
        public static final int usd=0x7f020022;
        public static final int widget_9patch=0x7f020023;
        public static final int xag=0x7f020024;
        public static final int xau=0x7f020025;
        public static final int xpd=0x7f020026;
        public static final int xpt=0x7f020027;
    }
    public static final class id {
        public static final int about=0x7f0a0026;
        public static final int adView=0x7f0a0010;
        public static final int bName=0x7f0a0024;
        public static final int bPerGram=0x7f0a0023;
        public static final int bPerTola=0x7f0a0022;
        public static final int bottom_control_bar=0x7f0a0016;
        public static final int bottom_control_bar2=0x7f0a001e;
        public static final int button1=0x7f0a0005;
        public static final int cBuying=0x7f0a000c;
        public static final int cImage=0x7f0a0007;
        public static final int cName=0x7f0a0009;
        public static final int cPerGram=0x7f0a000d;
        public static final int cPerTola=0x7f0a000e;
        public static final int cSelling=0x7f0a000b;
        public static final int cSymbol=0x7f0a0008;
        public static final int dtextView1=0x7f0a0000;
        public static final int dtextView2=0x7f0a0001;
        public static final int dtextView3=0x7f0a0003;
        public static final int dtextView4=0x7f0a0004;
        public static final int empty1=0x7f0a0018;
        public static final int empty1b=0x7f0a0021;
        public static final int imageView1=0x7f0a0002;
        public static final int list1=0x7f0a0017;
        public static final int list2=0x7f0a0020;
        public static final int mainLayout=0x7f0a000f;
        public static final int tImage=0x7f0a000a;
        public static final int tab1=0x7f0a0011;
        public static final int tab2=0x7f0a0019;
        public static final int textView1=0x7f0a0013;
        public static final int textView1b=0x7f0a001b;
        public static final int textView2=0x7f0a0014;
        public static final int textView2b=0x7f0a001c;
        public static final int textView3=0x7f0a0015;
        public static final int textView3b=0x7f0a001d;
        public static final int textView4=0x7f0a0006;
        public static final int textView4b=0x7f0a001f;
        public static final int top_control_bar=0x7f0a0012;
        public static final int top_control_bar2=0x7f0a001a;
        public static final int update=0x7f0a0025;
    }
    public static final class layout {
        public static final int infodialog=0x7f030000;
        public static final int list_header=0x7f030001;
        public static final int listrow=0x7f030002;
        public static final int listrow2=0x7f030003;
        public static final int main=0x7f030004;
        public static final int widget_1=0x7f030005;
        public static final int widget_2=0x7f030006;
        public static final int widget_config=0x7f030007;
    }
    public static final class menu {
        public static final int menu=0x7f090000;
    }
    public static final class string {
        public static final int app_name=0x7f060001;
        public static final int hello=0x7f060000;
    }
    public static final class xml {
        public static final int widget=0x7f040000;
    }
}
