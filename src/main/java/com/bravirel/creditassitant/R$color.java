package com.bravirel.creditassitant;

/**
 * Color resource ids, type byte 0x06. For example, black=0x7f06001e is entry 0x1e = 30.
 */
public final class R$color {
    /**
     * Entries are not in name order: white is 0x1a, while select_item_color and the text_* colors
     * sit above it at 0x1f to 0x2b. No id can be derived from the position of its name in the
     * list.
     */
    public static final int bkg_color=0x7f060000;
    public static final int bkg_import=0x7f060001;
    public static final int bkg_imported=0x7f06000b;
    public static final int black=0x7f06001e;
    public static final int blue=0x7f060016;
    public static final int cp_fail=0x7f060006;
    public static final int cp_potential=0x7f060007;
    public static final int cp_succeded=0x7f06000a;
    public static final int cp_talked=0x7f060008;
    public static final int cp_upgraded=0x7f060009;
    public static final int customer_content=0x7f060003;
    public static final int customer_label=0x7f060002;
    public static final int deep_green=0x7f06001b;
    public static final int dialog=0x7f060014;
    public static final int follow_text_normal=0x7f060004;
    public static final int gold=0x7f060018;
    public static final int gray=0x7f06001d;
    public static final int green=0x7f06000e;
    public static final int grey=0x7f06000c;
    public static final int level=0x7f060010;
    public static final int moregray=0x7f060017;
    public static final int orange=0x7f06001c;
    public static final int phone=0x7f06000f;
    public static final int search=0x7f06000d;
    public static final int select_item_color=0x7f06001f;
    public static final int semi_transparent=0x7f060019;
    public static final int shift=0x7f060020;
    public static final int sv_bg=0x7f060015;
    public static final int text_activity_selector=0x7f060021;
    public static final int text_add_customer=0x7f060022;
    public static final int text_black=0x7f060023;
    public static final int text_bottom=0x7f060024;
    public static final int text_fail=0x7f060025;
    public static final int text_grey=0x7f060026;
    public static final int text_label=0x7f060027;
    public static final int text_potential=0x7f060028;
    public static final int text_succeed=0x7f060029;
    public static final int text_talked=0x7f06002a;
    public static final int text_upgraded=0x7f06002b;
    /**
     * R$array.time shares this name but is a separate resource of another type with another value.
     * Only the class plus the field picks out a resource.
     */
    public static final int time=0x7f060011;
    public static final int translucent_background=0x7f060005;
    public static final int umeng_fb_color_btn_normal=0x7f060013;
    public static final int umeng_fb_color_btn_pressed=0x7f060012;
    public static final int white=0x7f06001a;
}
