/*
 * Each addEffect call draws a straight line on the base path to (mItemRadius, mRadius), ignoring
 * the center arguments.
 */
package com.dalrilor.base.widget;

/**
 *
 * @desc 正多边形
 */

public class RegularPolygonShape extends BasePolygonShape {

    @Override
    protected void addEffect(float centerX, float centerY,float mItemRadius,float mRadius){

        getPath().lineTo(mItemRadius,mRadius);
    }


}
