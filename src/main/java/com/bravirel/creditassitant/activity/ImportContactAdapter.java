/*
 * Backs the contact import list with a flat list of ContactItem rows. Header rows (type 1) show
 * their letter, and contact rows (type 0) show a name with a checkbox. The checkbox state is read
 * from the activity's selectedMap each time a row is drawn, so a reused view never keeps another
 * contact's tick. As a SectionIndexer it offers the letters A to Z and maps each letter to the
 * position of its header row.
 */
package com.bravirel.creditassitant.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.model.ItemSummary;

import java.util.ArrayList;

final class ImportContactAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;

    /**
     * Holds ContactItem objects only, since getEntry casts every element to that type.
     */
    private ArrayList items;

    private String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    final ImportContactActivity activity;

    public ImportContactAdapter(ImportContactActivity paramImportContactActivity, Context paramContext, ArrayList paramArrayList)
    {
      this.activity = paramImportContactActivity;
      this.context = paramContext;
      this.items = paramArrayList;
    }

    private ContactItem getEntry(int paramInt) {
      return (ContactItem)this.items.get(paramInt);
    }

    public final int getCount()
    {
      return this.items.size();
    }

    public final Object getItem(int paramInt)
    {
      return getEntry(paramInt);
    }

    public final long getItemId(int paramInt)
    {
      return 0L;
    }

    public final int getItemViewType(int paramInt)
    {
      return getEntry(paramInt).type;
    }

    /**
     * For example, asking for index 3 ('D') when there is no D or d header but a B header at row
     * 5: j steps to 2, then to 1, and the method returns 5.
     */
    public final int getPositionForSection(int paramInt)
    {
      int i = getCount();
      // Falls back to earlier letters when the requested one has no header
      for (int j = paramInt; j >= 0; j--)
      {
        for (int k = 0; k < i; k++)
        {
          ContactItem localContactItem = getEntry(k);
          if (localContactItem.type != 1)
            continue;
          if (localContactItem.character != this.letters.charAt(j))
          {
            // letters holds upper case, so adding ' ' (32) gives the lower-case form. For example
            // 'C' + 32 is 'c', so lower-case headers match too.
            if (localContactItem.character != this.letters.charAt(j) + ' ')
              continue;
          }
          return k;
        }
      }
      return 0;
    }

    public final int getSectionForPosition(int paramInt)
    {
      return 0;
    }

    public final Object[] getSections()
    {
      String[] arrayOfString = new String[this.letters.length()];
      for (int i = 0; i < this.letters.length(); i++)
        arrayOfString[i] = String.valueOf(this.letters.charAt(i));
      return arrayOfString;
    }

    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
      // Header and contact rows use different layouts. Because getViewTypeCount returns 2, the
      // list only hands back a reused view of the same type, so the ids looked up below always
      // exist in it.
      if (getItemViewType(paramInt) == 1)
      {
        if (paramView == null)
          paramView = LayoutInflater.from(this.context).inflate(R.layout.list_item_head, null);
        TextView textView3 = (TextView)paramView.findViewById(R.id.tvHead);
        ContactItem localContactItem = getEntry(paramInt);
        textView3.setText(localContactItem.character + "");
      }
      else
      {
        if (paramView == null)
          paramView = LayoutInflater.from(this.context).inflate(R.layout.list_item_contact, null);
        ItemSummary localContact = getEntry(paramInt).contact;
        TextView textView1 = (TextView)paramView.findViewById(R.id.tv_name);
        CheckBox checkBox = (CheckBox)paramView.findViewById(R.id.cb_choose);
        if (this.activity.selectedMap.containsKey(localContact))
          checkBox.setChecked(Boolean.valueOf(true));
        else
          checkBox.setChecked(Boolean.valueOf(false));
        paramView.setTag(localContact);
        textView1.setText(localContact.getName());
      }
      return paramView;
    }

    public final int getViewTypeCount()
    {
      return 2;
    }
  }
