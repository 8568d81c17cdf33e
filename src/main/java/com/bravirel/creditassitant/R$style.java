package com.bravirel.creditassitant;

/**
 * Style ids, type byte 0x0a, for theme and style attributes. For example, AppTheme=0x7f0a0001 is
 * entry 1. Entries run from 0x00 to 0x25, not in name order.
 */
public final class R$style {
    public static final int ActivityAnimation=0x7f0a0010;
    public static final int AddCustomerContent=0x7f0a000e;
    public static final int AddCustomerLabel=0x7f0a0008;
    public static final int AdvancedContent=0x7f0a000a;
    public static final int AdvancedLabel=0x7f0a0009;
    public static final int AppBaseTheme=0x7f0a0000;
    public static final int AppTheme=0x7f0a0001;
    public static final int BottomAnimation=0x7f0a0011;
    public static final int BottomTheme=0x7f0a0022;
    public static final int CustomerDetailLoan=0x7f0a0007;
    public static final int CustomerDetailName=0x7f0a0003;
    public static final int Dialog_PushUp=0x7f0a0023;
    public static final int Login=0x7f0a000b;
    public static final int MMListCatalog=0x7f0a0018;
    public static final int Option=0x7f0a000c;
    public static final int PushUpAnimation=0x7f0a000f;
    public static final int SettingText=0x7f0a000d;
    public static final int Theme=0x7f0a0021;
    public static final int Theme_Dialog_NoFrame=0x7f0a0025;
    public static final int Theme_Translucent=0x7f0a0024;
    public static final int TitleBarStyle=0x7f0a0002;
    public static final int TransparentDialog=0x7f0a0014;
    public static final int cb_noagree_text=0x7f0a001e;
    public static final int cb_noagree_text0=0x7f0a001f;
    public static final int cmDDetail=0x7f0a0006;
    public static final int cmDetail=0x7f0a0005;
    public static final int cmName=0x7f0a0004;
    /**
     * R$style.dialog (0x7f0a0020) and R$color.dialog (0x7f060014) are separate resources. The type
     * byte (0x0a vs 0x06) is what tells them apart.
     */
    public static final int dialog=0x7f0a0020;
    public static final int list_head=0x7f0a0012;
    public static final int list_other=0x7f0a0013;
    public static final int ll_noagree_center=0x7f0a001a;
    public static final int ll_noagree_center0=0x7f0a001b;
    public static final int ll_noagree_down=0x7f0a001c;
    public static final int ll_noagree_title=0x7f0a0019;
    public static final int myDialogTheme=0x7f0a0015;
    public static final int my_dialog=0x7f0a0017;
    public static final int processDialog=0x7f0a0016;
    public static final int tv_noagree_title=0x7f0a001d;
}
