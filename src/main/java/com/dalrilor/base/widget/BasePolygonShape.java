/*
 * Base class for polygon shapes. It owns one Path, and subclasses append their edges to it in
 * addEffect, using a center and two radii. getPath always returns the same instance, so what
 * addEffect adds stays on it.
 */
package com.dalrilor.base.widget;

import android.graphics.Path;

/**
 * 多边形形状的基类：持有要画的 Path，子类在 addEffect 里往 Path 上添加各自的边。
 */
public abstract class BasePolygonShape {

    private final Path mPath = new Path();

    public Path getPath() {
        return mPath;
    }

    protected abstract void addEffect(float centerX, float centerY, float mItemRadius, float mRadius);
}
