/*
 * Toggles a customer's selection in ChooseCustomerActivity when a list row is tapped. The change
 * shows in the row's checkbox and in the count on the choose button.
 */
package com.bravirel.creditassitant.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.model.Customer;

final class CustomerItemClickListener implements AdapterView.OnItemClickListener {
	final ChooseCustomerActivity activity;
    CustomerItemClickListener(ChooseCustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        CheckBox checkbox = (CheckBox)view.findViewById(R.id.checkBox);
        // Rows whose CustomerListItem type is 0 can't be selected. Every other row must carry its
        // Customer as the view tag.
        if (((CustomerListItem)activity.listItems.get(i)).type == 0)
            return;
        Customer customer = (Customer)view.getTag();
        // Selection is keyed by phone number, so two customers with the same tel share one entry.
        // After two picks the button reads "选择(2)".
        if (activity.selectedCustomers.containsKey(customer.getTel())) {
        	activity.selectedCustomers.remove(customer.getTel());
            checkbox.setChecked(Boolean.valueOf(false));
        } else
        {
        	activity.selectedCustomers.put(customer.getTel(), customer);
            checkbox.setChecked(Boolean.valueOf(true));
        }
        activity.chooseButton.setText((new StringBuilder("选择(")).append(activity.selectedCustomers.size()).append(")").toString());
    }
}
