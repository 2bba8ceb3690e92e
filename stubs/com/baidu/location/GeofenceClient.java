/* Stand-in for the Baidu Location SDK: the geofence client (the app only keeps it in a field). */
package com.baidu.location;

import android.content.Context;

public class GeofenceClient {

	public GeofenceClient(Context context) {
	}
}
