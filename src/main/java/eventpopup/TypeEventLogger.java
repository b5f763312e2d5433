/*
 * Fills the "patcher_event_ok" log parameters with the event id and a type: "scheme" when the
 * event's URL equals its condition check scheme, otherwise "url".
 */
package eventpopup;

import java.util.Map;
import java.util.Objects;

import app.promo.PromoEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TypeEventLogger extends Lambda implements Function1 {
    public final PopupController controller;

    public TypeEventLogger(PopupController controller) {
        super(1);
        this.controller = controller;
    }

    @Override
    public final Object invoke(Object o) {
        Map map = (Map) o;
        map.put("event_id", controller.event.getEventId());
        PromoEvent event = controller.event;
        // Objects.equals treats two null values as equal, so an event with neither value set is
        // logged as "scheme".
        map.put("type", Objects.equals(event.getUrl(), event.getConditionCheckScheme())
                ? "scheme"
                : "url");
        return Unit.INSTANCE;
    }
}
