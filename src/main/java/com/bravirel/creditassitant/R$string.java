package com.bravirel.creditassitant;

/**
 * String ids, type byte 0x08. For example, app_name=0x7f080000 is entry 0. Ids do not follow name
 * order: UMBreak_Network is entry 2, but share_app is entry 1.
 */
public final class R$string {
    /**
     * The UM* strings take entries 0x02 to 0x0e and the umeng_* strings take 0x0f to 0x27. The
     * rest run from 0x28 to 0x6a. Entry order does not group them with nearby names, so none can
     * be reached by offset.
     */
    public static final int UMAppUpdate=0x7f08000a;
    public static final int UMBreak_Network=0x7f080002;
    public static final int UMDialog_InstallAPK=0x7f08000e;
    public static final int UMGprsCondition=0x7f080008;
    public static final int UMIgnore=0x7f08000c;
    public static final int UMNewVersion=0x7f080004;
    public static final int UMNotNow=0x7f08000b;
    public static final int UMTargetSize=0x7f080007;
    public static final int UMToast_IsUpdating=0x7f08000d;
    public static final int UMUpdateContent=0x7f080005;
    public static final int UMUpdateNow=0x7f080009;
    public static final int UMUpdateSize=0x7f080006;
    public static final int UMUpdateTitle=0x7f080003;
    public static final int about_us1=0x7f080044;
    public static final int about_us2=0x7f080045;
    public static final int about_us3=0x7f080046;
    public static final int about_us4=0x7f080047;
    public static final int about_us5=0x7f080048;
    public static final int about_us6=0x7f080049;
    public static final int about_us7=0x7f08004a;
    public static final int app_name=0x7f080000;
    public static final int base_info_str=0x7f080029;
    public static final int bind_wx_rong_login=0x7f080068;
    public static final int call_server_load=0x7f080040;
    public static final int car_type=0x7f08004e;
    public static final int cash_wages_str=0x7f08002f;
    public static final int clent_name=0x7f08002a;
    public static final int clock_in_wages_str=0x7f08002e;
    public static final int contact_way=0x7f08002b;
    public static final int credit_record=0x7f08004f;
    public static final int difficlut_customer_list_title=0x7f08004b;
    public static final int difficult_comstomer_explain_info=0x7f080053;
    public static final int difficult_customer_explain_title=0x7f080052;
    public static final int ensure=0x7f080067;
    public static final int get_authcode_again=0x7f080041;
    public static final int get_code_ing=0x7f080042;
    public static final int get_customer_free=0x7f080059;
    public static final int get_customer_free_tip=0x7f08005a;
    public static final int get_customer_pay=0x7f08005b;
    public static final int get_customer_pay_tip=0x7f08005c;
    public static final int get_difficult_customer_activity_title=0x7f080055;
    public static final int gold_exchage=0x7f08003e;
    public static final int guide_rong_login=0x7f080063;
    public static final int guide_rong_login2=0x7f080064;
    public static final int house_type=0x7f08004d;
    public static final int industry_name=0x7f080030;
    public static final int ins_take_photo=0x7f080039;
    public static final int join_type=0x7f080051;
    public static final int loan_type=0x7f08004c;
    public static final int login_update_card=0x7f08003d;
    public static final int mortgage=0x7f080050;
    public static final int my_extend_title=0x7f08003b;
    public static final int no_network=0x7f08003c;
    public static final int none=0x7f080056;
    public static final int origin_difficult_customer=0x7f080057;
    public static final int ple_wait=0x7f080054;
    public static final int prize_exchage=0x7f08003f;
    public static final int qualification_str=0x7f08002d;
    public static final int red_packet_activity_detail=0x7f080069;
    public static final int remark=0x7f080031;
    public static final int research_cost=0x7f08002c;
    public static final int rong_login=0x7f080062;
    public static final int rong_login_later=0x7f080065;
    public static final int settings=0x7f080058;
    public static final int share=0x7f080032;
    public static final int share_app=0x7f080001;
    public static final int share_content=0x7f080043;
    public static final int str_red_packet_gonglve=0x7f08006a;
    public static final int title_orderback=0x7f080066;
    public static final int toast_get_customer_failed=0x7f080061;
    public static final int toast_get_customer_suc=0x7f08005d;
    public static final int toast_need_login=0x7f08005e;
    public static final int toast_verify_failed=0x7f080060;
    public static final int toast_wait_for_verify=0x7f08005f;
    public static final int umeng_common_action_cancel=0x7f080020;
    public static final int umeng_common_action_continue=0x7f08001f;
    public static final int umeng_common_action_info_exist=0x7f08001c;
    public static final int umeng_common_action_pause=0x7f08001e;
    public static final int umeng_common_download_failed=0x7f080025;
    public static final int umeng_common_download_finish=0x7f080026;
    public static final int umeng_common_download_notification_prefix=0x7f080021;
    public static final int umeng_common_info_interrupt=0x7f08001d;
    public static final int umeng_common_network_break_alert=0x7f080024;
    public static final int umeng_common_patch_finish=0x7f080027;
    public static final int umeng_common_start_download_notification=0x7f080022;
    public static final int umeng_common_start_patch_notification=0x7f080023;
    /**
     * R$id.umeng_fb_back (0x7f0701ad) shares this name. A view id passed to getString, or this
     * string id passed to findViewById, finds no such resource.
     */
    public static final int umeng_fb_back=0x7f080011;
    public static final int umeng_fb_contact_info=0x7f080014;
    public static final int umeng_fb_contact_info_hint=0x7f08000f;
    public static final int umeng_fb_contact_title=0x7f080013;
    public static final int umeng_fb_contact_update_at=0x7f080010;
    public static final int umeng_fb_notification_content_formatter_multiple_msg=0x7f08001b;
    public static final int umeng_fb_notification_content_formatter_single_msg=0x7f08001a;
    public static final int umeng_fb_notification_ticker_text=0x7f080019;
    public static final int umeng_fb_reply_content_default=0x7f080017;
    public static final int umeng_fb_reply_content_hint=0x7f080015;
    public static final int umeng_fb_reply_date_default=0x7f080018;
    public static final int umeng_fb_send=0x7f080016;
    public static final int umeng_fb_title=0x7f080012;
    public static final int upload_card_des=0x7f080033;
    public static final int upload_card_des1=0x7f080034;
    public static final int upload_card_des2=0x7f080038;
    public static final int upload_card_des3=0x7f080036;
    public static final int upload_card_des4=0x7f080035;
    public static final int upload_card_des44=0x7f080037;
    public static final int upload_later=0x7f08003a;
    public static final int weixin_share_pr_title=0x7f080028;
}
