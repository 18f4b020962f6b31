package cn.com.obsazo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class anim {
        public static final int progress_round=0x7f040000;
        public static final int push_bottom_in=0x7f040001;
        public static final int push_bottom_out=0x7f040002;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f050008;
        public static final int black_light=0x7f050007;
        public static final int black_middle=0x7f050005;
        public static final int blue=0x7f050009;
        public static final int blue_dark=0x7f050006;
        public static final int blue_title_box=0x7f050001;
        public static final int gray=0x7f050004;
        public static final int gray_light=0x7f050000;
        public static final int gray_middle=0x7f050003;
        public static final int white=0x7f050002;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int back_iv=0x7f020000;
        public static final int back_normal=0x7f020001;
        public static final int back_press=0x7f020002;
        public static final int boder_circular_four=0x7f020003;
        public static final int boder_circular_four_blue=0x7f020004;
        public static final int boder_quarter=0x7f020005;
        public static final int button_circular=0x7f020006;
        public static final int button_circular_red=0x7f020007;
        public static final int check_btn=0x7f020008;
        public static final int checkbox_normal=0x7f020009;
        public static final int checkbox_pressed=0x7f02000a;
        public static final int circular_four=0x7f02000b;
        public static final int dim_dot=0x7f02000c;
        public static final int drop_down=0x7f02000d;
        public static final int experience=0x7f02000e;
        public static final int font_black_blue_selector=0x7f02000f;
        public static final int font_black_gray_selector=0x7f020010;
        public static final int font_gray_blue_selector=0x7f020011;
        public static final int font_style=0x7f020012;
        public static final int font_style_white_grey=0x7f020013;
        public static final int layout_selecter=0x7f020014;
        public static final int left_attows=0x7f020015;
        public static final int light_dot=0x7f020016;
        public static final int logo=0x7f020017;
        public static final int lvxinlvshi=0x7f020018;
        public static final int progress_1=0x7f020019;
        public static final int progress_2=0x7f02001a;
        public static final int progress_3=0x7f02001b;
        public static final int progress_4=0x7f02001c;
        public static final int progress_5=0x7f02001d;
        public static final int progress_6=0x7f02001e;
        public static final int progress_7=0x7f02001f;
        public static final int progress_8=0x7f020020;
        public static final int progressdrawable=0x7f020021;
        public static final int question2=0x7f020022;
        public static final int right_gray_arrow=0x7f020023;
        public static final int start_page=0x7f020024;
        public static final int tab1=0x7f020025;
        public static final int tab2=0x7f020026;
        public static final int tab3=0x7f020027;
    }
    public static final class id {
        public static final int Feedback_rl=0x7f090004;
        public static final int about=0x7f090042;
        public static final int administration_case_btn=0x7f090027;
        public static final int back=0x7f09004e;
        public static final int back_iv=0x7f090001;
        public static final int buchang_ll=0x7f090010;
        public static final int button=0x7f09003e;
        public static final int calculation_btn=0x7f090048;
        public static final int cancle_tv=0x7f090021;
        public static final int caseTypeName_tv=0x7f090013;
        public static final int case_type=0x7f09001c;
        public static final int casetype_mini=0x7f09001d;
        public static final int casetype_tv=0x7f090043;
        public static final int charge_basis_tv=0x7f090032;
        public static final int choose_again=0x7f090018;
        public static final int choose_again_rl=0x7f090012;
        public static final int choose_show_tv=0x7f090019;
        public static final int choose_type_ll=0x7f090034;
        public static final int city_location=0x7f090044;
        public static final int civil_case_btn=0x7f090023;
        public static final int content_tv=0x7f09003a;
        public static final int cost_name_tv=0x7f090035;
        public static final int cost_tv=0x7f090037;
        public static final int criminal_case_btn=0x7f090025;
        public static final int download_lvxin=0x7f09000d;
        public static final int download_lvxinpublic=0x7f09000c;
        public static final int file_name_ll=0x7f090031;
        public static final int file_name_tv=0x7f090033;
        public static final int gonshang_tv=0x7f09000b;
        public static final int goshang_fee_rl=0x7f09000a;
        public static final int gridView=0x7f09001b;
        public static final int id_tv_loadingmsg=0x7f090030;
        public static final int imageView=0x7f090051;
        public static final int imageView1=0x7f090005;
        public static final int imageView2=0x7f090046;
        public static final int injury_job_case_btn=0x7f090029;
        public static final int konw_tv=0x7f09003f;
        public static final int lay_bt=0x7f09003d;
        public static final int left_ll=0x7f09002b;
        public static final int linearLayout1=0x7f090000;
        public static final int listView=0x7f090020;
        public static final int ll=0x7f09003c;
        public static final int loadingImageView=0x7f09002f;
        public static final int localVersion_rl=0x7f090002;
        public static final int lvshi_fee_rl=0x7f090008;
        public static final int lvshi_tv=0x7f090009;
        public static final int lvxin_iv=0x7f090049;
        public static final int money=0x7f090047;
        public static final int money2_tv=0x7f090011;
        public static final int money_tv=0x7f09001a;
        public static final int myProgressBar=0x7f09004f;
        public static final int name_tv=0x7f090040;
        public static final int negative_btn=0x7f09004b;
        public static final int payFrom_tv=0x7f090036;
        public static final int positive_btn=0x7f09004a;
        public static final int price_tv=0x7f090041;
        public static final int provin=0x7f09002c;
        public static final int provin_tv=0x7f090014;
        public static final int radioButton=0x7f090022;
        public static final int right_btn_ll=0x7f09002e;
        public static final int right_down_icon=0x7f09001e;
        public static final int right_icon=0x7f090038;
        public static final int smallTypeName_tv=0x7f090017;
        public static final int subTypeName2_tv=0x7f090016;
        public static final int subTypeName_tv=0x7f090015;
        public static final int submit=0x7f090039;
        public static final int suggest_tv=0x7f09000e;
        public static final int susongfiled_rl=0x7f090006;
        public static final int textView1=0x7f090045;
        public static final int text_1=0x7f09004c;
        public static final int text_2=0x7f09004d;
        public static final int title=0x7f09002d;
        public static final int title_tv=0x7f09001f;
        public static final int total_money=0x7f09000f;
        public static final int type_tv=0x7f090007;
        public static final int version_tv=0x7f090003;
        public static final int view1=0x7f090024;
        public static final int view2=0x7f090026;
        public static final int view3=0x7f090028;
        public static final int view4=0x7f09002a;
        public static final int viewpager=0x7f09003b;
        public static final int webview=0x7f090050;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int caclution_result=0x7f030001;
        public static final int casetypeitem=0x7f030002;
        public static final int choose_alert_dialog=0x7f030003;
        public static final int choose_alert_item=0x7f030004;
        public static final int choose_case_type=0x7f030005;
        public static final int choose_haishi_type_dialog=0x7f030006;
        public static final int choose_provin=0x7f030007;
        public static final int choose_provin_item=0x7f030008;
        public static final int customprogressdialog=0x7f030009;
        public static final int detailprice=0x7f03000a;
        public static final int detailprice_item_byinjury=0x7f03000b;
        public static final int detailprice_item_bynormalcase=0x7f03000c;
        public static final int error_feedback=0x7f03000d;
        public static final int guidepage=0x7f03000e;
        public static final int injury_job_dialog=0x7f03000f;
        public static final int law_caclution_price_item=0x7f030010;
        public static final int law_calculation=0x7f030011;
        public static final int my_dialog=0x7f030012;
        public static final int qqlogin_dialog=0x7f030013;
        public static final int samll_case_type=0x7f030014;
        public static final int show_file_webview=0x7f030015;
        public static final int start_page=0x7f030016;
        public static final int welcome_fragment=0x7f030017;
    }
    public static final class string {
        public static final int action_settings=0x7f070002;
        public static final int app_name=0x7f070000;
        public static final int hello_world=0x7f070001;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
        public static final int ContentOverlay=0x7f080002;
        public static final int CustomDialog=0x7f08000e;
        public static final int CustomProgressDialog=0x7f08000d;
        public static final int MyDialog=0x7f080011;
        public static final int back=0x7f080005;
        public static final int back_iv=0x7f080006;
        public static final int box=0x7f080009;
        public static final int button=0x7f08000b;
        public static final int dialog_animation=0x7f080010;
        public static final int head_box=0x7f080003;
        public static final int head_text=0x7f080004;
        public static final int right_down_icon=0x7f08000c;
        public static final int right_title_button=0x7f080013;
        public static final int scrollView=0x7f080007;
        public static final int text_style=0x7f08000a;
        public static final int upDownDialog=0x7f08000f;
        public static final int viewone=0x7f080008;
        public static final int viewoneMargin=0x7f080012;
    }
}
