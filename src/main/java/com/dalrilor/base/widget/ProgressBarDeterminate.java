/*
 * Draws a horizontal pill-shaped bar with a full-width grey rounded track and an orange rounded
 * fill over it. The fill's width is the progress share of the padded width. setProgress clamps the
 * value and triggers a redraw, and onMeasure supplies a thin default height.
 */
package com.dalrilor.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 精准进度条：横向圆角条，按 0–100 的进度填充。
 */
public class ProgressBarDeterminate extends View {

    /**
     * Progress is a percentage, so the fill width is w * progress / MAX.
     */
    private static final int MAX = 100;

    private int progress = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int backgroundColor = Color.parseColor("#E5E5E5");
    private int progressColor = Color.parseColor("#FF8A00");

    public ProgressBarDeterminate(Context context) {
        super(context);
    }

    public ProgressBarDeterminate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 进度，超出 0–100 的值按边界处理。
     */
    public void setProgress(int progress) {
        // Clamping here keeps onDraw's fill inside the track: 150 becomes 100 and -5 becomes 0.
        if (progress < 0) {
            progress = 0;
        } else if (progress > MAX) {
            progress = MAX;
        }
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 4dp rounded to the nearest pixel, e.g. density 2.0 gives (int)(8.5) = 8px; resolveSize
        // uses it only when the height spec is not exact.
        int defaultHeight = (int) (4 * getResources().getDisplayMetrics().density + 0.5f);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(defaultHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // When padding takes up all of the view there is nothing to draw.
        if (w <= 0 || h <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // Using half the height as the corner radius makes both ends fully round.
        float r = h / 2;
        paint.setColor(backgroundColor);
        rect.set(left, top, left + w, top + h);
        canvas.drawRoundRect(rect, r, r, paint);
        // At 0 the fill is skipped, so no sliver of fill is drawn.
        if (progress > 0) {
            paint.setColor(progressColor);
            // Float maths, e.g. w=300 and progress 40 give a fill 120px wide, starting at the left
            // padding.
            rect.set(left, top, left + w * progress / MAX, top + h);
            canvas.drawRoundRect(rect, r, r, paint);
        }
    }
}
