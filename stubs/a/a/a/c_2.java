// Stand-in for the event bus under its shrunk names, handing on to EventBus.getDefault().
package a.a.a;

import de.greenrobot.event.EventBus;

public final class c_2 {
	private static final c_2 instance = new c_2();

	public static c_2 a() {
		return instance;
	}

	/** Registers a subscriber. */
	public void a(Object subscriber) {
		EventBus.getDefault().register(subscriber);
	}

	/** Posts an event. */
	public void d(Object event) {
		EventBus.getDefault().post(event);
	}
}
