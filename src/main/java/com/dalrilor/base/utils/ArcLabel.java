/*
 * Works out where a pie-chart slice label goes: the point halfway out along the slice's bisector.
 * compute stores the result, and getX and getY read it back afterwards.
 */
package com.dalrilor.base.utils;

/**
 * 饼图扇区标签的位置：扇区角平分线上、半径一半处。角度单位为度，0 度指向右方，顺时针增大（与 Canvas.drawArc 相同）
 */
public class ArcLabel {

	private float x;
	private float y;

	public void compute(float centerX, float centerY, float radius, float startAngle, float sweepAngle) {
		// The bisector angle is start plus half the sweep. For example, start 0 and sweep 180 give
		// 90 degrees.
		double angle = Math.toRadians(startAngle + sweepAngle / 2);
		// Continuing that example with center (100,100) and radius 80: cos 90° is 0 and sin 90° is
		// 1, so the label sits at (100,140). That is below the center, because screen y grows
		// downward.
		x = (float) (centerX + radius / 2 * Math.cos(angle));
		y = (float) (centerY + radius / 2 * Math.sin(angle));
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
