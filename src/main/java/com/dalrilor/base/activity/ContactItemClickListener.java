/*
 * Toggles a contact's checked state when its row is tapped, keeping the activity's selected-number
 * list and the selected-count label in step with the SortModel flags.
 */
package com.dalrilor.base.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dalrilor.base.api.model.SortModel;

import java.util.ArrayList;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final SendContactsActivity activity;

    ContactItemClickListener(SendContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An empty list here means no filter has run yet, so the rows on screen come from
        // sortModels; the copy holds the same SortModel objects, so toggling a flag through it
        // also shows in the adapter.
        if (activity.filteredModels.size() == 0) {
            // copy so that a later filter does not clear the source list
            activity.filteredModels = new ArrayList<SortModel>(activity.sortModels);
        }
        if (!activity.filteredModels.get(position).isChecked()) {
            activity.selectedNumbers.add(activity.filteredModels.get(position).getNumber());
        } else {
            activity.selectedNumbers.remove(activity.filteredModels.get(position).getNumber());
        }

        activity.filteredModels.get(position).setChecked(!activity.filteredModels.get(position).isChecked());
        activity.adapter.notifyDataSetChanged();
        activity.selectedCountText.setText("已选择" + activity.selectedNumbers.size() + "人");
    }
}
