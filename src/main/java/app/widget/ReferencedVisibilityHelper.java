/*
 * Extends a constraint helper so that, once attached inside a ConstraintLayout, its own visibility
 * and elevation are pushed onto the views found in that layout by the ids it iterates. Two flags,
 * set from XML attributes in i, decide which of the two is applied. Later visibility or elevation
 * changes pass the parent layout to f.
 */
package app.widget;

import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.internal.ads.ga0;

public abstract class ReferencedVisibilityHelper extends androidx.constraintlayout.widget.a_2 {

    public boolean applyVisibility;
    public boolean applyElevation;

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!applyVisibility && !applyElevation) {
            return;
        }
        ViewParent parent = getParent();
        if(parent instanceof ConstraintLayout) {
            ConstraintLayout layout = (ConstraintLayout) parent;
            final int visibility = getVisibility();
            // Elevation exists only from API 21, so older devices use 0 and the elevation step
            // below never runs.
            final float elevation = Build.VERSION.SDK_INT >= 21 ? getElevation() : 0;
            for (int i = 0; i < u; i++) {
                final int id = t[i];
                View view = layout.t_3.get(id);
                // Ids with no view in the layout are skipped.
                if (view != null) {
                    if (applyVisibility) {
                        view.setVisibility(visibility);
                    }
                    if (applyElevation && Build.VERSION.SDK_INT >= 21 && elevation > 0) {
                        // Adds to, rather than replaces, the view's translationZ: an elevation of
                        // 4 on a view at translationZ 2 gives 6.
                        view.setTranslationZ(view.getTranslationZ() + elevation);
                    }
                }
            }
        }
    }

    @Override
    public void setElevation(float elevation) {
        super.setElevation(elevation);
        ViewParent parent = getParent();
        if(parent != null && parent instanceof ConstraintLayout) {
            // Runs after super stores the value, so f is called with the new elevation already in
            // place.
            f((ConstraintLayout) parent);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewParent parent = getParent();
        if(parent != null && parent instanceof ConstraintLayout) {
            f((ConstraintLayout) parent);
        }
    }

    @Override
    public final void g(ConstraintLayout container) {
        // g only forwards to f, so both entry points do the same work.
        f(container);
    }

    @Override
    public final void i(AttributeSet attrs) {
        super.i(attrs);
        if (attrs != null) {
            // Only indices 6 and 22 of the obtained attributes are acted on; all others are
            // ignored.
            TypedArray a = getContext().obtainStyledAttributes(attrs, ga0.F);
            final int N = a.getIndexCount();
            for (int i = 0; i < N; i++) {
                int attr = a.getIndex(i);
                // Styleable indices of the visibility and elevation flags
                if (attr == 6) {
                    // Flags are only ever set to true here, so a later call cannot clear one.
                    applyVisibility = true;
                } else if (attr == 22) {
                    applyElevation = true;
                }
            }
            // Recycled after reading, as TypedArray requires, so the framework can reuse it.
            a.recycle();
        }
    }

    protected ReferencedVisibilityHelper() {
        super(null);
    }
}
