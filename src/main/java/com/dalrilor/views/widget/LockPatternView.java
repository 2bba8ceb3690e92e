/*
 * Custom view that hit-tests touches against a 3×3 grid, records the crossed cells in order and
 * draws them. Touch events feed detectAndAddHit, which appends to mPattern and marks
 * mPatternDrawLookup; the two are always changed together. onDraw reads both, plus the display
 * mode and the last finger position. Grid geometry comes from onSizeChanged, so hit testing and
 * drawing depend on the view having been laid out. Listeners get copies of the pattern, and the
 * pattern stays on screen after the finger lifts until the next touch or clearPattern.
 */
package com.dalrilor.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码的 3x3 九宫格。手指按下开始画，经过的点依次连起来，抬起时把画出的点序列交给 OnPatternListener。
 * setDisplayMode(Wrong) 把当前图案显示为红色，clearPattern() 清掉图案。
 */
public class LockPatternView extends View {

    /** 图案的显示方式 */
    public enum DisplayMode {
        /** 正确（正常颜色） */
        Correct,
        /** 错误（红色） */
        Wrong
    }

    /**
     * 九宫格中的一个点，row、column 都是 0–2，同一位置只有一个实例。
     */
    public static class Cell {
        /**
         * Built once for all nine positions, so of() returns shared instances and cells can be
         * compared with ==.
         */
        private static final Cell[][] sCells = new Cell[3][3];

        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    sCells[i][j] = new Cell(i, j);
                }
            }
        }

        final int row;
        final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        /**
         * Rejects anything outside 0–2 instead of wrapping it, e.g. of(3, 0) throws.
         */
        public static Cell of(int row, int column) {
            if (row < 0 || row > 2 || column < 0 || column > 2) {
                throw new IllegalArgumentException("row and column must be in range 0-2");
            }
            return sCells[row][column];
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    /**
     * 画图案过程中的回调。
     */
    public interface OnPatternListener {
        /** 开始画新图案 */
        void onPatternStart();

        /** 图案被清除 */
        void onPatternCleared();

        /** 图案中加入了一个点 */
        void onPatternCellAdded(List<Cell> pattern);

        /** 画完（手指抬起） */
        void onPatternDetected(List<Cell> pattern);
    }

    private OnPatternListener mOnPatternListener;
    /**
     * Cells in the order drawn; there are at most nine, because a cell that is already marked is
     * never added again.
     */
    private final ArrayList<Cell> mPattern = new ArrayList<Cell>(9);
    /**
     * Mirrors mPattern as a row/column table, so membership checks take constant time;
     * resetPattern clears both together.
     */
    private final boolean[][] mPatternDrawLookup = new boolean[3][3];
    private DisplayMode mPatternDisplayMode = DisplayMode.Correct;
    private boolean mPatternInProgress = false;
    private boolean mEnableHapticFeedback = true;
    /**
     * Last finger position, used to draw the trailing line from the last cell while a drag is in
     * progress.
     */
    private float mInProgressX = -1;
    private float mInProgressY = -1;

    private float mSquareWidth;
    private float mSquareHeight;
    /** 点中一个格子的判定范围（相对格子大小） */
    private static final float HIT_FACTOR = 0.6f;

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mNormalColor = Color.parseColor("#B0B0B0");
    private int mCorrectColor = Color.parseColor("#2E7BD6");
    private int mWrongColor = Color.parseColor("#E02020");

    public LockPatternView(Context context) {
        super(context);
        init();
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setClickable(true);
        float density = getResources().getDisplayMetrics().density;
        mCirclePaint.setStrokeWidth(2 * density);
        mPathPaint.setStyle(Paint.Style.STROKE);
        // The path is twice as wide as the circle stroke, and round caps and joins keep the ends
        // smooth where segments meet at a cell.
        mPathPaint.setStrokeWidth(4 * density);
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
        mPathPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        mOnPatternListener = onPatternListener;
    }

    /**
     * 添加点时是否震动反馈。
     */
    public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
        mEnableHapticFeedback = tactileFeedbackEnabled;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        mPatternDisplayMode = displayMode;
        invalidate();
    }

    /**
     * 清掉当前图案，恢复正常显示。
     */
    public void clearPattern() {
        // Unlike resetPattern alone, this also tells the listener that the pattern was cleared.
        resetPattern();
        if (mOnPatternListener != null) {
            mOnPatternListener.onPatternCleared();
        }
    }

    private void resetPattern() {
        mPattern.clear();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                mPatternDrawLookup[i][j] = false;
            }
        }
        // Resetting returns the display mode to Correct, so a Wrong pattern loses its red on the
        // next touch or clear.
        mPatternDisplayMode = DisplayMode.Correct;
        mPatternInProgress = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minSize = (int) (240 * getResources().getDisplayMetrics().density);
        // With no width constraint the view asks for 240 dp, e.g. 720 px at density 3; with no
        // height constraint it copies the width.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? minSize
                : MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width
                : MeasureSpec.getSize(heightMeasureSpec);
        // 保持正方形，尽量占满可用空间
        int size = Math.min(width, height);
        // For example, 1080 px wide and at most 800 px high gives an 800 × 800 view.
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Each grid square is a third of the padded content area, e.g. 300 px wide with 30 px
        // padding on each side gives 80 px squares.
        mSquareWidth = (w - getPaddingLeft() - getPaddingRight()) / 3.0f;
        mSquareHeight = (h - getPaddingTop() - getPaddingBottom()) / 3.0f;
    }

    private float getCenterXForColumn(int column) {
        // A column's centre is the left padding plus the whole squares before it plus half a
        // square, e.g. column 1 with 80 px squares and 30 px padding sits at 30 + 80 + 40 = 150.
        return getPaddingLeft() + column * mSquareWidth + mSquareWidth / 2f;
    }

    private float getCenterYForRow(int row) {
        return getPaddingTop() + row * mSquareHeight + mSquareHeight / 2f;
    }

    private int getRowHit(float y) {
        float hitSize = mSquareHeight * HIT_FACTOR;
        // The hit band is the middle 60% of each square. With 100 px squares and no padding, rows
        // hit for y in 20–80, 120–180 and 220–280, and y = 100 returns -1.
        float offset = getPaddingTop() + (mSquareHeight - hitSize) / 2f;
        for (int i = 0; i < 3; i++) {
            float hitTop = offset + mSquareHeight * i;
            if (y >= hitTop && y <= hitTop + hitSize) {
                return i;
            }
        }
        return -1;
    }

    private int getColumnHit(float x) {
        float hitSize = mSquareWidth * HIT_FACTOR;
        float offset = getPaddingLeft() + (mSquareWidth - hitSize) / 2f;
        for (int i = 0; i < 3; i++) {
            float hitLeft = offset + mSquareWidth * i;
            if (x >= hitLeft && x <= hitLeft + hitSize) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 找出 (x, y) 命中的点，没有或已在图案中则返回 null；
     * 跳过中间未选的点（例如从左上直接划到右上）时先把中间的点加上。
     */
    private Cell detectAndAddHit(float x, float y) {
        int row = getRowHit(y);
        int column = getColumnHit(x);
        // A miss on either axis, or a cell already in the pattern, adds nothing, so dragging back
        // through a used cell does not repeat it.
        if (row < 0 || column < 0 || mPatternDrawLookup[row][column]) {
            return null;
        }
        Cell cell = Cell.of(row, column);
        if (!mPattern.isEmpty()) {
            Cell last = mPattern.get(mPattern.size() - 1);
            int dRow = cell.row - last.row;
            int dColumn = cell.column - last.column;
            // Cells two apart in a straight or diagonal line have a cell between them: from (0,0)
            // to (0,2) the middle is (0,1), and from (0,0) to (2,2) it is (1,1). A move such as
            // (0,0) to (1,2) has no middle cell and adds none.
            if ((Math.abs(dRow) == 2 || dRow == 0) && (Math.abs(dColumn) == 2 || dColumn == 0)) {
                int midRow = last.row + dRow / 2;
                int midColumn = last.column + dColumn / 2;
                if (!mPatternDrawLookup[midRow][midColumn]) {
                    // The middle cell is added before the target, so the pattern order matches the
                    // path drawn.
                    addCellToPattern(Cell.of(midRow, midColumn));
                }
            }
        }
        addCellToPattern(cell);
        if (mEnableHapticFeedback) {
            // These flags make the vibration happen even when the system or view haptic settings
            // are off; only setTactileFeedbackEnabled turns it off.
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
        return cell;
    }

    private void addCellToPattern(Cell cell) {
        mPatternDrawLookup[cell.row][cell.column] = true;
        mPattern.add(cell);
        if (mOnPatternListener != null) {
            // Listeners get a copy, so they can keep or change the list without affecting the
            // view's state.
            mOnPatternListener.onPatternCellAdded(new ArrayList<Cell>(mPattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A new touch always starts a fresh pattern, even if the previous one is still shown
            // as Wrong.
            resetPattern();
            if (mOnPatternListener != null) {
                mOnPatternListener.onPatternCleared();
            }
            mPatternInProgress = true;
            if (mOnPatternListener != null) {
                mOnPatternListener.onPatternStart();
            }
            detectAndAddHit(x, y);
            mInProgressX = x;
            mInProgressY = y;
            invalidate();
            // Returning true on DOWN is what makes the view receive the following MOVE and UP
            // events.
            return true;
        case MotionEvent.ACTION_MOVE:
            if (mPatternInProgress) {
                // Batched historical points are tested first, so a fast swipe that jumps over a
                // cell between two reported positions still picks it up.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    detectAndAddHit(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                detectAndAddHit(x, y);
                mInProgressX = x;
                mInProgressY = y;
                invalidate();
            }
            return true;
        case MotionEvent.ACTION_UP:
            if (mPatternInProgress) {
                mPatternInProgress = false;
                invalidate();
                // A touch that hit no cell ends without onPatternDetected, so listeners only see
                // non-empty patterns; the drawn pattern stays until it is reset.
                if (!mPattern.isEmpty() && mOnPatternListener != null) {
                    mOnPatternListener.onPatternDetected(new ArrayList<Cell>(mPattern));
                }
            }
            return true;
        case MotionEvent.ACTION_CANCEL:
            if (mPatternInProgress) {
                // A cancelled gesture, e.g. one taken over by a parent, discards the partial
                // pattern instead of reporting it.
                resetPattern();
                if (mOnPatternListener != null) {
                    mOnPatternListener.onPatternCleared();
                }
            }
            return true;
        default:
            return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int activeColor = mPatternDisplayMode == DisplayMode.Wrong ? mWrongColor : mCorrectColor;
        // Circles take 30% of the smaller square side, e.g. 24 px for 80 px squares.
        float radius = Math.min(mSquareWidth, mSquareHeight) * 0.3f;

        // 连线
        if (!mPattern.isEmpty()) {
            mPathPaint.setColor(activeColor);
            // Alpha is set after the colour because setColor also replaces the alpha; 160 of 255
            // makes the lines partly see-through.
            mPathPaint.setAlpha(160);
            for (int i = 1; i < mPattern.size(); i++) {
                Cell a = mPattern.get(i - 1);
                Cell b = mPattern.get(i);
                canvas.drawLine(getCenterXForColumn(a.column), getCenterYForRow(a.row),
                        getCenterXForColumn(b.column), getCenterYForRow(b.row), mPathPaint);
            }
            if (mPatternInProgress) {
                Cell last = mPattern.get(mPattern.size() - 1);
                canvas.drawLine(getCenterXForColumn(last.column), getCenterYForRow(last.row), mInProgressX,
                        mInProgressY, mPathPaint);
            }
        }

        // 九个点：未选中画空心圆，选中画外圈加实心圆心
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                float cx = getCenterXForColumn(j);
                float cy = getCenterYForRow(i);
                boolean selected = mPatternDrawLookup[i][j];
                mCirclePaint.setColor(selected ? activeColor : mNormalColor);
                mCirclePaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(cx, cy, radius, mCirclePaint);
                if (selected) {
                    mCirclePaint.setStyle(Paint.Style.FILL);
                    // Selected cells get a filled centre a third of the ring radius, e.g. 8 px
                    // inside a 24 px ring.
                    canvas.drawCircle(cx, cy, radius / 3f, mCirclePaint);
                }
            }
        }
    }
}
