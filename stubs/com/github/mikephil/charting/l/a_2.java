// Stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting), obfuscated colour template l.a_2: a() is holo blue.
package com.github.mikephil.charting.l;

import android.graphics.Color;

public class a_2 {
	public static int a() {
		return Color.rgb(51, 181, 229);
	}
}
