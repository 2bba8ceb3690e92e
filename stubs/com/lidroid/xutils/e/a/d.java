// Stand-in for xUtils 2.x (com.lidroid.xutils), obfuscated e.a.d: RequestCallBack; HttpUtils calls one of the two
// methods on the main thread.
package com.lidroid.xutils.e.a;

public abstract class d<T> {
	public d() {
	}

	/** onSuccess. */
	public abstract void a(com.lidroid.xutils.e.e<T> responseInfo);

	/** onFailure. */
	public abstract void a(com.lidroid.xutils.d.c error, String msg);
}
