/*
 * Receives a popup's outcome as a Boolean, true when the OK button was used, and acts on it before
 * passing the same value on to the caller's callback. On OK it starts an asynchronous event
 * database update in the controller's scope and writes two log entries. When openLink is also set,
 * it opens the event's URL with a referrer added. Any other outcome writes a single close log
 * entry.
 */
package eventpopup;

import android.net.Uri;

import app.promo.PromoEvent;

import com.google.android.gms.internal.ads.UriLauncher;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kr.co.sysavan.ssweblog.SSWebLog;

public final class PopupResultHandler extends Lambda implements Function1 {
    public final PopupController controller;
    public final boolean openLink;
    public final Function1<Boolean, Unit> onResult;

    public PopupResultHandler(PopupController controller, boolean openLink, Function1<Boolean, Unit> onResult) {
        super(1);
        this.controller = controller;
        this.openLink = openLink;
        this.onResult = onResult;
    }

    @Override
    public final Object invoke(Object o) {
        boolean okBtnClicked = (Boolean) o;
        if (okBtnClicked) {
            PromoEvent event = controller.event;
            // The update runs in the background, so onResult below can be called before it
            // finishes.
            BuildersKt.launch(
                    controller.scope,
                    EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT,
                    (scope, continuation) -> UpdateEventDbCoroutineKt.updateEventDb(event, false, true, continuation));

            SSWebLog.INSTANCE.logEventBuilder("patcher_event", new OkEventLogger(controller));
            SSWebLog.INSTANCE.logEventBuilder("patcher_event_ok", new TypeEventLogger(controller));

            if (openLink) {
                // Failures while opening the link are ignored.
                try {
                    Uri uri = Uri.parse(controller.event.buildUrlWithReferrer());
                    UriLauncher.openUri(uri, null, false, 7);
                } catch (Throwable e) {
                    ResultKt.createFailure(e);
                }
            }
        } else {
            SSWebLog.INSTANCE.logEventBuilder("patcher_event", new CloseEventLogger(controller));
        }
        // Runs for both outcomes, and only after the logging and any requested link launch have
        // happened.
        onResult.invoke(okBtnClicked);
        return Unit.INSTANCE;
    }
}
