/*
 * Holds one row of the contact import list. The char constructor makes a section header (type 1)
 * and the ItemSummary constructor makes a contact row (type 0); these are the two view types
 * ImportContactAdapter tells apart.
 */
package com.bravirel.creditassitant.activity;

import com.bravirel.creditassitant.model.ItemSummary;

final class ContactItem {
    public char character;
    public ItemSummary contact;
    public int type;
    final ImportContactActivity activity;

    public ContactItem(ImportContactActivity paramImportContactActivity, char paramChar)
    {
      this.activity = paramImportContactActivity;
      this.character = paramChar;
      this.type = 1;
    }

    public ContactItem(ImportContactActivity paramImportContactActivity, ItemSummary paramContact)
    {
      this.activity = paramImportContactActivity;
      this.contact = paramContact;
      this.type = 0;
    }
  }
