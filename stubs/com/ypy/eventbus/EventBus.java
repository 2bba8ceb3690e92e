// Stand-in for the repackaged EventBus 2.x (com.ypy.eventbus): hands everything on to de.greenrobot.event.EventBus's
// default bus, so subscribers' onEvent*(X) methods are delivered. Shares that bus with the obfuscated class c.
package com.ypy.eventbus;

public class EventBus {
	private static final EventBus defaultInstance = new EventBus();

	public static EventBus getDefault() {
		return defaultInstance;
	}

	/** getDefault(). */
	public static EventBus a() {
		return defaultInstance;
	}

	public void register(Object subscriber) {
		de.greenrobot.event.EventBus.getDefault().register(subscriber);
	}

	/** register(subscriber). */
	public void a(Object subscriber) {
		register(subscriber);
	}

	public void unregister(Object subscriber) {
		de.greenrobot.event.EventBus.getDefault().unregister(subscriber);
	}

	/** unregister(subscriber). */
	public void d(Object subscriber) {
		unregister(subscriber);
	}

	public void post(Object event) {
		de.greenrobot.event.EventBus.getDefault().post(event);
	}
}
