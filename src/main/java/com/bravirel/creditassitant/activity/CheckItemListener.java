/*
 * Makes the activity's checkBoxes act as a single-choice group and copies the chosen box's text
 * and tag into checkItem and checkItemId.
 */
package com.bravirel.creditassitant.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.List;

final class CheckItemListener implements CompoundButton.OnCheckedChangeListener {
	final VoidOrderActivity activity;

	CheckItemListener(VoidOrderActivity activity) {
		super();
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
    public void onCheckedChanged(CompoundButton button, boolean ischeck) {
		if(ischeck){
			// If the other boxes share this listener, unchecking them re-enters it with ischeck
			// false and clears both fields. Setting the fields after this loop keeps the new
			// choice.
			for( CheckBox check : (List<CheckBox>) activity.checkBoxes ){
				if( check != button )
					check.setChecked(false);
			}
			activity.checkItem = button.getText().toString().trim();
			activity.checkItemId = button.getTag().toString().trim();
		} else {
			activity.checkItem = "";
			activity.checkItemId = "";
		}
		// Tested after the group update, so the org and name rows follow the final state: they are
		// visible only while checkBox4 is checked.
		if( activity.checkBox4.isChecked()){
			activity.orgLayout.setVisibility(View.VISIBLE);
			activity.nameLayout.setVisibility(View.VISIBLE);
		} else {
			activity.orgLayout.setVisibility(View.GONE);
			activity.nameLayout.setVisibility(View.GONE);
		}
    }
}
