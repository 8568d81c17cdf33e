/*
 * Builds a new list of new CustomedItem objects, one per fixed name in array order, so changing an
 * item never touches a later load. The column name is left unset, which makes
 * DatabaseManager.loadItems file these items as guessed ones.
 */
package com.bravirel.creditassitant.model;

import android.content.Context;

import java.util.ArrayList;

/**
 * The suggested (guessed) qualification items offered besides the user's own ones. They have no
 * column yet and start inactive; picking one makes it a real custom item.
 */
public final class DefaultItemLoader {

    private static final String[] NAMES = { "社保", "公积金", "保单", "营业执照", "学历", "婚姻状况", "工作单位", "月收入" };

    public static ArrayList load(Context context) {
        ArrayList items = new ArrayList();
        for (int i = 0; i < NAMES.length; i++) {
            CustomedItem item = new CustomedItem();
            item.mName = NAMES[i];
            item.mIsActive = false;
            items.add(item);
        }
        return items;
    }
}
