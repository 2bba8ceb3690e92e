// Stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting) YAxis: a value axis (left or right of a LineChart).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
