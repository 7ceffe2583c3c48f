package com.selbelia.ils.home;

public final class R {
    private R() {}

    public static final class color {
        public static final int app_bg = 2131099742;
        public static final int black = 2131099756;
        public static final int c3662EC = 2131099765;
        public static final int c436EF6 = 2131099766;
        public static final int c4C7DF3 = 2131099767;
        public static final int c8BDBFD = 2131099768;
        public static final int cB0B3BF = 2131099769;
        public static final int cB7CCFC = 2131099770;
        public static final int cD8E2FC = 2131099771;
        public static final int cE1E6EE = 2131099772;
        public static final int cEFF2F6 = 2131099773;
        public static final int cF2F3F5 = 2131099774;
        public static final int cF8F8FF = 2131099775;
        public static final int cF9F9F9 = 2131099776;
        public static final int c_005EE5 = 2131099777;
        public static final int c_0068FE = 2131099778;
        public static final int c_006CFE = 2131099779;
        public static final int c_0076FF = 2131099780;
        public static final int c_010102 = 2131099781;
        public static final int c_0256FF = 2131099782;
        public static final int c_060220 = 2131099783;
        public static final int c_0A000000 = 2131099784;
        public static final int c_0A1629 = 2131099785;
        public static final int c_121836 = 2131099786;
        public static final int c_17ABFB = 2131099787;
        public static final int c_181818 = 2131099788;
        public static final int c_191919 = 2131099789;
        public static final int c_1A3DBD7D = 2131099790;
        public static final int c_1AF04134 = 2131099791;
        public static final int c_21252E = 2131099792;
        public static final int c_27397F = 2131099793;
        public static final int c_2A65FF = 2131099794;
        public static final int c_2F2F2F = 2131099795;
        public static final int c_333333 = 2131099796;
        public static final int c_343434 = 2131099797;
        public static final int c_386BD7 = 2131099798;
        public static final int c_3B62DE = 2131099799;
        public static final int c_3D3D3D = 2131099800;
        public static final int c_3DBD7D = 2131099801;
        public static final int c_3F8CFF = 2131099802;
        public static final int c_484949 = 2131099803;
        public static final int c_4AA444 = 2131099804;
        public static final int c_4C84EF = 2131099805;
        public static final int c_4D4D4D = 2131099806;
        public static final int c_505363 = 2131099807;
        public static final int c_505364 = 2131099808;
        public static final int c_5E5E5E = 2131099809;
        public static final int c_636363 = 2131099810;
        public static final int c_66000000 = 2131099811;
        public static final int c_666666 = 2131099812;
        public static final int c_7D8592 = 2131099813;
        public static final int c_808497 = 2131099814;
        public static final int c_8B8B8B = 2131099815;
        public static final int c_929292 = 2131099816;
        public static final int c_999999 = 2131099817;
        public static final int c_A3A5B3 = 2131099818;
        public static final int c_A5A5A5 = 2131099819;
        public static final int c_A8A8A8 = 2131099820;
        public static final int c_ACACAC = 2131099821;
        public static final int c_B341556A = 2131099822;
        public static final int c_BBBEC5 = 2131099823;
        public static final int c_BCC0C3 = 2131099824;
        public static final int c_BEC2C8 = 2131099825;
        public static final int c_C44F4E = 2131099826;
        public static final int c_C5C5C5 = 2131099827;
        public static final int c_CCCCCC = 2131099828;
        public static final int c_CCE1FF = 2131099829;
        public static final int c_CDCDCD = 2131099830;
        public static final int c_D4E0FF = 2131099831;
        public static final int c_D6F6D2 = 2131099832;
        public static final int c_D7E1FF = 2131099833;
        public static final int c_D8D8D8 = 2131099834;
        public static final int c_D8E0F0 = 2131099835;
        public static final int c_DADEE6 = 2131099836;
        public static final int c_DAE2EF = 2131099837;
        public static final int c_DBDBDB = 2131099838;
        public static final int c_DCDCDC = 2131099839;
        public static final int c_DCE6FF = 2131099840;
        public static final int c_DDDDDD = 2131099841;
        public static final int c_DEE0E3 = 2131099842;
        public static final int c_DFF0FC = 2131099843;
        public static final int c_E2EFFF = 2131099844;
        public static final int c_E3E3E3 = 2131099845;
        public static final int c_E4E6E8 = 2131099846;
        public static final int c_E5000000 = 2131099847;
        public static final int c_E5E6EA = 2131099848;
        public static final int c_E5F2FF = 2131099849;
        public static final int c_E5F6FF = 2131099850;
        public static final int c_E8F0FD = 2131099851;
        public static final int c_EE2532 = 2131099852;
        public static final int c_EEEEEE = 2131099853;
        public static final int c_F04134 = 2131099854;
        public static final int c_F04135 = 2131099855;
        public static final int c_F0F0F0 = 2131099856;
        public static final int c_F0F1FB = 2131099857;
        public static final int c_F2F4F7 = 2131099858;
        public static final int c_F4F4F4 = 2131099859;
        public static final int c_F4F5F9 = 2131099860;
        public static final int c_F4F9FD = 2131099861;
        public static final int c_F4FAFF = 2131099862;
        public static final int c_F5FAFF = 2131099863;
        public static final int c_F65160 = 2131099864;
        public static final int c_F6F6F6 = 2131099865;
        public static final int c_F9F9F7 = 2131099866;
        public static final int c_FD4B4B = 2131099867;
        public static final int c_FEFFFF = 2131099868;
        public static final int c_FFE0E3 = 2131099869;
        public static final int c_FFF6F6F6 = 2131099870;
        public static final int c_white_60 = 2131099871;
        public static final int common_bg = 2131099888;
        public static final int common_bg1 = 2131099889;
        public static final int common_bg2 = 2131099890;
        public static final int common_bg_gray = 2131099891;
        public static final int common_bg_gray1 = 2131099892;
        public static final int common_bg_gray2 = 2131099893;
        public static final int common_black = 2131099894;
        public static final int common_black_12 = 2131099895;
        public static final int common_black_4 = 2131099896;
        public static final int common_black_40 = 2131099897;
        public static final int common_black_60 = 2131099898;
        public static final int common_black_8 = 2131099899;
        public static final int common_black_80 = 2131099900;
        public static final int common_black_85 = 2131099901;
        public static final int common_black_90 = 2131099902;
        public static final int common_blue = 2131099903;
        public static final int common_line = 2131099904;
        public static final int common_line1 = 2131099905;
        public static final int common_line2 = 2131099906;
        public static final int common_line3 = 2131099907;
        public static final int common_line4 = 2131099908;
        public static final int common_line5 = 2131099909;
        public static final int common_line6 = 2131099910;
        public static final int common_line7 = 2131099911;
        public static final int common_line8 = 2131099912;
        public static final int common_line9 = 2131099913;
        public static final int common_main = 2131099914;
        public static final int common_main1 = 2131099915;
        public static final int common_main1_press = 2131099916;
        public static final int common_main2 = 2131099917;
        public static final int common_main_nu = 2131099918;
        public static final int common_orange = 2131099919;
        public static final int common_red = 2131099920;
        public static final int common_red1 = 2131099921;
        public static final int common_red2 = 2131099922;
        public static final int common_red3 = 2131099923;
        public static final int common_red4 = 2131099924;
        public static final int common_text = 2131099925;
        public static final int common_text1 = 2131099926;
        public static final int common_text2 = 2131099927;
        public static final int common_text3 = 2131099928;
        public static final int common_text4 = 2131099929;
        public static final int common_text5 = 2131099930;
        public static final int common_text6 = 2131099931;
        public static final int common_text7 = 2131099932;
        public static final int common_text_blue = 2131099933;
        public static final int common_text_gray = 2131099934;
        public static final int common_text_gray1 = 2131099935;
        public static final int common_text_gray2 = 2131099936;
        public static final int common_text_gray3 = 2131099937;
        public static final int common_text_gray4 = 2131099938;
        public static final int common_text_gray5 = 2131099939;
        public static final int common_title = 2131099940;
        public static final int common_transparent = 2131099941;
        public static final int common_white = 2131099942;
        public static final int common_white_60 = 2131099943;
        public static final int lightGray = 2131100027;
        public static final int lightGrayDark = 2131100028;
        public static final int purple_200 = 2131100137;
        public static final int purple_500 = 2131100138;
        public static final int purple_700 = 2131100139;
        public static final int teal_200 = 2131100167;
        public static final int teal_700 = 2131100168;
        public static final int white = 2131100185;

