/* Stand-in for Fresco's SimpleDraweeView: a plain ImageView. setImageURI shows res:// ids directly, loads http(s) through
 * Universal Image Loader (served), and leaves file and other URIs to ImageView. */
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class SimpleDraweeView extends ImageView {

	public SimpleDraweeView(Context context) {
		super(context);
	}

	public SimpleDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageURI(Uri uri) {
		String scheme = uri == null ? null : uri.getScheme();
		ImageLoader loader = ImageLoader.getInstance();
		if ("http".equals(scheme) || "https".equals(scheme)) {
			// Universal Image Loader is set up lazily here, but Fresco's view needs
			// Fresco.initialize to have run before it is used.
			if (!loader.isInited()) {
				loader.init(ImageLoaderConfiguration.createDefault(getContext().getApplicationContext()));
			}
			loader.displayImage(uri.toString(), this);
			return;
		}
		if (loader.isInited()) {
			loader.cancelDisplayTask(this);
		}
		if ("res".equals(scheme)) {
			setImageResource(Integer.parseInt(uri.getLastPathSegment()));
		} else {
			super.setImageURI(uri);
		}
	}
}
