/*
 * Toggles a contact row's selection in ImportContactActivity when the row is tapped. It keeps
 * selectedMap, the row's checkbox and the count on the import button in step.
 */
package com.bravirel.creditassitant.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.bravirel.creditassitant.R;
import com.bravirel.creditassitant.model.ItemSummary;

final class ContactItemClick implements AdapterView.OnItemClickListener {

	final ImportContactActivity activity;

	ContactItemClick(ImportContactActivity importContactActivity) {
		this.activity = importContactActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_choose);
		ContactItem item = (ContactItem) activity.items.get(position);
		// type 1 rows are not selectable
		if (item.type != 1) {
			// The selection key is the ItemSummary stored as the view's tag, not the position, so
			// every selectable row view must carry that tag. A second tap removes the entry, and
			// new entries start with the value false.
			ItemSummary summary = (ItemSummary) view.getTag();
			if (activity.selectedMap.containsKey(summary)) {
				activity.selectedMap.remove(summary);
				checkBox.setChecked(false);
			} else {
				activity.selectedMap.put(summary, false);
				checkBox.setChecked(true);
			}

			// The label shows the selection size; for example, three selected rows give 添加(3) in
			// add mode or 导入(3) otherwise.
			if (activity.addMode) {
				activity.importButton.setText("添加(" + activity.selectedMap.size() + ")");
			} else {
				activity.importButton.setText("导入(" + activity.selectedMap.size() + ")");
			}
		}
	}
}
