// Stand-in for the event bus under its shrunk names, handing on to EventDispatcher.getDefault().
package a.a.a;

import app.event.bus.EventDispatcher;

public final class c_2 {
	private static final c_2 instance = new c_2();

	public static c_2 a() {
		return instance;
	}

	/** Registers a subscriber. */
	public void a(Object subscriber) {
		EventDispatcher.getDefault().register(subscriber);
	}

	/** Posts an event. */
	public void d(Object event) {
		EventDispatcher.getDefault().post(event);
	}
}
