/*
 * Pushes each new notice list from the view model into the fragment's NoticeArea.
 */
package legacy.pinkfongtv;

import androidx.lifecycle.Observer;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kr.co.sysavan.pinkfongid.membership.ui.view.NoticeArea;

public final class NoticesObserver implements Observer {
    public final ProductFragment owner;
    public NoticesObserver(ProductFragment owner) { this.owner = owner; }
    @Override
    public final void onChanged(Object obj) {
        // The unchecked cast assumes the observed LiveData carries a List; the value reaches
        // setNotices as is, null included.
        List list = (List)obj;
        ProductFragment this$0 = owner;
        int i = ProductFragment.DEFAULT_CODE;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        NoticeArea noticeArea = this$0.noticeView;
        // noticeView is set in onCreateView; if this runs before that, the null field throws an
        // uninitialized-property exception instead of being skipped.
        if(noticeArea != null) noticeArea.setNotices(list);
        else Intrinsics.throwUninitializedPropertyAccessException("noticeView");
    }
}
