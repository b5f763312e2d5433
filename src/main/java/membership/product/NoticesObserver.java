/*
 * Observer that pushes each emitted notice list into the fragment's notice area.
 */
package membership.product;

import androidx.lifecycle.Observer;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kr.co.sysavan.pinkfongid.membership.ui.view.NoticeArea;

public final class NoticesObserver implements Observer<Object> {

    public final ProductFragment fragment;

    public NoticesObserver(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        // The value is cast to List without a check, so an emission that is not a list throws
        // ClassCastException.
        List notices = (List) value;
        int DEFAULT_POSITION = ProductFragment.DEFAULT_POSITION;
        Intrinsics.checkNotNullParameter(this.fragment, "this$0");
        NoticeArea noticeArea = this.fragment.noticeArea;
        // The notice area is null until the fragment assigns it. An emission before that throws
        // UninitializedPropertyAccessException naming noticesView.
        if (noticeArea == null) {
            Intrinsics.throwUninitializedPropertyAccessException("noticesView");
            throw null;
        }

        noticeArea.setNotices(notices);
    }
}
