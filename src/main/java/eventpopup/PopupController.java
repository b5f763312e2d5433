/*
 * Holds the promo event and popup dialog for one popup, plus a coroutine scope on the default
 * dispatcher whose own Job is not tied to any caller. The result handler and the event loggers
 * read the event from here, and the handler launches its database update in this scope. ShowResult
 * pairs an event with whether its OK button was clicked, using value-style equality.
 */
package eventpopup;

import app.promo.PromoEvent;

import java.util.Objects;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

public final class PopupController {
    public final PromoEvent event;
    public final EventPopupDialog eventPopupDialog;
    public final CoroutineScope scope;

    public PopupController(PromoEvent event, EventPopupDialog eventPopupDialog) {
        this.event = event;
        this.eventPopupDialog = eventPopupDialog;
        scope = CoroutineScopeKt.CoroutineScope(JobKt.Job(null).plus(Dispatchers.getDefault()));
    }

    public static final class ShowResult {
        public final PromoEvent event;
        public final boolean okBtnClicked;

        public ShowResult(PromoEvent event, boolean okBtnClicked) {
            this.event = event;
            this.okBtnClicked = okBtnClicked;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ShowResult)) {
                return false;
            }
            ShowResult other = (ShowResult) o;
            if (!Objects.equals(event, other.event)) {
                return false;
            }
            return okBtnClicked == other.okBtnClicked;
        }

        @Override
        public final int hashCode() {
            // The hash is the event's hash times 31, plus 1 when OK was clicked and 0 otherwise,
            // matching the two fields that equals compares.
            return event.hashCode() * 31 + (okBtnClicked ? 1 : 0);
        }

        @Override
        public final String toString() {
            return "ShowResult(event=" + event + ", okBtnClicked=" + okBtnClicked + ")";
        }
    }
}
