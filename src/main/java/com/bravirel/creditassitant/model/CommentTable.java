/*
 * Defines the database table that stores comments, as a StringTriple pairing the table name
 * "comment" with its CREATE TABLE statement.
 */
package com.bravirel.creditassitant.model;

import com.bravirel.creditassitant.util.ContextBase;
import com.bravirel.creditassitant.util.StringTriple;

/**
 * 备注表
 */

public class CommentTable extends ContextBase {
    private static final String TAG = CommentTable.class.getSimpleName();
    
    /**
     * Protected, and passes null to ContextBase, so instances come only from subclasses or this
     * package.
     */
    protected CommentTable() {
        super(null);
    }
    /**
     * A row is unique on the pair of _id and customer_new_id, and revise_time is declared with the
     * LONG type.
     */
    public static final StringTriple COMMENT_TABLE = new StringTriple("comment",
            "CREATE TABLE comment (_id INTEGER PRIMARY KEY AUTOINCREMENT , customer_id INTEGER, comment TEXT, revise_time LONG, customer_new_id TEXT,  UNIQUE (_id,customer_new_id)); ");
}
