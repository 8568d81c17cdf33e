/*
 * Deletes follow-up records for one customer or for all of them, through the shared helper. Action
 * records go through ActionRecorder and notes are removed from the comment table.
 */
package com.bravirel.creditassitant.model;

import com.bravirel.creditassitant.util.ContextBase;

/**
 * 跟进记录: a customer's timeline actions and its notes in the comment table.
 */
public final class FollowRecords extends ContextBase {

    private FollowRecords() {
        super(null);
    }

    public static void deleteForCustomer(String customerId) {
        // A null id deletes nothing.
        if (customerId == null) {
            return;
        }
        ActionRecorder.deleteForCustomer(customerId);
        sharedHelper.getWritableDatabase().delete(CommentTable.COMMENT_TABLE.name, "customer_new_id=?",
                new String[] { customerId });
    }

    public static void deleteAll() {
        // A null where clause removes every row of the comment table.
        ActionRecorder.deleteAll();
        sharedHelper.getWritableDatabase().delete(CommentTable.COMMENT_TABLE.name, null, null);
    }
}
