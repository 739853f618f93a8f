// Stand-in for the app's event bus: greenrobot's EventBus, whose static getDefault() serves the callers.
package app.event.bus;

import de.greenrobot.event.EventBus;

public class EventDispatcher extends EventBus {
}
