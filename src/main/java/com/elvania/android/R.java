package com.elvania.android;

public final class R {
    public static final class anim {
        public static final int alpha=0x7f040000;
        public static final int fade_in=0x7f040001;
        public static final int fade_out=0x7f040002;
        public static final int umeng_share_popup_enter=0x7f040003;
        public static final int umeng_share_popup_exit=0x7f040004;
    }
    public static final class array {
        public static final int entrence=0x7f050000;
        public static final int weibo_entrence=0x7f050001;
    }
    public static final class attr {
        public static final int interval=0x7f010001;
        /** 广告关键词
         */
        public static final int keywords=0x7f010000;
        public static final int type=0x7f010002;
    }
    public static final class color {
        public static final int black=0x7f060001;
        public static final int blue=0x7f060002;
        public static final int color001=0x7f060006;
        public static final int listcolor1=0x7f060007;
        public static final int listcolor2=0x7f060008;
        public static final int red=0x7f060005;
        public static final int touming=0x7f060003;
        public static final int txtblue=0x7f060004;
        public static final int white=0x7f060000;
    }
    public static final class drawable {
        public static final int ani=0x7f020000;
        public static final int bodybg=0x7f020001;
        public static final int ic_launcher=0x7f020002;
        public static final int left=0x7f020003;
        public static final int more=0x7f020004;
        public static final int radiobg=0x7f020005;
        public static final int right=0x7f020006;
        public static final int tab_download_selected=0x7f020007;
        public static final int tab_online_selected=0x7f020008;
        public static final int umeng_share_bg_gridview=0x7f020009;
        public static final int umeng_share_bg_shareitem_nor=0x7f02000a;
        public static final int umeng_share_bg_shareitem_sel=0x7f02000b;
        public static final int umeng_share_face_01=0x7f02000c;
        public static final int umeng_share_face_02=0x7f02000d;
        public static final int umeng_share_face_03=0x7f02000e;
        public static final int umeng_share_face_04=0x7f02000f;
        public static final int umeng_share_face_05=0x7f020010;
        public static final int umeng_share_face_06=0x7f020011;
        public static final int umeng_share_face_07=0x7f020012;
        public static final int umeng_share_face_08=0x7f020013;
        public static final int umeng_share_face_09=0x7f020014;
        public static final int umeng_share_face_10=0x7f020015;
        public static final int umeng_share_face_11=0x7f020016;
        public static final int umeng_share_face_12=0x7f020017;
        public static final int umeng_share_gridview_item=0x7f020018;
        public static final int umeng_share_gridview_item_sel=0x7f020019;
        public static final int umeng_share_logo_doub=0x7f02001a;
        public static final int umeng_share_logo_renren=0x7f02001b;
        public static final int umeng_share_logo_sina=0x7f02001c;
        public static final int umeng_share_logo_tenc=0x7f02001d;
        public static final int umeng_share_send=0x7f02001e;
        public static final int umeng_share_send_button_nor=0x7f02001f;
        public static final int umeng_share_send_button_sel=0x7f020020;
        public static final int umeng_share_shareitem=0x7f020021;
        public static final int umeng_share_shareto=0x7f020022;
        public static final int umeng_share_shareto_stroke=0x7f020023;
        public static final int umeng_share_shareto_title=0x7f020024;
        public static final int umeng_share_update_bottom=0x7f020025;
        public static final int umeng_share_update_button=0x7f020026;
        public static final int umeng_share_update_button_nor=0x7f020027;
        public static final int umeng_share_update_button_sel=0x7f020028;
        public static final int umeng_share_update_main=0x7f020029;
        public static final int weibo_left=0x7f02002a;
        public static final int weibo_right=0x7f02002b;
    }
    public static final class id {
        public static final int FrameLayout01=0x7f070006;
        public static final int Gallery01=0x7f070008;
        public static final int JapFile=0x7f07001d;
        public static final int JapScrollView=0x7f07001b;
        public static final int ScrollViewAbout=0x7f070012;
        public static final int ShortcutRadioGroup=0x7f070029;
        public static final int Shortcut_Next_Time=0x7f07002c;
        public static final int Shortcut_No=0x7f07002b;
        public static final int Shortcut_Yes=0x7f07002a;
        public static final int ad=0x7f070016;
        public static final int ad_about=0x7f070011;
        public static final int ad_main=0x7f07001c;
        public static final int ad_reader=0x7f07002d;
        public static final int ad_space3=0x7f07004a;
        public static final int ad_umeng=0x7f07003f;
        public static final int background=0x7f070039;
        public static final int bottom=0x7f070044;
        public static final int btn=0x7f070033;
        public static final int btnFaces=0x7f070045;
        public static final int btnFrom=0x7f070047;
        public static final int btnSend=0x7f070048;
        public static final int btnToRenR=0x7f070037;
        public static final int btnToSina=0x7f070035;
        public static final int btnToTenc=0x7f070032;
        public static final int btnTopic=0x7f070046;
        public static final int cancel=0x7f070004;
        public static final int edit=0x7f070040;
        public static final int exit=0x7f070002;
        public static final int goback=0x7f070003;
        public static final int gridView=0x7f070043;
        public static final int image=0x7f070041;
        public static final int imageView=0x7f070005;
        public static final int imageView1=0x7f07000b;
        public static final int imageView2=0x7f07000a;
        public static final int imageViewMore=0x7f07000c;
        public static final int mail=0x7f070026;
        public static final int main=0x7f07003e;
        public static final int message=0x7f070025;
        public static final int mobfoxContent=0x7f070009;
        public static final int myRadioGroup=0x7f070000;
        public static final int myRadioGroupPoint=0x7f07000d;
        public static final int myRadioGroupShare=0x7f070024;
        public static final int nickName=0x7f070042;
        public static final int online_ad_space_reader=0x7f07001e;
        public static final int online_rl_before=0x7f070022;
        public static final int online_rl_next=0x7f070023;
        public static final int online_rl_set=0x7f070020;
        public static final int online_rl_share=0x7f070021;
        public static final int online_webView=0x7f07001f;
        public static final int radioOnlineDownLoad=0x7f070018;
        public static final int radiodownload=0x7f070019;
        public static final int radioonline=0x7f07001a;
        public static final int rate=0x7f070001;
        public static final int shareto=0x7f070030;
        public static final int shareto_top=0x7f070031;
        public static final int sinaImg=0x7f070028;
        public static final int sinaTxt=0x7f070027;
        public static final int spendpoint=0x7f07000f;
        public static final int support=0x7f070013;
        public static final int switcher=0x7f070007;
        public static final int text1=0x7f070015;
        public static final int text_show=0x7f07002f;
        public static final int text_show_scroll=0x7f07002e;
        public static final int title=0x7f07003b;
        public static final int title_bar=0x7f07003a;
        public static final int topic_listview=0x7f07003c;
        public static final int tvrenr=0x7f070038;
        public static final int tvsina=0x7f070036;
        public static final int tvtenc=0x7f070034;
        public static final int txtAbout=0x7f070014;
        public static final int viewpoint=0x7f07000e;
        public static final int weibo_imageleft=0x7f07004c;
        public static final int weibo_imageright=0x7f07004b;
        public static final int weibo_ivShareImage=0x7f070049;
        public static final int weibo_select_pic_path=0x7f07004d;
        public static final int widget_layout_about=0x7f070010;
        public static final int widget_online=0x7f070017;
        public static final int wordCount=0x7f07003d;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int exit=0x7f030001;
        public static final int list_item=0x7f030002;
        public static final int listjapbook=0x7f030003;
        public static final int main=0x7f030004;
        public static final int online=0x7f030005;
        public static final int share=0x7f030006;
        public static final int shortcut=0x7f030007;
        public static final int txt_reader=0x7f030008;
        public static final int umeng_share_shareto=0x7f030009;
        public static final int umeng_share_topics=0x7f03000a;
        public static final int umeng_share_update=0x7f03000b;
        public static final int weibo_list_item_pic=0x7f03000c;
        public static final int weibo_share_pic=0x7f03000d;
    }
    public static final class string {
        public static final int app_name=0x7f080000;
        public static final int app_title=0x7f080001;
        public static final int check_hint=0x7f080018;
        public static final int comment=0x7f080007;
        public static final int footer_share=0x7f080023;
        public static final int goback=0x7f080003;
        public static final int loading=0x7f080022;
        public static final int mail_title=0x7f080020;
        public static final int menu_about=0x7f080005;
        public static final int menu_back=0x7f080014;
        public static final int menu_cancel=0x7f080004;
        public static final int menu_copy=0x7f08001d;
        public static final int menu_exit=0x7f080002;
        public static final int menu_help=0x7f080012;
        public static final int menu_mail=0x7f08001c;
        public static final int menu_message=0x7f080021;
        public static final int menu_more=0x7f080013;
        public static final int menu_share=0x7f080006;
        public static final int menu_share_confirm=0x7f080009;
        public static final int menu_share_image=0x7f08000a;
        public static final int menu_sina=0x7f080008;
        public static final int menu_sina_img=0x7f08001f;
        public static final int menu_sina_txt=0x7f08001e;
        public static final int online_footer_before=0x7f080016;
        public static final int online_footer_next=0x7f080017;
        public static final int share_anything=0x7f08001b;
        public static final int shortcut_attention_next_time=0x7f080011;
        public static final int shortcut_next_time=0x7f08000e;
        public static final int shortcut_no=0x7f08000d;
        public static final int shortcut_no_attention=0x7f080010;
        public static final int shortcut_title=0x7f08000b;
        public static final int shortcut_to_creater=0x7f08000f;
        public static final int shortcut_yes=0x7f08000c;
        public static final int umeng_share_oauth_linkserver=0x7f08004a;
        public static final int umeng_share_renr=0x7f08004f;
        public static final int umeng_share_shareto_renr=0x7f080039;
        public static final int umeng_share_shareto_sina=0x7f08003a;
        public static final int umeng_share_shareto_tenc=0x7f08003b;
        public static final int umeng_share_shareto_top=0x7f080038;
        public static final int umeng_share_sina=0x7f080050;
        public static final int umeng_share_snsservice_linkServer=0x7f08004b;
        public static final int umeng_share_snsservice_noNetwork=0x7f08004e;
        public static final int umeng_share_snsservice_oauthFailed=0x7f08004d;
        public static final int umeng_share_snsservice_oauthSuccessed=0x7f08004c;
        public static final int umeng_share_tenc=0x7f080051;
        public static final int umeng_share_update_appBlocked=0x7f080049;
        public static final int umeng_share_update_contentEmpty=0x7f08003f;
        public static final int umeng_share_update_edittext_hint=0x7f08003c;
        public static final int umeng_share_update_extendsSendLimit=0x7f080047;
        public static final int umeng_share_update_fileNotExist=0x7f080044;
        public static final int umeng_share_update_fileToLarge=0x7f080043;
        public static final int umeng_share_update_imgLoadFailed=0x7f08003e;
        public static final int umeng_share_update_msgLengthExtendsLimit=0x7f080045;
        public static final int umeng_share_update_networkUnavailable=0x7f080046;
        public static final int umeng_share_update_repeated=0x7f080042;
        public static final int umeng_share_update_send=0x7f08003d;
        public static final int umeng_share_update_uidNotExist=0x7f080048;
        public static final int umeng_share_update_uneditTopic=0x7f080040;
        public static final int umeng_share_update_updated=0x7f080041;
        public static final int url_404=0x7f08001a;
        public static final int url_online=0x7f080019;
        public static final int weibo_account=0x7f080032;
        public static final int weibo_attention=0x7f080025;
        public static final int weibo_cancel=0x7f080029;
        public static final int weibo_close=0x7f08002b;
        public static final int weibo_connect=0x7f080024;
        public static final int weibo_del_pic=0x7f080030;
        public static final int weibo_delete_all=0x7f080026;
        public static final int weibo_loading=0x7f080015;
        public static final int weibo_no_share_pic=0x7f080035;
        public static final int weibo_not_select_pic=0x7f080036;
        public static final int weibo_ok=0x7f080028;
        public static final int weibo_please_login=0x7f08002d;
        public static final int weibo_save_sdcard_state=0x7f080037;
        public static final int weibo_send=0x7f08002a;
        public static final int weibo_send_failed=0x7f08002f;
        public static final int weibo_send_sucess=0x7f08002e;
        public static final int weibo_share_dialog_title=0x7f08002c;
        public static final int weibo_share_notify=0x7f080031;
        public static final int weibo_share_pic=0x7f080033;
        public static final int weibo_share_select_pic_path=0x7f080034;
        public static final int weibo_share_something=0x7f080027;
    }
    public static final class style {
        /** 自定义Dialog 
        */
        public static final int dialog=0x7f090000;
        public static final int InfoPopAnimation=0x7f090001;
        /** 自定义主题
        */
        public static final int Theme_IOSched=0x7f090002;
    }
    public static final class styleable {
        /** 广告插件属性
         */
        public static final int[] com_cyrevan_sdk_AdSpace = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        public static final int com_cyrevan_sdk_AdSpace_interval = 1;
        public static final int com_cyrevan_sdk_AdSpace_keywords = 0;
        public static final int com_cyrevan_sdk_AdSpace_type = 2;
    }
}
