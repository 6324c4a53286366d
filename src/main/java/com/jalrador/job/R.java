package com.jalrador.job;

/**
 * Resource identifier constants for the styleable, style and string groups.
 */
public final class R {
    public static final class string {
        public static final int Diploma_0=0x7f0a0000;
        public static final int Diploma_1=0x7f0a0001;
        public static final int Diploma_2=0x7f0a0002;
        public static final int Diploma_3=0x7f0a0003;
        public static final int Diploma_4=0x7f0a0004;
        public static final int Diploma_5=0x7f0a0005;
        public static final int Diploma_6=0x7f0a0006;
        public static final int Diploma_7=0x7f0a0007;
        public static final int Diploma_8=0x7f0a0008;
        public static final int Diploma_9=0x7f0a0009;
        public static final int Login_MD5_error_relogin=0x7f0a000a;
        public static final int NO_MAP_APP=0x7f0a000b;
        public static final int SD_warnning=0x7f0a000c;
        public static final int _resume_not_import=0x7f0a000d;
        public static final int a_key_refresh=0x7f0a000e;
        public static final int about_us_content=0x7f0a000f;
        public static final int about_us_service=0x7f0a0010;
        public static final int about_us_version=0x7f0a0011;
        public static final int about_us_website=0x7f0a0012;
        public static final int absent=0x7f0a0013;
        public static final int accept=0x7f0a0014;
        public static final int accept1=0x7f0a0015;
        public static final int accept3=0x7f0a0016;
        public static final int action_settings=0x7f0a0017;
        public static final int actionbar_edit=0x7f0a0018;
        public static final int actionbar_save=0x7f0a0019;
        public static final int add_comment=0x7f0a001a;
        public static final int add_friend=0x7f0a001b;
        public static final int add_school_experience=0x7f0a001c;
        public static final int add_task_comment=0x7f0a001d;
        public static final int add_work_experience=0x7f0a001e;
        public static final int addatten_pos_fail=0x7f0a001f;
        public static final int addatten_pos_ok=0x7f0a0020;
        public static final int addr_and_degree_suffix=0x7f0a0021;
        public static final int addr_requirement=0x7f0a0022;
        public static final int after_tomorrow=0x7f0a0023;
        public static final int age=0x7f0a0024;
        public static final int ageold=0x7f0a0025;
        public static final int ageold_suffix=0x7f0a0026;
        public static final int already_is_in_mycollect=0x7f0a0027;
        public static final int already_is_jobs_candidate=0x7f0a0028;
        public static final int and_other=0x7f0a0029;
        public static final int annual=0x7f0a002a;
        public static final int app_name=0x7f0a002b;
        public static final int app_name_external=0x7f0a002c;
        public static final int apptitle=0x7f0a002d;
        public static final int assign=0x7f0a002e;
        public static final int assign_i_tasks=0x7f0a002f;
        public static final int assign_tasks=0x7f0a0030;
        public static final int assignwork=0x7f0a0031;
        public static final int bachelor=0x7f0a0032;
        public static final int base_requirements=0x7f0a0033;
        public static final int before_yesterday=0x7f0a0034;
        public static final int bind_phone_note=0x7f0a0035;
        public static final int bind_phone_number=0x7f0a0036;
        public static final int binded_number=0x7f0a0037;
        public static final int binded_phone=0x7f0a0038;
        public static final int bindinfirst=0x7f0a0039;
        public static final int birthday_and_year_workexprience_suffix=0x7f0a003a;
        public static final int blacklist_note=0x7f0a003b;
        public static final int both_sides_confirmed_that_the_entry_time=0x7f0a003c;
        public static final int both_sides_confirmed_that_the_interview_time=0x7f0a003d;
        public static final int by_position=0x7f0a003e;
        public static final int by_publishedjobs_search_resume=0x7f0a003f;
        public static final int by_thiscondition_publish_newjobs=0x7f0a0040;
        public static final int by_your_resume_we_push_position_for_you=0x7f0a0041;
        public static final int can_not_contact=0x7f0a0042;
        public static final int cancel=0x7f0a0043;
        public static final int cancel_email_failed=0x7f0a0044;
        public static final int cancel_email_once_more=0x7f0a0045;
        public static final int cancel_email_success=0x7f0a0046;
        public static final int cancelcollectrencai=0x7f0a0047;
        public static final int cancellation_task=0x7f0a0048;
        public static final int candidate_for_the_post=0x7f0a0049;
        public static final int certification_confirm=0x7f0a004a;
        public static final int change_com=0x7f0a004b;
        public static final int change_company=0x7f0a004c;
        public static final int change_password_now=0x7f0a004d;
        public static final int change_password_success=0x7f0a004e;
        public static final int change_phone_bt=0x7f0a004f;
        public static final int change_phone_note=0x7f0a0050;
        public static final int change_phone_num_success=0x7f0a0051;
        public static final int change_usertype_login_fail=0x7f0a0052;
        public static final int check_bate_now=0x7f0a0053;
        public static final int check_success_now=0x7f0a0054;
        public static final int check_two_demension_code=0x7f0a0055;
        public static final int chinahr=0x7f0a0056;
        public static final int clearall=0x7f0a0057;
        public static final int close=0x7f0a0058;
        public static final int closed=0x7f0a0059;
        public static final int cls_all_search_logs=0x7f0a005a;
        public static final int colleague=0x7f0a005b;
        public static final int collect=0x7f0a005c;
        public static final int collect_cancel=0x7f0a005d;
        public static final int collect_cancel1=0x7f0a005e;
        public static final int collect_cancel2=0x7f0a005f;
        public static final int collect_canceled_successfully=0x7f0a0060;
        public static final int collected_successfully=0x7f0a0061;
        public static final int collectrencai=0x7f0a0062;
        public static final int comeback=0x7f0a0063;
        public static final int comefrom_51job=0x7f0a0064;
        public static final int comefrom_liepin=0x7f0a0066;
        public static final int comefrom_yincai=0x7f0a0067;
        public static final int comefrom_zhilian=0x7f0a0065;
        public static final int cominfo_change_nickname=0x7f0a0068;
        public static final int cominfo_change_realname=0x7f0a0069;
        public static final int cominfo_change_workstyle=0x7f0a006a;
        public static final int cominfo_product_main=0x7f0a006b;
        public static final int comma=0x7f0a006c;
        public static final int commnunicate=0x7f0a006d;
        public static final int communicate=0x7f0a006e;
        public static final int communication_log=0x7f0a006f;
        public static final int company=0x7f0a0070;
        public static final int company_account=0x7f0a0071;
        public static final int company_arrev1=0x7f0a007a;
        public static final int company_arrev2=0x7f0a007b;
        public static final int company_arrev_null=0x7f0a007c;
        public static final int company_conmunite_people=0x7f0a0072;
        public static final int company_download_resume=0x7f0a0073;
        public static final int company_fake_name=0x7f0a0074;
        public static final int company_focus_resume=0x7f0a0075;
        public static final int company_history=0x7f0a0076;
        public static final int company_import_resume=0x7f0a0077;
        public static final int company_import_select_resume=0x7f0a0078;
        public static final int company_industry=0x7f0a0079;
        public static final int company_info=0x7f0a007d;
        public static final int company_info_basic_hint=0x7f0a007e;
        public static final int company_infomation_basic=0x7f0a007f;
        public static final int company_infomation_basic_detail=0x7f0a0080;
        public static final int company_infomation_item=0x7f0a0081;
        public static final int company_infomation_label=0x7f0a0082;
        public static final int company_information_addfull=0x7f0a0083;
        public static final int company_information_addr=0x7f0a0084;
        public static final int company_information_manager=0x7f0a0085;
        public static final int company_information_manager_not_more_than_3_people=0x7f0a0086;
        public static final int company_input_mywor=0x7f0a0087;
        public static final int company_input_name=0x7f0a0088;
        public static final int company_isling=0x7f0a0089;
        public static final int company_isnotice=0x7f0a008a;
        public static final int company_isshake=0x7f0a008b;
        public static final int company_manager_menber=0x7f0a008c;
        public static final int company_manager_resume=0x7f0a008d;
        public static final int company_more_findjob=0x7f0a008e;
        public static final int company_more_setup=0x7f0a008f;
        public static final int company_name_ch=0x7f0a0090;
        public static final int company_name_en=0x7f0a0091;
        public static final int company_not_save=0x7f0a0092;
        public static final int company_publish_resume=0x7f0a0093;
        public static final int company_register=0x7f0a0094;
        public static final int company_register_name=0x7f0a0095;
        public static final int company_register_name2=0x7f0a0096;
        public static final int company_register_note_apply=0x7f0a0097;
        public static final int company_register_note_success=0x7f0a0098;
        public static final int company_register_registernow=0x7f0a0099;
        public static final int company_register_text_note=0x7f0a009a;
        public static final int company_research_hint=0x7f0a009b;
        public static final int company_research_submit=0x7f0a009c;
        public static final int company_set_basicinfo=0x7f0a009d;
        public static final int company_sex_man=0x7f0a009e;
        public static final int company_sex_women=0x7f0a009f;
        public static final int company_start_import=0x7f0a00a0;
        public static final int company_start_recruit=0x7f0a00a1;
        public static final int company_style=0x7f0a00a2;
        public static final int company_sure=0x7f0a00a3;
        public static final int company_sure_success=0x7f0a00a4;
        public static final int company_text=0x7f0a00a5;
        public static final int company_type=0x7f0a00a6;
        public static final int company_type_0=0x7f0a00a7;
        public static final int company_type_1=0x7f0a00a8;
        public static final int company_type_10=0x7f0a00b1;
        public static final int company_type_2=0x7f0a00a9;
        public static final int company_type_3=0x7f0a00aa;
        public static final int company_type_4=0x7f0a00ab;
        public static final int company_type_5=0x7f0a00ac;
        public static final int company_type_6=0x7f0a00ad;
        public static final int company_type_7=0x7f0a00ae;
        public static final int company_type_8=0x7f0a00af;
        public static final int company_type_9=0x7f0a00b0;
        public static final int company_web_login=0x7f0a00b2;
        public static final int company_welfare=0x7f0a00b3;
        public static final int company_work_style=0x7f0a00b4;
        public static final int company_zhilian_main_com=0x7f0a00b5;
        public static final int company_zhilian_main_comname=0x7f0a00b6;
        public static final int company_zhilian_main_select=0x7f0a00b7;
        public static final int companyrencaipool=0x7f0a00b8;
        public static final int complain_advertise=0x7f0a00b9;
        public static final int complain_money=0x7f0a00ba;
        public static final int complain_others=0x7f0a00bb;
        public static final int complain_politics=0x7f0a00bc;
        public static final int complain_sex=0x7f0a00bd;
        public static final int complain_submited_failed=0x7f0a00be;
        public static final int complain_submited_null=0x7f0a00bf;
        public static final int complain_submited_successfully=0x7f0a00c0;
        public static final int complete_du=0x7f0a00c1;
        public static final int complete_remark=0x7f0a00c2;
        public static final int complete_the_task=0x7f0a00c3;
        public static final int confirm_entry=0x7f0a00c4;
        public static final int confirm_salary=0x7f0a00c5;
        public static final int connect_service_failed=0x7f0a00c6;
        public static final int contactlist_empty=0x7f0a00c7;
        public static final int contract_expires_can_not_refresh=0x7f0a02f9;
        public static final int create_com_certificate_title=0x7f0a00c8;
        public static final int create_com_state=0x7f0a00c9;
        public static final int create_com_state_failed=0x7f0a00ca;
        public static final int create_com_state_ing=0x7f0a00cb;
        public static final int create_com_state_no=0x7f0a00cc;
        public static final int create_company_now=0x7f0a00cd;
        public static final int create_note=0x7f0a00ce;
        public static final int create_resume_now=0x7f0a00cf;
        public static final int created_on=0x7f0a00d0;
        public static final int currcity=0x7f0a00d1;
        public static final int current_data=0x7f0a00d2;
        public static final int custom_task=0x7f0a00d3;
        public static final int date=0x7f0a00d4;
        public static final int deadline=0x7f0a00d5;
        public static final int default_expect_adress=0x7f0a00d6;
        public static final int degree=0x7f0a00d7;
        public static final int degree_bachelor=0x7f0a00d8;
        public static final int degree_college=0x7f0a00d9;
        public static final int degree_doctor=0x7f0a00da;
        public static final int degree_doctoral=0x7f0a00db;
        public static final int degree_junior=0x7f0a00dc;
        public static final int degree_master=0x7f0a00dd;
        public static final int degree_other=0x7f0a00de;
        public static final int degree_senior=0x7f0a00df;
        public static final int degree_zhongji=0x7f0a00e0;
        public static final int degree_zhongjuan=0x7f0a00e1;
        public static final int del_friend=0x7f0a00e2;
        public static final int del_specresume=0x7f0a00e3;
        public static final int delay_a_moment=0x7f0a00e4;
        public static final int delay_a_moment_complete=0x7f0a00e5;
        public static final int delay_half_a_hour=0x7f0a00e6;
        public static final int delay_half_a_hour_complete=0x7f0a00e7;
        public static final int delay_n_days_complete=0x7f0a00e8;
        public static final int delay_n_hours=0x7f0a00e9;
        public static final int delay_n_hours_complete=0x7f0a00ea;
        public static final int delete=0x7f0a00eb;
        public static final int delete_all_history=0x7f0a00ec;
        public static final int delete_company_user=0x7f0a00ed;
        public static final int delete_history_remenber=0x7f0a00ee;
        public static final int delete_one_history=0x7f0a00ef;
        public static final int delete_six_history=0x7f0a00f0;
        public static final int delete_three_history=0x7f0a00f1;
        public static final int describe_problem=0x7f0a00f2;
        public static final int dial=0x7f0a00f3;
        public static final int dialto=0x7f0a00f4;
        public static final int diffrent_other_name=0x7f0a00f5;
        public static final int distribute_jobs=0x7f0a00f6;
        public static final int done=0x7f0a00f7;
        public static final int download_done=0x7f0a00f8;
        public static final int download_now=0x7f0a00f9;
        public static final int download_resume_failed=0x7f0a00fa;
        public static final int downloadresume=0x7f0a00fb;
        public static final int draft=0x7f0a00fc;
        public static final int draft_saved=0x7f0a00fd;
        public static final int edit_again=0x7f0a00fe;
        public static final int edit_school_exp_text=0x7f0a00ff;
        public static final int edit_work_exp_text=0x7f0a0100;
        public static final int educational_background=0x7f0a0101;
        public static final int email_is_send_now=0x7f0a0102;
        public static final int email_isnot_sure_now=0x7f0a0103;
        public static final int email_not_set=0x7f0a0104;
        public static final int email_shouldnot_null=0x7f0a0105;
        public static final int employer_requirements=0x7f0a0106;
        public static final int employment_statistics=0x7f0a0107;
        public static final int empty_string=0x7f0a0108;
        public static final int end_time=0x7f0a0109;
        public static final int end_time_too_smoll=0x7f0a010a;
        public static final int enter_again=0x7f0a010b;
        public static final int entry_to_follow_up=0x7f0a010c;
        public static final int excluding_specresume=0x7f0a010d;
        public static final int exit=0x7f0a010e;
        public static final int exit_company=0x7f0a010f;
        public static final int exit_company_error=0x7f0a0110;
        public static final int expect_job=0x7f0a0111;
        public static final int experience=0x7f0a0112;
        public static final int expired=0x7f0a0113;
        public static final int expired2=0x7f0a0114;
        public static final int failed_chect_newbate=0x7f0a0115;
        public static final int failure=0x7f0a0116;
        public static final int fall=0x7f0a0117;
        public static final int feedback_commit_button=0x7f0a0118;
        public static final int feedback_hint=0x7f0a0119;
        public static final int feedback_not_more_than=0x7f0a011a;
        public static final int fillin_verification_code=0x7f0a011b;
        public static final int find_new_bate=0x7f0a011c;
        public static final int findjobstate=0x7f0a011d;
        public static final int focus=0x7f0a011e;
        public static final int forget_password_yesno=0x7f0a011f;
        public static final int friday=0x7f0a0120;
        public static final int friend_company=0x7f0a0121;
        public static final int from_n_day_closed=0x7f0a0122;
        public static final int full_time=0x7f0a0123;
        public static final int get_MD=0x7f0a0124;
        public static final int get_bate_failed=0x7f0a0125;
        public static final int get_company_name_error=0x7f0a0126;
        public static final int getlist_fail=0x7f0a03c2;
        public static final int getpos_detail_fail=0x7f0a0127;
        public static final int getrencai_detail_fail=0x7f0a0128;
        public static final int getverfiycode=0x7f0a0129;
        public static final int graduate=0x7f0a012a;
        public static final int graduater=0x7f0a012b;
        public static final int handed_over_the_task_to_someone=0x7f0a012c;
        public static final int has_numbers_people_add=0x7f0a012d;
        public static final int have_many_product_note=0x7f0a012e;
        public static final int have_not_mnt_resume_info=0x7f0a012f;
        public static final int hello_world=0x7f0a0130;
        public static final int hide=0x7f0a0131;
        public static final int hide_cancel1=0x7f0a0132;
        public static final int hide_password=0x7f0a0133;
        public static final int hide_when_search=0x7f0a0134;
        public static final int highest_accept_monthsalary=0x7f0a0135;
        public static final int hillock_to_confirm=0x7f0a0136;
        public static final int hillock_to_confirm_time=0x7f0a0137;
        public static final int hint=0x7f0a0138;
        public static final int hint_this_position_expired_five_days_later=0x7f0a0139;
        public static final int hint_this_position_expired_n_days_later=0x7f0a013a;
        public static final int hire_histroy=0x7f0a013b;
        public static final int hiredrencai=0x7f0a013c;
        public static final int hiring_process_withnum_suffix=0x7f0a013d;
        public static final int hiring_process_withnum_zero=0x7f0a013e;
        public static final int historical_talent_pool=0x7f0a013f;
        public static final int hotcity=0x7f0a0140;
        public static final int hotline_number=0x7f0a0141;
        public static final int i_am_allocator=0x7f0a0142;
        public static final int i_am_concerned_about_positions=0x7f0a0143;
        public static final int i_am_manager=0x7f0a0144;
        public static final int i_assign_tasks=0x7f0a0145;
        public static final int i_fireresume_latest_byonemonth=0x7f0a0146;
        public static final int i_kown=0x7f0a0147;
        public static final int closed_n_positions=0x7f0a0149;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0b0001;
        public static final int AppTheme=0x7f0b0002;
        public static final int ButtonBar=0x7f0b0005;
        public static final int ButtonBarButton=0x7f0b0006;
        public static final int CustomTitleTheme=0x7f0b0003;
        public static final int Dialog_Fullscreenwidth=0x7f0b0020;
        public static final int FullscreenActionBarStyle=0x7f0b003d;
        public static final int FullscreenTheme=0x7f0b003c;
        public static final int LaucherTheme=0x7f0b000c;
        public static final int LoginFormContainer=0x7f0b0004;
        public static final int MyDialogCustom=0x7f0b0021;
        public static final int TextStyle01=0x7f0b0022;
        public static final int TextStyle02=0x7f0b0023;
        public static final int TextStyle03=0x7f0b0024;
        public static final int TextStyle04=0x7f0b0025;
        public static final int TextStyle05=0x7f0b0026;
        public static final int TextStyle06=0x7f0b0027;
        public static final int TextStyle07=0x7f0b0028;
        public static final int TextStyle08=0x7f0b0029;
        public static final int TextStyle09=0x7f0b002a;
        public static final int TextStyle10=0x7f0b002b;
        public static final int TextStyle11=0x7f0b002c;
        public static final int TextStyle12=0x7f0b002d;
        public static final int TextStyle13=0x7f0b002e;
        public static final int TextStyle14=0x7f0b002f;
        public static final int TextStyle15=0x7f0b0030;
        public static final int TextStyle16=0x7f0b0031;
        public static final int TextStyle17=0x7f0b0032;
        public static final int TextStyle18=0x7f0b0033;
        public static final int TextStyle19=0x7f0b0034;
        public static final int TextStyle21=0x7f0b0035;
        public static final int TextStyle22=0x7f0b0036;
        public static final int TextStyle23=0x7f0b0037;
        public static final int TextStyle24=0x7f0b0038;
        public static final int TextStyle25=0x7f0b0039;
        public static final int TextStyle26=0x7f0b003a;
        public static final int TextStyle27=0x7f0b003b;
        public static final int Theme_PopupMenu=0x7f0b0000;
        public static final int TitleBarBackground=0x7f0b000b;
        public static final int auto_button_blue_flash_style=0x7f0b001c;
        public static final int auto_button_orange_style=0x7f0b001d;
        public static final int button_blue_flash_style=0x7f0b001b;
        public static final int dialog_pop_style=0x7f0b0010;
        public static final int edit_dialog_style=0x7f0b000e;
        public static final int im_invite_button_style=0x7f0b001f;
        public static final int job_tab=0x7f0b0007;
        public static final int line_item_of_resume=0x7f0b0019;
        public static final int line_layout_autoheight_style=0x7f0b0015;
        public static final int line_layout_autoheight_style_nofloat=0x7f0b0018;
        public static final int line_layout_style=0x7f0b0014;
        public static final int line_layout_style_big=0x7f0b0011;
        public static final int line_layout_style_big_noshape=0x7f0b0012;
        public static final int line_layout_style_noshape=0x7f0b0013;
        public static final int myinfo_tab_title=0x7f0b000a;
        public static final int myinfo_text_common=0x7f0b0009;
        public static final int myresume_item_background_style=0x7f0b0017;
        public static final int myresume_item_style=0x7f0b0016;
        public static final int noAnimation=0x7f0b000d;
        public static final int pop_dialog_style=0x7f0b000f;
        public static final int posaction_tab=0x7f0b0008;
        public static final int text_layout_style=0x7f0b001a;
        public static final int white_edit=0x7f0b001e;
    }
    public static final class styleable {
        public static final int ButtonBarContainerTheme_metaButtonBarButtonStyle=0x00000001;
        public static final int ButtonBarContainerTheme_metaButtonBarStyle=0x00000000;
        public static final int FlowLayout_android_gravity=0;
        public static final int[] ButtonBarContainerTheme={
            0x7f010000, 0x7f010001
        };
        public static final int[] FlowLayout={
            0x010100af
        };
        public static final int[] FlowLayout_Layout={
            0x010100b3
        };
        public static final int FlowLayout_Layout_android_layout_gravity=0;
        /**
          <p>This symbol is the offset where the {@link com.jalrador.job.R.attr#textNormalColor}
          attribute's value can be found in the {@link #customUIAttrs} array.


          @attr name com.jalrador.job:textNormalColor
        */
        public static final int customUIAttrs_textNormalColor=0;
        /**
          <p>This symbol is the offset where the {@link com.jalrador.job.R.attr#textFocusColor}
          attribute's value can be found in the {@link #customUIAttrs} array.


          @attr name com.jalrador.job:textFocusColor
        */
        public static final int customUIAttrs_textFocusColor=1;
        /**
          <p>This symbol is the offset where the {@link com.jalrador.job.R.attr#bgColor}
          attribute's value can be found in the {@link #customUIAttrs} array.


          @attr name com.jalrador.job:bgColor
        */
        public static final int customUIAttrs_bgColor=2;
        /**
          <p>This symbol is the offset where the {@link com.jalrador.job.R.attr#imageNormal}
          attribute's value can be found in the {@link #customUIAttrs} array.


          @attr name com.jalrador.job:imageNormal
        */
        public static final int customUIAttrs_imageNormal=3;
        /**
          <p>This symbol is the offset where the {@link com.jalrador.job.R.attr#imageFocus}
          attribute's value can be found in the {@link #customUIAttrs} array.


          @attr name com.jalrador.job:imageFocus
        */
        public static final int customUIAttrs_imageFocus=4;
        /**
          <p>This symbol is the offset where the {@link com.jalrador.job.R.attr#imageNormalName}
          attribute's value can be found in the {@link #customUIAttrs} array.


          @attr name com.jalrador.job:imageNormalName
        */
        public static final int customUIAttrs_imageNormalName=5;
        /**
          <p>This symbol is the offset where the {@link com.jalrador.job.R.attr#imageFocusName}
          attribute's value can be found in the {@link #customUIAttrs} array.


          @attr name com.jalrador.job:imageFocusName
        */
        public static final int customUIAttrs_imageFocusName=6;
        /**
          <p>This symbol is the offset where the {@link com.jalrador.job.R.attr#bgWidth}
          attribute's value can be found in the {@link #customUIAttrs} array.


          @attr name com.jalrador.job:bgWidth
        */
        public static final int customUIAttrs_bgWidth=7;
        /**
          <p>This symbol is the offset where the {@link com.jalrador.job.R.attr#bgHeight}
          attribute's value can be found in the {@link #customUIAttrs} array.


          @attr name com.jalrador.job:bgHeight
        */
        public static final int customUIAttrs_bgHeight=8;
        /**
          <p>This symbol is the offset where the {@link com.jalrador.job.R.attr#width}
          attribute's value can be found in the {@link #customUIAttrs} array.


          @attr name com.jalrador.job:width
        */
        public static final int customUIAttrs_width=9;
        /**
          <p>This symbol is the offset where the {@link com.jalrador.job.R.attr#height}
          attribute's value can be found in the {@link #customUIAttrs} array.


          @attr name com.jalrador.job:height
        */
        public static final int customUIAttrs_height=10;
        /**
          <p>This symbol is the offset where the {@link com.jalrador.job.R.attr#text}
          attribute's value can be found in the {@link #customUIAttrs} array.


          @attr name com.jalrador.job:text
        */
        public static final int customUIAttrs_text=11;
        /**
          <p>This symbol is the offset where the {@link com.jalrador.job.R.attr#hint}
          attribute's value can be found in the {@link #customUIAttrs} array.


          @attr name com.jalrador.job:hint
        */
        public static final int customUIAttrs_hint=12;
        /**
          <p>This symbol is the offset where the {@link com.jalrador.job.R.attr#textSize}
          attribute's value can be found in the {@link #customUIAttrs} array.


          @attr name com.jalrador.job:textSize
        */
        public static final int customUIAttrs_textSize=13;
        /**
          <p>This symbol is the offset where the {@link com.jalrador.job.R.attr#typeface}
          attribute's value can be found in the {@link #customUIAttrs} array.


          @attr name com.jalrador.job:typeface
        */
        public static final int customUIAttrs_typeface=14;
        /**
          <p>This symbol is the offset where the {@link com.jalrador.job.R.attr#alignment}
          attribute's value can be found in the {@link #customUIAttrs} array.


          @attr name com.jalrador.job:alignment
        */
        public static final int customUIAttrs_alignment=15;
        /**
          <p>This symbol is the offset where the {@link com.jalrador.job.R.attr#marginLeft}
          attribute's value can be found in the {@link #customUIAttrs} array.


          @attr name com.jalrador.job:marginLeft
        */
        public static final int customUIAttrs_marginLeft=16;
        /**
          <p>This symbol is the offset where the {@link com.jalrador.job.R.attr#marginRight}
          attribute's value can be found in the {@link #customUIAttrs} array.


          @attr name com.jalrador.job:marginRight
        */
        public static final int customUIAttrs_marginRight=17;
        /**
          <p>This symbol is the offset where the {@link com.jalrador.job.R.attr#maxLines}
          attribute's value can be found in the {@link #customUIAttrs} array.


          @attr name com.jalrador.job:maxLines
        */
        public static final int customUIAttrs_maxLines=18;
        /**
          <p>This symbol is the offset where the {@link com.jalrador.job.R.attr#lines}
          attribute's value can be found in the {@link #customUIAttrs} array.


          @attr name com.jalrador.job:lines
        */
        public static final int customUIAttrs_lines=19;
        /**
          <p>This symbol is the offset where the {@link com.jalrador.job.R.attr#clickAble}
          attribute's value can be found in the {@link #customUIAttrs} array.


          @attr name com.jalrador.job:clickAble
        */
        public static final int customUIAttrs_clickAble=20;
        /**
          <p>This symbol is the offset where the {@link com.jalrador.job.R.attr#visible}
          attribute's value can be found in the {@link #customUIAttrs} array.


          @attr name com.jalrador.job:visible
        */
        public static final int customUIAttrs_visible=21;
        /**
          <p>This symbol is the offset where the {@link com.jalrador.job.R.attr#enabled}
          attribute's value can be found in the {@link #customUIAttrs} array.


          @attr name com.jalrador.job:enabled
        */
        public static final int customUIAttrs_enabled=22;
        /**
          <p>This symbol is the offset where the {@link com.jalrador.job.R.attr#singleLine}
          attribute's value can be found in the {@link #customUIAttrs} array.


          @attr name com.jalrador.job:singleLine
        */
        public static final int customUIAttrs_singleLine=23;
        /**
          <p>This symbol is the offset where the {@link com.jalrador.job.R.attr#leftIcon}
          attribute's value can be found in the {@link #customUIAttrs} array.


          @attr name com.jalrador.job:leftIcon
        */
        public static final int customUIAttrs_leftIcon=24;
        /**
          <p>This symbol is the offset where the {@link com.jalrador.job.R.attr#centerIcon}
          attribute's value can be found in the {@link #customUIAttrs} array.


          @attr name com.jalrador.job:centerIcon
        */
        public static final int customUIAttrs_centerIcon=25;
        /**
          <p>This symbol is the offset where the {@link com.jalrador.job.R.attr#rightIcon}
          attribute's value can be found in the {@link #customUIAttrs} array.


          @attr name com.jalrador.job:rightIcon
        */
        public static final int customUIAttrs_rightIcon=26;
        /**
          <p>This symbol is the offset where the {@link com.jalrador.job.R.attr#leftIconFocus}
          attribute's value can be found in the {@link #customUIAttrs} array.


          @attr name com.jalrador.job:leftIconFocus
        */
        public static final int customUIAttrs_leftIconFocus=27;
        /**
          <p>This symbol is the offset where the {@link com.jalrador.job.R.attr#centerIconFocus}
          attribute's value can be found in the {@link #customUIAttrs} array.


          @attr name com.jalrador.job:centerIconFocus
        */
        public static final int customUIAttrs_centerIconFocus=28;
        /**
          <p>This symbol is the offset where the {@link com.jalrador.job.R.attr#rightIconFocus}
          attribute's value can be found in the {@link #customUIAttrs} array.


          @attr name com.jalrador.job:rightIconFocus
        */
        public static final int customUIAttrs_rightIconFocus=29;
        /**
          <p>This symbol is the offset where the {@link com.jalrador.job.R.attr#cyTextSize}
          attribute's value can be found in the {@link #customUIAttrs} array.


          @attr name com.jalrador.job:cyTextSize
        */
        public static final int customUIAttrs_cyTextSize=30;
        /**
          <p>This symbol is the offset where the {@link com.jalrador.job.R.attr#cyTextColor}
          attribute's value can be found in the {@link #customUIAttrs} array.


          @attr name com.jalrador.job:cyTextColor
        */
        public static final int customUIAttrs_cyTextColor=31;
        /**
          <p>This symbol is the offset where the {@link com.jalrador.job.R.attr#cyLineSpacingExtra}
          attribute's value can be found in the {@link #customUIAttrs} array.


          @attr name com.jalrador.job:cyLineSpacingExtra
        */
        public static final int customUIAttrs_cyLineSpacingExtra=32;
        /**
          <p>This symbol is the offset where the {@link com.jalrador.job.R.attr#bkground}
          attribute's value can be found in the {@link #customUIAttrs} array.


          @attr name com.jalrador.job:bkground
        */
        public static final int customUIAttrs_bkground=33;
        /**
          <p>This symbol is the offset where the {@link com.jalrador.job.R.attr#textColor}
          attribute's value can be found in the {@link #customUIAttrs} array.


          @attr name com.jalrador.job:textColor
        */
        public static final int customUIAttrs_textColor=34;
        /**
          <p>This symbol is the offset where the {@link com.jalrador.job.R.attr#normalColorName}
          attribute's value can be found in the {@link #customUIAttrs} array.


          @attr name com.jalrador.job:normalColorName
        */
        public static final int customUIAttrs_normalColorName=35;
        /**
          <p>This symbol is the offset where the {@link com.jalrador.job.R.attr#focusColorName}
          attribute's value can be found in the {@link #customUIAttrs} array.


          @attr name com.jalrador.job:focusColorName
        */
        public static final int customUIAttrs_focusColorName=36;
        /**
          <p>This symbol is the offset where the {@link com.jalrador.job.R.attr#marginLeftString}
          attribute's value can be found in the {@link #customUIAttrs} array.


          @attr name com.jalrador.job:marginLeftString
        */
        public static final int customUIAttrs_marginLeftString=37;
        /**
          <p>This symbol is the offset where the {@link com.jalrador.job.R.attr#marginRightString}
          attribute's value can be found in the {@link #customUIAttrs} array.


          @attr name com.jalrador.job:marginRightString
        */
        public static final int customUIAttrs_marginRightString=38;
        /**
          <p>This symbol is the offset where the {@link com.jalrador.job.R.attr#marginTopString}
          attribute's value can be found in the {@link #customUIAttrs} array.


          @attr name com.jalrador.job:marginTopString
        */
        public static final int customUIAttrs_marginTopString=39;
        /**
          <p>This symbol is the offset where the {@link com.jalrador.job.R.attr#marginBottomString}
          attribute's value can be found in the {@link #customUIAttrs} array.


          @attr name com.jalrador.job:marginBottomString
        */
        public static final int customUIAttrs_marginBottomString=40;
        /**
          <p>This symbol is the offset where the {@link com.jalrador.job.R.attr#skinConfig}
          attribute's value can be found in the {@link #customUIAttrs} array.


          @attr name com.jalrador.job:skinConfig
        */
        public static final int customUIAttrs_skinConfig=41;
        /**
          <p>This symbol is the offset where the {@link com.jalrador.job.R.attr#btnBackground}
          attribute's value can be found in the {@link #searchEditTextStyleable} array.


          @attr name com.jalrador.job:btnBackground
        */
        public static final int searchEditTextStyleable_btnBackground=0;
        /**
          <p>This symbol is the offset where the {@link com.jalrador.job.R.attr#btnText}
          attribute's value can be found in the {@link #searchEditTextStyleable} array.


          @attr name com.jalrador.job:btnText
        */
        public static final int searchEditTextStyleable_btnText=1;
        /**
          <p>This symbol is the offset where the {@link com.jalrador.job.R.attr#btnTextcolor}
          attribute's value can be found in the {@link #searchEditTextStyleable} array.


          @attr name com.jalrador.job:btnTextcolor
        */
        public static final int searchEditTextStyleable_btnTextcolor=2;
        /**
          <p>This symbol is the offset where the {@link com.jalrador.job.R.attr#btnTextsize}
          attribute's value can be found in the {@link #searchEditTextStyleable} array.


          @attr name com.jalrador.job:btnTextsize
        */
        public static final int searchEditTextStyleable_btnTextsize=3;
        /**
          <p>This symbol is the offset where the {@link com.jalrador.job.R.attr#btnVisibility}
          attribute's value can be found in the {@link #searchEditTextStyleable} array.


          @attr name com.jalrador.job:btnVisibility
        */
        public static final int searchEditTextStyleable_btnVisibility=4;
        /**
           Attributes that can be used with a customUIAttrs.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #customUIAttrs_textNormalColor com.jalrador.job:textNormalColor}</code></td><td></td></tr>
           <tr><td><code>{@link #customUIAttrs_textFocusColor com.jalrador.job:textFocusColor}</code></td><td></td></tr>
           <tr><td><code>{@link #customUIAttrs_bgColor com.jalrador.job:bgColor}</code></td><td></td></tr>
           <tr><td><code>{@link #customUIAttrs_imageNormal com.jalrador.job:imageNormal}</code></td><td></td></tr>
           <tr><td><code>{@link #customUIAttrs_imageFocus com.jalrador.job:imageFocus}</code></td><td></td></tr>
           <tr><td><code>{@link #customUIAttrs_imageNormalName com.jalrador.job:imageNormalName}</code></td><td></td></tr>
           <tr><td><code>{@link #customUIAttrs_imageFocusName com.jalrador.job:imageFocusName}</code></td><td></td></tr>
           <tr><td><code>{@link #customUIAttrs_bgWidth com.jalrador.job:bgWidth}</code></td><td></td></tr>
           <tr><td><code>{@link #customUIAttrs_bgHeight com.jalrador.job:bgHeight}</code></td><td></td></tr>
           <tr><td><code>{@link #customUIAttrs_width com.jalrador.job:width}</code></td><td></td></tr>
           <tr><td><code>{@link #customUIAttrs_height com.jalrador.job:height}</code></td><td></td></tr>
           <tr><td><code>{@link #customUIAttrs_text com.jalrador.job:text}</code></td><td></td></tr>
           <tr><td><code>{@link #customUIAttrs_hint com.jalrador.job:hint}</code></td><td></td></tr>
           <tr><td><code>{@link #customUIAttrs_textSize com.jalrador.job:textSize}</code></td><td></td></tr>
           <tr><td><code>{@link #customUIAttrs_typeface com.jalrador.job:typeface}</code></td><td></td></tr>
           <tr><td><code>{@link #customUIAttrs_alignment com.jalrador.job:alignment}</code></td><td></td></tr>
           <tr><td><code>{@link #customUIAttrs_marginLeft com.jalrador.job:marginLeft}</code></td><td></td></tr>
           <tr><td><code>{@link #customUIAttrs_marginRight com.jalrador.job:marginRight}</code></td><td></td></tr>
           <tr><td><code>{@link #customUIAttrs_maxLines com.jalrador.job:maxLines}</code></td><td></td></tr>
           <tr><td><code>{@link #customUIAttrs_lines com.jalrador.job:lines}</code></td><td></td></tr>
           <tr><td><code>{@link #customUIAttrs_clickAble com.jalrador.job:clickAble}</code></td><td></td></tr>
           <tr><td><code>{@link #customUIAttrs_visible com.jalrador.job:visible}</code></td><td></td></tr>
           <tr><td><code>{@link #customUIAttrs_enabled com.jalrador.job:enabled}</code></td><td></td></tr>
           <tr><td><code>{@link #customUIAttrs_singleLine com.jalrador.job:singleLine}</code></td><td></td></tr>
           <tr><td><code>{@link #customUIAttrs_leftIcon com.jalrador.job:leftIcon}</code></td><td></td></tr>
           <tr><td><code>{@link #customUIAttrs_centerIcon com.jalrador.job:centerIcon}</code></td><td></td></tr>
           <tr><td><code>{@link #customUIAttrs_rightIcon com.jalrador.job:rightIcon}</code></td><td></td></tr>
           <tr><td><code>{@link #customUIAttrs_leftIconFocus com.jalrador.job:leftIconFocus}</code></td><td></td></tr>
           <tr><td><code>{@link #customUIAttrs_centerIconFocus com.jalrador.job:centerIconFocus}</code></td><td></td></tr>
           <tr><td><code>{@link #customUIAttrs_rightIconFocus com.jalrador.job:rightIconFocus}</code></td><td></td></tr>
           <tr><td><code>{@link #customUIAttrs_cyTextSize com.jalrador.job:cyTextSize}</code></td><td></td></tr>
           <tr><td><code>{@link #customUIAttrs_cyTextColor com.jalrador.job:cyTextColor}</code></td><td></td></tr>
           <tr><td><code>{@link #customUIAttrs_cyLineSpacingExtra com.jalrador.job:cyLineSpacingExtra}</code></td><td></td></tr>
           <tr><td><code>{@link #customUIAttrs_bkground com.jalrador.job:bkground}</code></td><td></td></tr>
           <tr><td><code>{@link #customUIAttrs_textColor com.jalrador.job:textColor}</code></td><td></td></tr>
           <tr><td><code>{@link #customUIAttrs_normalColorName com.jalrador.job:normalColorName}</code></td><td></td></tr>
           <tr><td><code>{@link #customUIAttrs_focusColorName com.jalrador.job:focusColorName}</code></td><td></td></tr>
           <tr><td><code>{@link #customUIAttrs_marginLeftString com.jalrador.job:marginLeftString}</code></td><td></td></tr>
           <tr><td><code>{@link #customUIAttrs_marginRightString com.jalrador.job:marginRightString}</code></td><td></td></tr>
           <tr><td><code>{@link #customUIAttrs_marginTopString com.jalrador.job:marginTopString}</code></td><td></td></tr>
           <tr><td><code>{@link #customUIAttrs_marginBottomString com.jalrador.job:marginBottomString}</code></td><td></td></tr>
           <tr><td><code>{@link #customUIAttrs_skinConfig com.jalrador.job:skinConfig}</code></td><td></td></tr>
           </table>
           @see #customUIAttrs_textNormalColor
           @see #customUIAttrs_textFocusColor
           @see #customUIAttrs_bgColor
           @see #customUIAttrs_imageNormal
           @see #customUIAttrs_imageFocus
           @see #customUIAttrs_imageNormalName
           @see #customUIAttrs_imageFocusName
           @see #customUIAttrs_bgWidth
           @see #customUIAttrs_bgHeight
           @see #customUIAttrs_width
           @see #customUIAttrs_height
           @see #customUIAttrs_text
           @see #customUIAttrs_hint
           @see #customUIAttrs_textSize
           @see #customUIAttrs_typeface
           @see #customUIAttrs_alignment
           @see #customUIAttrs_marginLeft
           @see #customUIAttrs_marginRight
           @see #customUIAttrs_maxLines
           @see #customUIAttrs_lines
           @see #customUIAttrs_clickAble
           @see #customUIAttrs_visible
           @see #customUIAttrs_enabled
           @see #customUIAttrs_singleLine
           @see #customUIAttrs_leftIcon
           @see #customUIAttrs_centerIcon
           @see #customUIAttrs_rightIcon
           @see #customUIAttrs_leftIconFocus
           @see #customUIAttrs_centerIconFocus
           @see #customUIAttrs_rightIconFocus
           @see #customUIAttrs_cyTextSize
           @see #customUIAttrs_cyTextColor
           @see #customUIAttrs_cyLineSpacingExtra
           @see #customUIAttrs_bkground
           @see #customUIAttrs_textColor
           @see #customUIAttrs_normalColorName
           @see #customUIAttrs_focusColorName
           @see #customUIAttrs_marginLeftString
           @see #customUIAttrs_marginRightString
           @see #customUIAttrs_marginTopString
           @see #customUIAttrs_marginBottomString
           @see #customUIAttrs_skinConfig
         */
        public static final int[] customUIAttrs={
            0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
            0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010,
            0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015,
            0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a,
            0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f,
            0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024,
            0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029,
            0x7f01002a, 0x7f01002b
        };
        public static final int[] searchEditTextStyleable={
            0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030
        };
    }
}
