/*
 * A toggle drawn entirely in onDraw: a rounded track, green when checked and grey otherwise, with
 * a white round thumb at the right or left end. CompoundButton handles the click toggling and the
 * listener. The setChecked override only adds a redraw, and init removes the stock button and
 * background so that only this drawing shows.
 */
package com.dalrilor.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮：圆角底条加白色圆形滑块，打开时滑块在右、底条变绿；点击切换，
 * 状态和监听用 CompoundButton 的 setChecked / setOnCheckedChangeListener。
 */
public class SwitchButton extends CompoundButton {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int onColor = Color.parseColor("#2BA245");
    private int offColor = Color.parseColor("#D5D5D5");

    public SwitchButton(Context context) {
        super(context);
        init();
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setClickable(true);
        setFocusable(true);
        // Without clearing these, the stock check mark and background would draw under the custom
        // track.
        setButtonDrawable(null);
        setBackgroundDrawable(null);
    }

    /**
     * Converts dp to px and rounds, e.g. 52dp at density 2 gives 104.
     */
    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = resolveSize(dp(52) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize(dp(30) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int availW = getWidth() - getPaddingLeft() - getPaddingRight();
        int availH = getHeight() - getPaddingTop() - getPaddingBottom();
        if (availW <= 0 || availH <= 0) {
            return;
        }
        // 开关本身最多 52x30dp，靠右、竖直居中
        float h = Math.min(availH, dp(30));
        // Width is at least 1.7 times the height and is capped by 52dp and the available space. At
        // density 2, a 200x100 space gives h 60 and w 104, while an 80px-wide space gives w 80.
        float w = Math.min(availW, Math.max(h * 1.7f, Math.min(availW, dp(52))));
        // Anchored to the right padding edge, so any spare width lies to the left.
        float right = getWidth() - getPaddingRight();
        float left = right - w;
        float top = getPaddingTop() + (availH - h) / 2f;
        float r = h / 2f;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isChecked() ? onColor : offColor);
        // Half alpha dims the track when disabled. The later setColor for the thumb sets a fresh,
        // opaque colour.
        if (!isEnabled()) {
            paint.setAlpha(128);
        }
        rect.set(left, top, right, top + h);
        canvas.drawRoundRect(rect, r, r, paint);

        float inset = dp(2);
        // The thumb is inset 2dp from the track edge, e.g. r 30 gives a thumb radius of 26 at
        // density 2.
        float thumbR = r - inset;
        // The thumb centre sits one track radius in from whichever end matches the state.
        float cx = isChecked() ? right - r : left + r;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + r, thumbR, paint);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Also redraws when the state is set from code, not only on a click.
        invalidate();
    }
}
