/*
 * Fills the parameter map of the "patcher_event" log entry for an accepted popup with the
 * controller's event id and the button value "ok", changing the map in place.
 */
package eventpopup;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class OkEventLogger extends Lambda implements Function1 {
    public final PopupController controller;

    public OkEventLogger(PopupController controller) {
        super(1);
        this.controller = controller;
    }

    @Override
    public final Object invoke(Object o) {
        Map map = (Map) o;
        map.put("event_id", controller.event.getEventId());
        map.put("button", "ok");
        return Unit.INSTANCE;
    }
}
