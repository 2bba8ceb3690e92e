/*
 * Reruns the activity's contact filter on every keystroke with the whole current text of the
 * search box; the before and after callbacks do nothing.
 */
package com.dalrilor.base.activity;

import android.text.Editable;
import android.text.TextWatcher;

class FilterTextWatcher implements TextWatcher {
    final SendContactsActivity activity;

    FilterTextWatcher(SendContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.filterContacts(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
