package com.galvator.defaultscreen;

public final class R {

    public static final class color {
        public static final int black = 2131034145;
        public static final int button_color1_nofocus = 2131034152;
        public static final int button_color1_onfocus = 2131034153;
        public static final int button_color2_nofocus = 2131034154;
        public static final int button_color2_onfocus = 2131034155;
        public static final int dkblue = 2131034204;
        public static final int dkgray = 2131034205;
        public static final int green = 2131034210;
        public static final int purple_200 = 2131034846;
        public static final int purple_500 = 2131034847;
        public static final int purple_700 = 2131034848;
        public static final int red = 2131034849;
        public static final int tact_blue = 2131034862;
        public static final int tact_dkgrey = 2131034863;
        public static final int tact_grey = 2131034864;
        public static final int tact_ltgrey = 2131034865;
        public static final int teal_200 = 2131034866;
        public static final int teal_700 = 2131034867;
        public static final int transact_blue = 2131034870;
        public static final int transact_yellow = 2131034871;
        public static final int transparent = 2131034872;
        public static final int white = 2131034873;

        private color() {
        }
    }

    public static final class drawable {
        public static final int button_close = 2131165314;
        public static final int button_color_green = 2131165315;
        public static final int button_color_nofocus = 2131165316;
        public static final int button_color_nofocus_black = 2131165317;
        public static final int button_color_nofocus_green = 2131165318;
        public static final int button_color_nofocus_red = 2131165319;
        public static final int button_color_onfocus = 2131165320;
        public static final int button_color_red = 2131165321;
        public static final int button_effect_black = 2131165322;
        public static final int button_effect_green = 2131165323;
        public static final int button_effect_red = 2131165324;
        public static final int button_icons = 2131165325;
        public static final int button_roundcorners_gradient_filled = 2131165326;
        public static final int ic_launcher_background = 2131165336;
        public static final int ic_launcher_foreground = 2131165337;
        public static final int icon_arrow_left = 2131165346;
        public static final int icon_blank = 2131165347;
        public static final int icon_bluetooth = 2131165348;
        public static final int icon_bohaactivate = 2131165349;
        public static final int icon_bohaops = 2131165350;
        public static final int icon_bohaverify = 2131165351;
        public static final int icon_deviceinfo = 2131165352;
        public static final int icon_display = 2131165353;
        public static final int icon_esn = 2131165354;
        public static final int icon_ethernet = 2131165355;
        public static final int icon_printdemo = 2131165356;
        public static final int icon_resetops = 2131165357;
        public static final int icon_speedtest = 2131165358;
        public static final int icon_support = 2131165359;
        public static final int icon_surefox = 2131165360;
        public static final int icon_switches = 2131165361;
        public static final int icon_transparent = 2131165362;
        public static final int icon_updateops = 2131165363;
        public static final int icon_utilities = 2131165364;
        public static final int icon_utilitypanel = 2131165365;
        public static final int icon_volume = 2131165366;
        public static final int icon_web = 2131165367;
        public static final int icon_web2 = 2131165368;
        public static final int icon_wifi = 2131165369;
        public static final int menu_icon = 2131165391;
        public static final int round_settings_24 = 2131165442;
        public static final int wallpaper_t2 = 2131165446;

        private drawable() {
        }
    }

    public static final class id {
        public static final int btn_Update = 2131230818;
        public static final int btn_WarehouseReady = 2131230819;
        public static final int edit_DNS = 2131230893;
        public static final int edit_Gateway = 2131230894;
        public static final int edit_IPAddress = 2131230895;
        public static final int edit_SubnetMask = 2131230896;
        public static final int img_AndroidSettings = 2131230944;
        public static final int img_BOHAActivate = 2131230945;
        public static final int img_BOHAOps = 2131230946;
        public static final int img_BOHAVerify = 2131230947;
        public static final int img_Bluetooth = 2131230948;
        public static final int img_ESNReg = 2131230949;
        public static final int img_Ethernet = 2131230950;
        public static final int img_PrintDemo = 2131230951;
        public static final int img_UtilityPanel = 2131230952;
        public static final int img_WebBrowser = 2131230953;
        public static final int img_WiFi = 2131230954;
        public static final int imgbtn_BackButton = 2131230955;
        public static final int linear_AndroidSettings = 2131230974;
        public static final int linear_BOHAActivate = 2131230975;
        public static final int linear_BOHAOps = 2131230976;
        public static final int linear_BOHAVerify = 2131230977;
        public static final int linear_Bluetooth = 2131230978;
        public static final int linear_ESNReg = 2131230979;
        public static final int linear_Ethernet = 2131230980;
        public static final int linear_PrintDemo = 2131230981;
        public static final int linear_StaticIPInfo = 2131230982;
        public static final int linear_TopBar = 2131230983;
        public static final int linear_UtilityPanel = 2131230984;
        public static final int linear_WebBrowser = 2131230985;
        public static final int linear_WiFi = 2131230986;
        public static final int main = 2131230990;
        public static final int radio_DHCP = 2131231092;
        public static final int radio_StaticIP = 2131231093;
        public static final int tv_ConnectionType = 2131231224;
        public static final int tv_Ethernet = 2131231225;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_ethernet = 2131427356;
        public static final int activity_main = 2131427357;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131558400;
        public static final int ic_launcher_round = 2131558401;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689500;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_DefaultScreen = 2131755544;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2131886080;
        public static final int data_extraction_rules = 2131886081;

        private xml() {
        }
    }

    private R() {
    }
}
