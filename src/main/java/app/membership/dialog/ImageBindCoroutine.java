/*
 * Coroutine body launched from the slider adapter's bind step: it starts a Glide load of one
 * ImageUrl's getMedium() URL into the view holder's ImageView, using the holder's request options.
 * The coroutine runtime calls invoke, which builds a fresh instance through create and runs
 * invokeSuspend once. The body has no suspension point, so the whole load request is issued in a
 * single step.
 */
package app.membership.dialog;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kr.co.sysavan.pinkfongid.membership.data.ImageUrl;

@DebugMetadata(c = "kr.co.sysavan.pinkfongid.membership.ui.dialog.DialogDetailImages$ImageSliderAdapter$ViewHolder$bind$1", f = "DialogDetailImages.kt", l = {}, m = "invokeSuspend")
/* compiled from: DialogDetailImages.kt */
public final class ImageBindCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DetailImagesDialogFragment.ImageSliderAdapter.ImageViewHolder this$0;
    public final ImageUrl $imageUrl;

    public ImageBindCoroutine(DetailImagesDialogFragment.ImageSliderAdapter.ImageViewHolder imageViewHolder, ImageUrl imageUrl, Continuation<? super ImageBindCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = imageViewHolder;
        this.$imageUrl = imageUrl;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // A new instance per start keeps each holder/URL pair separate, and the continuation ties
        // it to the launching scope.
        return (Continuation) new ImageBindCoroutine(this.this$0, this.$imageUrl, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ImageBindCoroutine) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine is resumed with a failure result, before any work is done.
        ResultKt.throwOnFailure(obj);
        DetailImagesDialogFragment.ImageSliderAdapter.ImageViewHolder imageViewHolder = this.this$0;
        ImageUrl imageUrl = this.$imageUrl;
        // Any Throwable from getMedium() or from setting up the Glide request is caught here, so
        // the launched job completes with Unit instead of failing in the lifecycle scope.
        try {
            Fragment fragment = imageViewHolder.fragment;
            RequestManager requestManager = Glide.with(fragment);
            String url = imageUrl.getMedium();
            // Glide binds the request to the fragment's lifecycle and replaces any earlier request
            // on the same ImageView, which matters when page views are recycled.
            requestManager.load(url).apply(imageViewHolder.requestOptions).into((ImageView) imageViewHolder.imageView);
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
        return Unit.INSTANCE;
    }
}
