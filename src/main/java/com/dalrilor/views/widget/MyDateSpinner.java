/*
 * TextView that holds a year, a 0-based month and a day, shows them as text and opens a
 * DatePickerDialog preset to those values when tapped. Every change, whether from the dialog or
 * setTime, goes through updateText, so the text and getSelectTime always agree.
 */
package com.dalrilor.views.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择框：显示“年-月-日”，点击弹出日期选择对话框。默认今天。
 */
public class MyDateSpinner extends TextView {

    private int year;
    /** 0–11 */
    private int month;
    private int day;

    public MyDateSpinner(Context context) {
        super(context);
        init();
    }

    public MyDateSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Starts at the device's current date in the default time zone.
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        updateText();
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int y, int m, int d) {
                        year = y;
                        month = m;
                        day = d;
                        updateText();
                    }
                }, year, month, day).show();
            }
        });
    }

    private void updateText() {
        setText(getSelectTime());
    }

    /**
     * 选中的日期，格式 yyyy-MM-dd，例如 1985-07-03。
     */
    public String getSelectTime() {
        // The month is stored 0-based, as Calendar and DatePickerDialog use it, hence the +1;
        // Locale.US keeps the digits ASCII whatever the device locale.
        return String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
    }

    /**
     * 按 Time 的 year / month（0 起）/ monthDay 设置日期。
     */
    public void setTime(Time time) {
        // Time.month is also 0-based, so it is stored as is; no range check is made.
        year = time.year;
        month = time.month;
        day = time.monthDay;
        updateText();
    }
}
