/*
 * Fills FragmentCatalogListBinding from a fragment_catalog_list view tree and keeps the included
 * view_no_items binding in step with it. mapBindings gathers six slots. The private constructor
 * passes them to the parent and registers the include as a child binding. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each handle this binding's state and
 * then pass the call on to catalogNoItems. onFieldChange maps a change in local field 0, the
 * include, to dirty bit 0x1.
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
 * Binding for fragment_catalog_list: breadcrumb, the catalog list in its refresh layout and the included view_no_items.
 */
public class FragmentCatalogListBindingImpl extends FragmentCatalogListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Six slots: the root at index 0 holds a view_no_items include, and that include's binding
        // goes to index 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0,
            new String[] {"view_no_items"},
            new int[] {1},
            new int[] {R.layout.view_no_items});
        sViewsWithIds = new SparseIntArray();
        // Takes indexes 2 to 5. The super call reads the slots by these numbers: [3] divider, [5]
        // list, [1] include, [2] breadcrumb, [4] refresh layout.
        sViewsWithIds.put(R.id.recycler_breadcrumb, 2);
        sViewsWithIds.put(R.id.breadcrumb_divider, 3);
        sViewsWithIds.put(R.id.swipe_refresh, 4);
        sViewsWithIds.put(R.id.catalog_list, 5);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentCatalogListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentCatalogListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the catalogNoItems binding, which matches case 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.oracle.obi.databinding.ViewNoItemsBinding) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[4]
            );
        // Makes the include a child of this binding, so that this binding's executeBindings runs
        // the include's rebinds.
        setContainedBinding(this.catalogNoItems);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 1 (0x2), the bit not tied to a field, and drops bit 0 and the
                // all-ones start value.
                mDirtyFlags = 0x2L;
        }
        // The include is invalidated too, so a full rebind covers both layouts.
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
        // Pending work in the include counts as pending here, because this binding's
        // executeBindings runs it.
        if (catalogNoItems.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed down so the include observes data with the same lifecycle as this binding.
        catalogNoItems.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCatalogNoItems((com.oracle.obi.databinding.ViewNoItemsBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCatalogNoItems(com.oracle.obi.databinding.ViewNoItemsBinding CatalogNoItems, int fieldId) {
        // Only fieldId 0 marks the include dirty (bit 0x1); any other id returns false and sets
        // nothing.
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the include's pending bindings after this binding's flags are cleared; this layout
        // has no expressions of its own to apply.
        executeBindingsOn(catalogNoItems);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): catalogNoItems
        flag 1 (0x2L): null
    flag mapping end*/
}
