/* Stand-in for the Baidu Location SDK: there is no location service here. As a device's mock location does, a started
 * client delivers the place that the system property com.baidu.location.place names ("province,city,district", e.g.
 * -Dcom.baidu.location.place=江苏省,南京市,鼓楼区) to its listeners, once per start on the main thread; with the
 * property unset it delivers no fix, and callers must cope without one. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * The option is only stored and never read: fixes come once per start from the system
	 * property, unlike the SDK, which uses the option's settings.
	 */
	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		final String place = System.getProperty("com.baidu.location.place");
		if (place == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				String[] parts = place.split(",", 3);
				BDLocation fix = new BDLocation(parts[0], parts.length > 1 ? parts[1] : null, parts.length > 2 ? parts[2] : null);
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					if (started) {
						listener.onReceiveLocation(fix);
					}
				}
			}
		});
	}

	public void stop() {
		started = false;
	}
}
