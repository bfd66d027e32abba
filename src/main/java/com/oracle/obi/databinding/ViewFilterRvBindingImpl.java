/*
 * Binds the searchable filter list layout and fills the abstract parent's fields with its search
 * field, select-all check box, spinner, list, progress bar, clear and apply views and the included
 * empty-results binding. The public constructor maps the inflated views into an 11-slot array. The
 * private constructor passes those slots on, registers the included binding as a child and
 * invalidates everything. Changes reported by the child set a bit in a dirty-flag word shared
 * under synchronization on this, and executeBindings clears that word and then runs the child.
 */
package com.oracle.obi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.oracle.obi.R;

public class ViewFilterRvBindingImpl extends ViewFilterRvBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 1, a RelativeLayout, contains the included empty-results layout, whose binding is
        // stored in slot 2; the size of 11 matches the count given to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(1, 
            new String[] {"empty_search_items"},
            new int[] {2},
            new int[] {R.layout.empty_search_items});
        // The id-bearing views fill slots 3 to 10, and slots 0 and 1 are the RelativeLayouts read
        // directly in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.text_search, 3);
        sViewsWithIds.put(R.id.ckAll, 4);
        sViewsWithIds.put(R.id.spinnerPrompFilter, 5);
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

    public ViewFilterRvBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The views are found once here, and the private constructor only casts the slots it is
        // given.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ViewFilterRvBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, id 0, is observed: catalogNoItems. The casts follow the parent's
        // parameter order, so for example bindings[3], the search field, is passed last as
        // textSearch.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (com.oracle.obi.databinding.EmptySearchItemsBinding) bindings[2]
            , (android.widget.CheckBox) bindings[4]
            , (com.oracle.dotprogressbarlibrary.DotProgressBar) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.Spinner) bindings[5]
            , (android.widget.EditText) bindings[3]
            );
        // Without this call the child's pending work would not be run or checked by the methods
        // below.
        setContainedBinding(this.catalogNoItems);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // A full pass is left pending, so the first rebind also reaches the included layout.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the full-invalidation bit 0x2, replacing any earlier bits, and then
                // invalidates the child too.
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
        // Reports pending work whenever the child has some, even if this binding's word is zero.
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
        // Only local field 0 (catalogNoItems) is handled. Any other id returns false and marks
        // nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeCatalogNoItems((com.oracle.obi.databinding.EmptySearchItemsBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCatalogNoItems(com.oracle.obi.databinding.EmptySearchItemsBinding CatalogNoItems, int fieldId) {
        // Field id 0 means the included binding changed as a whole. It ORs in 0x1 and returns true
        // to ask for a rebind, and any other field id is ignored.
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
            // The flags are reset before the child runs, so a change during the pass sets a bit
            // again and schedules another rebind.
            mDirtyFlags = 0;
        }
        executeBindingsOn(catalogNoItems);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }
}
