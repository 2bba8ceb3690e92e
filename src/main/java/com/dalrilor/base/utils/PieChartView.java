/*
 * Draws a pie chart from an array of float sizes, with a text label on each slice and an optional
 * legend of tags below it. Sizes pass through updateTotal, which raises total to at least their
 * sum, and then through computeAngles, which builds values, percentages, start angles and sweep
 * angles; colors are then resized to match values. onDraw reads centerX, centerY and screenWidth,
 * which only setCenter assigns, so until setCenter is called they stay 0 and the pie is centered
 * on the view's top-left corner. run is a Runnable posted on animationHandler every 10 ms that
 * steps currentRotation toward targetRotation and then folds the target into startAngles.
 */
package com.dalrilor.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class PieChartView extends View implements Runnable {
	private static final String DEFAULT_STROKE_COLOR = "#000000";
	private static final int DEFAULT_STROKE_WIDTH = 2;
	private static final int DEFAULT_RADIUS = 100;
	private static final int DEFAULT_SEPARATION = 10;
	private static final int DEFAULT_OFFSET = 10;
	/**
	 * These bounds are applied by the constructor and setRotateSpeed, which repeat the same
	 * literals instead of using the constants.
	 */
	private static final float MIN_ROTATE_SPEED = 0.5F;
	private static final float MAX_ROTATE_SPEED = 5.0F;
	private static final float DEFAULT_ROTATE_SPEED = 1.7F;
	public static final int POSITION_TOP = 0;
	public static final int POSITION_RIGHT = 1;
	public static final int POSITION_BOTTOM = 2;
	public static final int POSITION_LEFT = 3;
	public static final int POSITION_NONE = -1;

	/**
	 * Per-tick accumulator used by run; it is reset to 0 once it reaches or passes targetRotation.
	 */
	private float currentRotation = 0.0F;
	private float targetRotation = 0.0F;
	private boolean enabled = true;
	private float strokeWidth = 0.0F;
	private int selectedIndex = -1;
	private int rotatePosition = 0;
	private float separateDistance = DEFAULT_SEPARATION;
	private float rotateSpeed = DEFAULT_ROTATE_SPEED;
	private Handler animationHandler = new Handler();
	private boolean rotating;
	private boolean clockwise;
	private float centerX;
	private float centerY;
	/**
	 * Denominator for every percentage; after updateTotal it is never below the sum of sizes.
	 */
	private float total;
	private float radius;
	private float[] sizes;
	private float[] percentages;
	/**
	 * The sizes plus an optional trailing remainder slice; when there is no remainder this is the
	 * same array object as sizes.
	 */
	private float[] values;
	/**
	 * Angles are in degrees, as Canvas.drawArc expects, where 0 points to three o'clock and angles
	 * grow clockwise.
	 */
	private float[] startAngles;
	private float[] sweepAngles;
	private int layoutFlag;
	/**
	 * Starts empty so that the legend loop in onDraw draws nothing until setTagging is called.
	 */
	private String[] tags = new String[0];
	private String strokeColor;
	/**
	 * Hex strings parsed with Color.parseColor at draw time; entry i colors both slice i and
	 * legend tag i.
	 */
	private String[] colors;
	private int screenWidth;
	/**
	 * 27 entries, which are repeated in order whenever more colors are needed than this.
	 */
	private static final String[] DEFAULT_COLORS = { "#6A5ACD", "#20B2AA",
			"#FFFF00", "#00BFFF", "#CD5C5C", "#8B658B", "#CD853F", "#006400",
			"#FF4500", "#D8BFD8", "#4876FF", "#FF00FF", "#FF83FA", "#0000FF",
			"#363636", "#FFDAB9", "#90EE90", "#8B008B", "#00BFFF", "#FFFF00",
			"#00FF00", "#006400", "#00FFFF", "#00FFFF", "#668B8B", "#000080",
			"#008B8B" };

	public PieChartView(Context context) {
		super(context);
		// Software rendering is used because onDraw builds a BlurMaskFilter, and mask filters are
		// not drawn by hardware-accelerated canvases on older Android versions.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	public PieChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		this.strokeColor = "#000000";
		invalidate();
	}

	/**
	 * Arguments out of range are replaced: a negative radius becomes 100, a negative strokeWidth
	 * leaves 0, a negative separation becomes 10, and the speed is clamped to 0.5..5. Null or
	 * empty sizes leave values null.
	 */
	public PieChartView(Context context, String[] colors, float[] sizes,
			float total, int radius, int strokeWidth, String strokeColor,
			int rotateWhere, float separateDistence, float rotateSpeed) {
		super(context);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		this.rotatePosition = rotateWhere;
		if ((sizes != null) && (sizes.length > 0)) {
			this.sizes = sizes;
			this.total = total;
			// updateTotal must run before computeAngles, because every percentage is divided by
			// the total.
			updateTotal();
			computeAngles();
		}

		if (radius < 0)
			this.radius = 100;
		else {
			this.radius = radius;
		}
		if (strokeWidth >= 0) {
			this.strokeWidth = strokeWidth;
		}

		this.strokeColor = strokeColor;

		// fillDefaultColors does nothing while values is null, so with null sizes and null colors
		// this field stays null.
		if (colors == null)
			fillDefaultColors();
		else if ((this.values != null) && (colors.length < this.values.length)) {
			this.colors = colors;
			extendColors();
		} else {
			this.colors = colors;
		}

		if (separateDistence < 0.0F)
			this.separateDistance = 10;
		else {
			this.separateDistance = separateDistence;
		}
		if (rotateSpeed < 0.5F) {
			rotateSpeed = 0.5F;
		}
		this.rotateSpeed = (rotateSpeed > 5.0F ? 5.0F : rotateSpeed);

		invalidate();
	}

	/**
	 * Colors are re-fitted after the angles are computed, because values can gain a remainder
	 * slice. The earlier total is kept and is raised only if the new sizes add up to more.
	 */
	public void setItemsSizes(float[] sizes) {
		if ((sizes != null) && (sizes.length > 0)) {
			this.sizes = sizes;
			updateTotal();
			computeAngles();
			setItemsColors(this.colors);
		}
		invalidate();
	}

	/**
	 * Does nothing unless values exist; a colors array longer than values is kept unchanged.
	 */
	public void setItemsColors(String[] colors) {
		if ((this.values != null) && (this.values.length > 0))
			if (colors == null) {
				fillDefaultColors();
			} else if (colors.length < this.values.length) {
				this.colors = colors;
				extendColors();
			} else {
				this.colors = colors;
			}
		invalidate();
	}

	/**
	 * Runs only while colors is null. For 30 values: t = 30 / 27 = 1 and yu = 3, so all 27
	 * defaults are copied, followed by the first 3 again.
	 */
	private void fillDefaultColors() {
		if ((this.values != null) && (this.values.length > 0)
				&& (this.colors == null)) {
			this.colors = new String[this.values.length];
			if (this.colors.length <= DEFAULT_COLORS.length) {
				System.arraycopy(DEFAULT_COLORS, 0, this.colors, 0,
						this.colors.length);
			} else {
				int t = this.colors.length / DEFAULT_COLORS.length;
				int yu = this.colors.length % DEFAULT_COLORS.length;
				for (int i = 0; i < t; i++) {
					System.arraycopy(DEFAULT_COLORS, 0, this.colors,
							DEFAULT_COLORS.length * i, DEFAULT_COLORS.length);
				}
				if (yu > 0)
					System.arraycopy(DEFAULT_COLORS, 0, this.colors,
							t * DEFAULT_COLORS.length, yu);
			}
		}
	}

	/**
	 * Example: sizes {20, 30} with total 40 raise total to 50, so no remainder slice is added.
	 */
	private void updateTotal() {
		float allSizes = getAllSizes();
		if (getTotal() < allSizes)
			this.total = allSizes;
	}

	/**
	 * A total below the sum of sizes is raised back to that sum; a total above it adds a remainder
	 * slice equal to the difference.
	 */
	public void setTotal(int total) {
		this.total = total;
		updateTotal();
		computeAngles();
		setItemsColors(this.colors);
		invalidate();
	}

	public float getTotal() {
		return this.total;
	}

	private float getAllSizes() {
		float allSizes = 0.0F;
		if ((this.sizes != null) && (this.sizes.length > 0)) {
			for (float value : this.sizes)
				allSizes += value;
		}
		return allSizes;
	}

	/**
	 * Example: sizes {25, 25} with total 100 give values {25, 25, 50}, percentages {0.25, 0.25,
	 * 0.5}, startAngles {0, 90, 180} and sweepAngles {90, 90, 180}.
	 */
	private void computeAngles() {
		if ((this.sizes != null) && (this.sizes.length > 0)) {
			if (getTotal() > getAllSizes()) {
				this.values = new float[1 + this.sizes.length];
				for (int i = 0; i < this.sizes.length; i++) {
					this.values[i] = this.sizes[i];
				}
				this.values[(-1 + this.values.length)] = (getTotal() - getAllSizes());
			} else {
				this.values = new float[this.sizes.length];
				// values now shares the caller's sizes array, so later writes to that array also
				// change values.
				this.values = this.sizes;
			}
			this.percentages = new float[this.values.length];
			this.startAngles = new float[this.values.length];
			this.sweepAngles = new float[this.values.length];
			for (int i = 0; i < this.values.length; i++) {
				this.percentages[i] = ((float) (this.values[i] * 1.0 / getTotal() * 1.0));
			}
			float angle = 0.0F;
			for (int i = 0; i < this.percentages.length; i++) {
				// This is a running sum: angle starts at 0, so assigning at i == 1 gives the same
				// result as adding.
				if (i == 1) {
					angle = this.percentages[(i - 1)] * 360.0F;
				} else if (i > 1) {
					angle += this.percentages[(i - 1)] * 360.0F;
				}
				this.startAngles[i] = angle;
				this.sweepAngles[i] = (this.percentages[i] * 360.0F);
			}
		}
	}

	/**
	 * The caller's colors stay at the front and the gap is filled from the first default onward.
	 * Example: 3 colors and 5 values give t = 2, so defaults 0 and 1 go to indices 3 and 4.
	 */
	private void extendColors() {
		if ((this.values == null) || (this.values.length <= this.colors.length))
			return;
		String[] colortemp = new String[this.colors.length];
		String[] copycolors = this.colors;

		int t = this.values.length - this.colors.length;
		this.colors = new String[this.values.length];
		System.arraycopy(copycolors, 0, this.colors, 0, copycolors.length);

		if (t <= DEFAULT_COLORS.length) {
			System.arraycopy(DEFAULT_COLORS, 0, this.colors,
					copycolors.length, t);
		} else {
			int c = t / DEFAULT_COLORS.length;
			int yu = t % DEFAULT_COLORS.length;
			for (int i = 0; i < c; i++) {
				System.arraycopy(DEFAULT_COLORS, 0, this.colors,
						copycolors.length + DEFAULT_COLORS.length * i,
						DEFAULT_COLORS.length);
			}
			if (yu > 0)
				System.arraycopy(DEFAULT_COLORS, 0, this.colors,
						copycolors.length + c * DEFAULT_COLORS.length, yu);
		}
	}

	/**
	 * Example: 0.2 becomes 0.5 and 8 becomes 5. No redraw is needed because only run reads this
	 * value.
	 */
	public void setRotateSpeed(float rotateSpeed) {
		if (rotateSpeed < 0.5F) {
			rotateSpeed = 0.5F;
		}
		this.rotateSpeed = (rotateSpeed > 5.0F ? 5.0F : rotateSpeed);
	}

	/**
	 * A negative radius falls back to 100.
	 */
	public void setRaduis(int raduis) {
		if (raduis < 0)
			this.radius = 100;
		else {
			this.radius = raduis;
		}
		invalidate();
	}

	public void setStrokeWidth(int strokeWidth) {
		if (strokeWidth >= 0) {
			this.strokeWidth = strokeWidth;
		}
		invalidate();
	}

	public void setStrokeColor(String strokeColor2) {
		this.strokeColor = strokeColor2;
		invalidate();
	}

	public void setRotateWhere(int position) {
		this.rotatePosition = position;
	}

	/**
	 * A negative distance falls back to 10.
	 */
	public void setSeparateDistence(float separateDistence) {
		this.separateDistance = (separateDistence < 0.0F ? 10.0F
				: separateDistence);
		invalidate();
	}

	/**
	 * Each tick moves currentRotation by rotateSpeed in the current direction, redraws, and
	 * reposts itself 10 ms later. The repost happens before the check, so removeCallbacks can
	 * cancel it once currentRotation reaches the target; rotateAngles then applies targetRotation
	 * to startAngles.
	 */
	@Override
	public void run() {
		if (this.clockwise) {
			this.currentRotation = (this.currentRotation + this.rotateSpeed);
			invalidate();
			this.animationHandler.postDelayed(this, 10L);
			if (this.currentRotation - this.targetRotation >= 0.0F) {
				this.currentRotation = 0.0F;
				this.animationHandler.removeCallbacks(this);
				rotateAngles(this.targetRotation);
				this.rotating = false;
			}
		} else {
			this.currentRotation = (this.currentRotation - this.rotateSpeed);
			invalidate();
			this.animationHandler.postDelayed(this, 10L);
			if (this.currentRotation - this.targetRotation <= 0.0F) {
				this.currentRotation = 0.0F;
				this.animationHandler.removeCallbacks(this);
				rotateAngles(this.targetRotation);
				this.rotating = false;
			}
		}
	}

	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float radiustemp = this.radius;
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Paint paint1 = new Paint();
		paint1.setAntiAlias(true);
		paint1.setColor(-16777216);
		paint1.setStyle(Paint.Style.STROKE);
		paint1.setTextSize(16);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.parseColor("#efeff4"));
		canvas.drawCircle(this.centerX, this.centerY, radiustemp, paint);

		if ((this.sweepAngles == null) || (this.startAngles == null))
			return;
		float angle = 0;
		// The bounding square of the circle, which drawArc needs in order to place the wedges.
		RectF rectF = new RectF(this.centerX - this.radius, this.centerY
				- this.radius, this.centerX + this.radius, this.centerY
				+ this.radius);
		for (int i = 0; i < this.sweepAngles.length; i++) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.parseColor(this.colors[i]));
			canvas.drawArc(rectF, this.startAngles[i], this.sweepAngles[i],
					true, paint);

			BlurMaskFilter blurFilter = new BlurMaskFilter(1,
					BlurMaskFilter.Blur.INNER);
			Paint shadowPaint = new Paint();
			shadowPaint.setARGB(255, 77, 83, 97);
			shadowPaint.setStyle(Paint.Style.FILL);
			shadowPaint.setStrokeWidth(0.0F);
			shadowPaint.setMaskFilter(blurFilter);
			Path myPath = new Path();
			myPath.addCircle(centerX, centerY, radius, Path.Direction.CW);
		}
		// Labels use their own running sum of sweeps starting at 0, not startAngles, so
		// rotateAngles does not move them.
		for (int i = 0; i < this.sweepAngles.length; i++) {
			ArcLabel label = new ArcLabel();
			label.compute(this.centerX, this.centerY, radiustemp, angle,
					this.sweepAngles[i]);
			// Label text size steps with screenWidth: up to 400 gives 12, up to 600 gives 18, up
			// to 800 gives 24, and above that 32.
			if (this.screenWidth <= 400) {
				paint1.setTextSize(12.0f);
			} else if ((this.screenWidth > 400) && (this.screenWidth <= 600)) {
				paint1.setTextSize(18.0f);
			} else if ((this.screenWidth > 600) && (this.screenWidth <= 800)) {
				paint1.setTextSize(24.0f);
			} else if (this.screenWidth > 800) {
				paint1.setTextSize(32.0f);
			}
			// Concatenating the float prints one decimal place, so a value of 25 is drawn as
			// "25.0%".
			canvas.drawText(this.values[i] + "%", label.getX(), label.getY(), paint1);
			angle += this.sweepAngles[i];
		}
		// The legend starts below the pie's bottom edge, with three entries per row and rows 40 px
		// apart. For example, centerX 300, radius 100 and screenWidth 720 give x = 190 and a
		// column step of 30 + (720 - 380) / 3, about 143. Without setTagging there is no legend;
		// colors must have an entry for every tag.
		float y = this.centerY + this.radius;
		float x = this.centerX - this.radius - 10;
		float xj = (this.screenWidth - 2 * x) / 3;
		for (int i = 0; i < this.tags.length; i++) {
			paint.setColor(Color.parseColor(this.colors[i]));
			if (i % 3 == 0) {
				y += +40;
				x = this.centerX - this.radius - 10;
			}
			canvas.drawCircle(x, 18 + y, 15, paint);
			paint.setColor(-16777216);
			// Legend text size steps with screenWidth in the same bands: 14, 20, 30 or 40.
			if (screenWidth <= 400) {
				paint.setTextSize(14.0f);
			} else if ((this.screenWidth > 400) && (this.screenWidth <= 600)) {
				paint.setTextSize(20.0f);
			} else if ((this.screenWidth > 600) && (this.screenWidth <= 800)) {
				paint.setTextSize(30.0f);
			} else if (this.screenWidth > 800) {
				paint.setTextSize(40.0f);
			}
			canvas.drawText(this.tags[i], 30 + x, 30 + y, paint);

			x += 30 + xj;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removes the pending run callback so that the animation stops posting itself once the
		// view has left its window.
		this.animationHandler.removeCallbacks(this);
	}

	/**
	 * Wraps each angle only once. Example: 350 + 20 = 370 becomes 10, and 10 - 40 = -30 becomes
	 * 330. The result stays within range only for offsets between -360 and 360.
	 */
	private void rotateAngles(float angles) {
		for (int i = 0; i < this.startAngles.length; i++) {
			float temp = this.startAngles[i] + angles;
			if (temp < 0.0F)
				this.startAngles[i] = (temp + 360.0F);
			else if (temp > 360.0F)
				this.startAngles[i] = (temp - 360.0F);
			else
				this.startAngles[i] = temp;
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		// Default measuring, so the view's size comes from its layout parameters and not from
		// radius.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Negative coordinates are clamped to 0. Nothing is invalidated here, so the new values take
	 * effect at the next draw.
	 */
	public void setCenter(int x, int y, int screenWidth2, int flag) {
		this.centerX = (x < 0 ? 0 : x);
		this.centerY = (y < 0 ? 0 : y);
		this.screenWidth = screenWidth2;
		this.layoutFlag = flag;
	}

	/**
	 * Tag i is drawn with colors[i]. Nothing is redrawn until the next invalidate.
	 */
	public void setTagging(String[] tags) {
		this.tags = tags;
	}
}
