// Stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting) ComponentBase, obfuscated setter: e = setEnabled.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
	private boolean enabled = true;

	/** setEnabled. */
	public void e(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