        private color() {}
    }

    public static final class drawable {
        public static final int download_cancel_btn_selector = 2131230897;
        public static final int download_cancel_normal = 2131230898;
        public static final int download_cancel_press = 2131230899;
        public static final int download_icon = 2131230900;
        public static final int download_progress_horizontal = 2131230902;
        public static final int mpaas_update_btn = 2131231084;
        public static final int mpaas_update_close = 2131231085;
        public static final int ps_ic_trans_1px = 2131231146;
        public static final int upgrade_bg_update = 2131231241;
        public static final int upgrade_progress = 2131231242;

        private drawable() {}
    }

    public static final class id {
        public static final int about_process_icon = 2131296271;
        public static final int container = 2131296470;
        public static final int download_process_bar = 2131296521;
        public static final int download_process_title_txt = 2131296522;
        public static final int fl_btn = 2131296566;
        public static final int fl_title_container = 2131296567;
        public static final int iv_bg = 2131296792;
        public static final int iv_close = 2131296793;
        public static final int ll_net_error = 2131296831;
        public static final int pb = 2131296933;
        public static final int progress_text = 2131296961;
        public static final int relativeLayout1 = 2131296986;
        public static final int tv_btn = 2131297227;
        public static final int tv_camera = 2131297228;
        public static final int tv_content = 2131297229;
        public static final int tv_error_msg = 2131297230;
        public static final int tv_picture = 2131297237;
        public static final int tv_retry = 2131297238;
        public static final int tv_ver = 2131297241;
        public static final int tv_ver_title = 2131297242;
        public static final int update_cancel_btn = 2131297248;
        public static final int v_bg = 2131297268;
        public static final int v_flag = 2131297269;

