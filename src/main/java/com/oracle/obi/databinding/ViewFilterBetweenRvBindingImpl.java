/*
 * Binds a filter layout that has two search fields (text_search_from and text_search_to), a list,
 * a dot progress bar, clear and apply text views, and an included empty-results layout, and
 * exposes them through the abstract parent's fields. The public constructor first maps the
 * inflated views into an 11-slot array by index. The private constructor then passes those slots
 * to the parent, registers the included binding and marks everything dirty. invalidateAll,
 * onChangeCatalogNoItems, hasPendingBindings and executeBindings share a single dirty-flag word,
 * each touching it while synchronized on this, and the included binding is invalidated, queried
 * and executed alongside this one.
 */
package com.oracle.obi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.oracle.obi.R;

public class ViewFilterBetweenRvBindingImpl extends ViewFilterBetweenRvBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The slot count 11 must equal the one passed to mapBindings. Slot 1, a RelativeLayout,
        // hosts the included empty-results layout, whose binding lands in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(1, 
            new String[] {"empty_search_items"},
            new int[] {2},
            new int[] {R.layout.empty_search_items});
        // The views found by id fill slots 3 to 10. Slots 0 and 1 hold the two RelativeLayouts,
        // which the constructor reads on their own.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_search_buttons, 3);
        sViewsWithIds.put(R.id.text_search_from, 4);
        sViewsWithIds.put(R.id.text_search_to, 5);
        sViewsWithIds.put(R.id.filter_rv, 6);
        sViewsWithIds.put(R.id.dot_progress_bar, 7);
        sViewsWithIds.put(R.id.ok_cancel_layout, 8);
        sViewsWithIds.put(R.id.button_clear, 9);
        sViewsWithIds.put(R.id.button_apply, 10);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public ViewFilterBetweenRvBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings has to run before the private constructor, because the parent constructor
        // takes the views already cast; the array length of 11 must cover every slot index used
        // below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ViewFilterBetweenRvBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of local observed fields. There is only field id 0, the included
        // catalogNoItems binding, which onFieldChange routes. Arguments follow the parent's
        // parameter order, not slot order, so bindings[10] comes first as buttonApply.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (com.oracle.obi.databinding.EmptySearchItemsBinding) bindings[2]
            , (com.oracle.dotprogressbarlibrary.DotProgressBar) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[5]
            );
        // Registering the included binding as a child is what makes executeBindingsOn and the
        // child checks below apply to it.
        setContainedBinding(this.catalogNoItems);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the layout-supplied tag now that the view is held in a field.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Leaves a full pass pending, so the first rebind also reaches the included layout.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full invalidation, while 0x1 is set by onChangeCatalogNoItems. Any
                // non-zero value keeps hasPendingBindings true until executeBindings zeroes the
                // word.
                mDirtyFlags = 0x2L;
        }
        catalogNoItems.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Even when this binding's own word is clear, unfinished work in the included binding is
        // still reported as pending.
        if (catalogNoItems.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        catalogNoItems.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 (catalogNoItems) is handled. Any other id returns false, so nothing
        // is marked dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeCatalogNoItems((com.oracle.obi.databinding.EmptySearchItemsBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCatalogNoItems(com.oracle.obi.databinding.EmptySearchItemsBinding CatalogNoItems, int fieldId) {
        // Field id 0 stands for the whole included binding changing: it sets bit 0x1 and returns
        // true so a rebind is requested. Any other field id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The word is zeroed under the lock before the child runs, so a change that arrives
            // during the pass sets a bit again rather than being lost.
            mDirtyFlags = 0;
        }
        // This binding has no expressions of its own; its only work is running the included
        // binding's pending bindings.
        executeBindingsOn(catalogNoItems);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variable id and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }
}
