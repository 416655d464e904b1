/*
 * Tracks which children of a shared parent ViewGroup belong to one form section, as an index range
 * from childrenCountBeforeInflation up to, but not including, childrenCountAfterInflation. A part
 * either inflates its own layout into the parent or starts empty at the end of another part and
 * grows through addView. Whoever inserts or removes children must shift the ranges of later parts
 * with the recalculate methods.
 */
package cz.veldenia.letenky.view.form;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Views;

import cz.veldenia.letenky.util.CustomViews;

import java.util.ArrayList;
import java.util.List;

public abstract class FormPart {

    private View mView;
    protected Context mContext;
    protected ViewGroup mParent;
    private int childrenCountBeforeInflation;
    private int childrenCountAfterInflation;

    protected FormPart(ViewGroup parent) {
        this(parent, true, null);
    }

    public FormPart(ViewGroup parent, boolean autoInflate, FormPart addToTheEndPart) {
        mParent = parent;
        mContext = parent.getContext();
        // With an anchor part, the range both starts and ends at the anchor's end, so it stays
        // empty until views are added; an anchor ending at 4 gives the range 4 to 4.
        if (addToTheEndPart == null) {
            childrenCountBeforeInflation = parent.getChildCount();
        } else {
            childrenCountBeforeInflation = addToTheEndPart.getChildrenCountAfterInflation();
        }

        if (autoInflate) {
            // Attaching to the parent makes inflate return the parent itself, so the injection
            // below looks up ids across the whole parent; a layout that adds one child to three
            // existing children gives the range 3 to 4.
            mView = LayoutInflater.from(parent.getContext()).inflate(getLayout(), parent, true);
        }

        if (addToTheEndPart == null) {
            childrenCountAfterInflation = parent.getChildCount();
        } else {
            childrenCountAfterInflation = addToTheEndPart.getChildrenCountAfterInflation();
        }

        if (autoInflate) {
            Views.inject(this, mView);
        }

        for (View v : getViews()) {
            v.setId(CustomViews.generateViewId());
        }
    }

    public List<View> getViews() {
        List<View> views = new ArrayList<>();
        for (int i = childrenCountBeforeInflation; i < childrenCountAfterInflation; i++) {
            views.add(mParent.getChildAt(i));
        }
        return views;
    }

    public void removePart(FormPart formPart) {
        for (View v : formPart.getViews()) {
            removeView(v);
        }
    }

    public void addView(View view) {
        // Inserting at the end of the range and then incrementing keeps this part's children next
        // to each other.
        mParent.addView(view, childrenCountAfterInflation++);
    }

    public void removeView(View v) {
        mParent.removeView(v);
        // Only this part's end moves, so the view must lie inside this part's range, as a nested
        // part's views do once recalculateAfterAddingDynamicPart has widened it.
        childrenCountAfterInflation--;
    }

    public void recalculateAfterAddingDynamicPart(int sizeOfPart) {
        childrenCountAfterInflation += sizeOfPart;
    }

    public void recalculateAfterRemovingDynamicPart(int sizeOfPart) {
        childrenCountBeforeInflation -= sizeOfPart;
        childrenCountAfterInflation -= sizeOfPart;
    }

    public int getChildrenCountAfterInflation() {
        return childrenCountAfterInflation;
    }

    abstract void updateFormFromModel();

    abstract int getLayout();

    abstract void updateModelFromForm();
}