        private id() {}
    }

    public static final class layout {
        public static final int activity_splash = 2131492897;
        public static final int dialog_img = 2131492991;
        public static final int download_progress = 2131492992;
        public static final int upgrade_dialog_update = 2131493120;
        public static final int web_activity = 2131493130;
        public static final int web_fragment = 2131493131;

        private layout() {}
    }

    public static final class mipmap {
        public static final int bg_splash = 2131558400;
        public static final int common_state_err = 2131558401;

        private mipmap() {}
    }

    public static final class string {
        public static final int apk_path = 2131755057;
        public static final int app_name = 2131755058;
        public static final int cancel = 2131755074;
        public static final int checking_upgrade = 2131755083;
        public static final int cur_ver_is = 2131755095;
        public static final int custom_interval_upgrade = 2131755098;
        public static final int custom_interval_upgrade_tip = 2131755099;
        public static final int data_invalid = 2131755100;
        public static final int default_interval_upgrade = 2131755103;
        public static final int default_interval_upgrade_tip = 2131755104;
        public static final int download_cancel = 2131755109;
        public static final int download_exception = 2131755110;
        public static final int download_finish = 2131755113;
        public static final int downloading = 2131755121;
        public static final int force_upgrade = 2131755136;
        public static final int has_no_new_version = 2131755290;
        public static final int install = 2131755433;
        public static final int install_new = 2131755436;
        public static final int multi_upgrade = 2131755566;
        public static final int notice = 2131755590;
        public static final int single_upgrade = 2131755663;
        public static final int unknown_upgrade_state = 2131755688;
        public static final int upgrade = 2131755692;
        public static final int upgrade_exception = 2131755694;
        public static final int upgrade_less_than_interval = 2131755695;
        public static final int upgrade_release = 2131755696;
        public static final int warning_updating = 2131755698;

        private string() {}
    }

    public static final class style {
        public static final int AppThemeNew = 2131820554;
        public static final int BlurDialog = 2131820771;
        public static final int Download_ProgressBar_Horizontal = 2131820777;
        public static final int Theme_DialogActivity = 2131820969;
        public static final int Theme_MyApplication = 2131821020;
        public static final int TransparentPopActivity = 2131821073;
        public static final int notify_progress = 2131821288;
        public static final int notify_title = 2131821289;
        public static final int splash_Theme = 2131821293;

        private style() {}
    }

    public static final class xml {
        public static final int backup_rules = 2131951616;
        public static final int data_extraction_rules = 2131951617;
        public static final int mpaas_file_paths = 2131951621;
        public static final int network_security_config = 2131951623;

        private xml() {}
    }
}
