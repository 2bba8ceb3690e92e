/*
 * Writes the date chosen in a DatePickerDialog into the fragment's date field as year-MM-dd text,
 * which FixedIncomeSubmitTask later strips of dashes to send as the buy date.
 */
package com.dalrilor.views.fragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class FixedIncomeDateSetListener implements DatePickerDialog.OnDateSetListener {
	final Fixed_incomeFragment fragment;

	FixedIncomeDateSetListener(Fixed_incomeFragment fixed_incomeFragment) {
		fragment = fixed_incomeFragment;
	}

	public void onDateSet(android.widget.DatePicker datePicker, int year,
			int month, int day) {
		// DatePicker months start at 0, so one is added; month and day below 10 get a leading
		// zero, so month 0 and day 5 become -01-05.
		fragment.dateEdit.setText((new StringBuilder()).append(year)
				.append("-")
				.append(month + 1 < 10 ? (new StringBuilder()).append("0")
						.append(month + 1).toString() : (new StringBuilder())
						.append(month + 1).toString()).append("-")
				.append(day < 10 ? (new StringBuilder()).append("0")
						.append(day).toString() : (new StringBuilder())
						.append(day).toString()).toString());
	}
}
