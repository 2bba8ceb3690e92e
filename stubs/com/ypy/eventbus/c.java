// Stand-in for the repackaged EventBus 2.x (com.ypy.eventbus), obfuscated class c: the same default bus as EventBus,
// handed on to de.greenrobot.event.EventBus.
package com.ypy.eventbus;

public class c {
	private static final c defaultInstance = new c();

	/** getDefault(). */
	public static c a() {
		return defaultInstance;
	}

	/** register(subscriber). */
	public void a(Object subscriber) {
		de.greenrobot.event.EventBus.getDefault().register(subscriber);
	}

	/** unregister(subscriber). */
	public void d(Object subscriber) {
		de.greenrobot.event.EventBus.getDefault().unregister(subscriber);
	}

	/** post(event). */
	public void e(Object event) {
		de.greenrobot.event.EventBus.getDefault().post(event);
	}

	/** postSticky(event). */
	public void g(Object event) {
		de.greenrobot.event.EventBus.getDefault().postSticky(event);
	}
}
