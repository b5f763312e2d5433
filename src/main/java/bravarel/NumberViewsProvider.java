/*
 * Produces, on each invoke, a new list of the dialog's ten digit TextViews in id order num0 to
 * num9, so a list index equals the digit on that button.
 */
package bravarel;

import android.view.View;
import android.widget.TextView;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Looks up the ten number buttons of the dialog.
public final class NumberViewsProvider extends Lambda<List<TextView>> implements Function0<List<TextView>> {
    public final BravaRelDialog dialog;

    public NumberViewsProvider(BravaRelDialog bravaRelDialog) {
        super(0);
        this.dialog = bravaRelDialog;
    }

    @Override
    public final List<TextView> invoke() {
        Iterable listOfElements = (Iterable) CollectionsKt.listOf(new Integer[] {kr.co.sysavan.ssgamelib.R.id.num0, kr.co.sysavan.ssgamelib.R.id.num1, kr.co.sysavan.ssgamelib.R.id.num2, kr.co.sysavan.ssgamelib.R.id.num3, kr.co.sysavan.ssgamelib.R.id.num4, kr.co.sysavan.ssgamelib.R.id.num5, kr.co.sysavan.ssgamelib.R.id.num6, kr.co.sysavan.ssgamelib.R.id.num7, kr.co.sysavan.ssgamelib.R.id.num8, kr.co.sysavan.ssgamelib.R.id.num9});
        // The capacity is the source collection's size, here 10; the 10 argument is only a
        // fallback for iterables that are not collections.
        Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(listOfElements, 10));
        for(Object next : listOfElements) {
            View view = this.dialog.findViewById(((Number) next).intValue());
            // Fails if the dialog has no view with that id, for instance before its layout is set;
            // the cast then fails for any view that is not a TextView.
            Intrinsics.checkNotNull(view);
            arrayList.add((TextView) view);
        }
        return (List<TextView>) arrayList;
    }
}
