/*
 * Writes the filter's prompt caption into filterName. setItem stores the item, sets bit 0x1 and
 * schedules a rebind. executeBindings takes the bits under the lock and, when 0x1 or 0x2 is set,
 * reads item.getPrompt().getDisplayCaption(). Views are mapped into six slots: 0 holds the root
 * LinearLayout, 1 holds filterName, found by its binding tag, and 2 to 5 hold the views found only
 * by id. The item is not observed, so changes inside it reach the row only through another setItem
 * or invalidateAll.
 */
package com.oracle.obi.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.oracle.obi.R;

/**
 * Binding for row_filter, one prompt of the filter drawer: its caption, bound from the item, its values and its content.
 */
public class RowFilterBindingImpl extends RowFilterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each index here must match the cast at that index in the constructor: 2 for the
        // ImageButton, 3 for filterValues, 4 for the FrameLayout, 5 for layoutContent.
        sViewsWithIds.put(R.id.button_open, 2);
        sViewsWithIds.put(R.id.filter_values, 3);
        sViewsWithIds.put(R.id.frame_content, 4);
        sViewsWithIds.put(R.id.layout_content, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public RowFilterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, indexes 0 to 5; index 1 is filterName, located by its binding tag rather than
        // by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private RowFilterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Its tag served only to find it during mapping.
        this.filterName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the full-rebind bit alone, so the next pass rewrites filterName whatever
                // the item.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 5 is the item's variable id, also passed to notifyPropertyChanged in setItem; any other
        // id returns false.
        if (5 == variableId) {
            setItem((com.oracle.obi.handlers.prompts.FilterItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable com.oracle.obi.handlers.prompts.FilterItem Item) {
        // Assigned before the flag is raised, so the scheduled bind sees the new item.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.oracle.obi.handlers.prompts.FilterItem item = mItem;
        java.lang.String itemPromptDisplayCaption = null;

        // Mask 0x3 covers an item change (0x1) and a full rebind (0x2). Right after the
        // constructor the bits are 0x2, so the caption is written even with no item.
        if ((dirtyFlags & 0x3L) != 0) {

                // A non-null item must return a non-null prompt, because this chain is not
                // guarded. A null item gives a null caption, which is written to filterName.
                if (item != null) {
                    // read item.prompt.displayCaption
                    itemPromptDisplayCaption = item.getPrompt().getDisplayCaption();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Runs under the same mask, so the text changes only in a pass that recomputed the
            // caption.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.filterName, itemPromptDisplayCaption);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
