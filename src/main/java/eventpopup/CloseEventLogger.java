/*
 * Fills the parameter map of the "patcher_event" log entry for a closed popup with the
 * controller's event id and the button value "close", changing the map in place.
 */
package eventpopup;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CloseEventLogger extends Lambda implements Function1 {
    public final PopupController controller;

    public CloseEventLogger(PopupController controller) {
        super(1);
        this.controller = controller;
    }

    @Override
    public final Object invoke(Object o) {
        Map map = (Map) o;
        map.put("event_id", controller.event.getEventId());
        map.put("button", "close");
        return Unit.INSTANCE;
    }
}
