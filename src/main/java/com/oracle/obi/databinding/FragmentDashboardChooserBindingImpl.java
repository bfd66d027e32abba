/*
 * Concrete binding for the dashboard chooser layout, which includes view_no_items as a child
 * binding and binds no variables. The public constructor maps the tree into eleven slots. The
 * private one hands them to FragmentDashboardChooserBinding, registers the child with
 * setContainedBinding and marks everything dirty. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings each forward to catalogNoItems, so the child stays in step
 * with this binding. Dirty state lives in mDirtyFlags and is read and written only under this
 * object's lock.
 */
package com.oracle.obi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.oracle.obi.R;

@SuppressWarnings("unchecked")
public class FragmentDashboardChooserBindingImpl extends FragmentDashboardChooserBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are eleven slots: 0 is the root, 1 is the included binding, and 2 to 10 are the
        // views with IDs listed below.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        // The include sits directly under the view in slot 0, the root. Its binding lands in slot
        // 1, which the constructor casts to ViewNoItemsBinding.
        sIncludes.setIncludes(0,
            new String[] {"view_no_items"},
            new int[] {1},
            new int[] {com.oracle.obi.R.layout.view_no_items});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.text_title, 2);
        sViewsWithIds.put(R.id.layout_search, 3);
        sViewsWithIds.put(R.id.text_filter, 4);
        sViewsWithIds.put(R.id.recycler_dashboards, 5);
        sViewsWithIds.put(R.id.layout_buttons, 6);
        sViewsWithIds.put(R.id.button_clear, 7);
        sViewsWithIds.put(R.id.button_cancel, 8);
        sViewsWithIds.put(R.id.layout_loading, 9);
        sViewsWithIds.put(R.id.text_caption, 10);
    }
    // all bits set: everything starts out dirty
    private long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public FragmentDashboardChooserBindingImpl(
        @Nullable androidx.databinding.DataBindingComponent bindingComponent,
        @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentDashboardChooserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves local field id 0 for catalogNoItems, which
        // onFieldChange routes to onChangeCatalogNoItems.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[7]
            , (com.oracle.obi.databinding.ViewNoItemsBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.widget.EditText) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        // Makes this binding the container of catalogNoItems, so a rebind the child requests is
        // routed through this binding.
        setContainedBinding(this.catalogNoItems);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag mapBindings read from the root before setRootTag links the root to this
        // binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 0x2, the bit above the child-change bit 0x1. Invalidating the child as
                // well means both rebind in the next pass.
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
        // Pending work in the child counts as pending here, even when mDirtyFlags is 0.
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
        // Forwards the owner so that LiveData observed inside the included layout follows the same
        // lifecycle.
        catalogNoItems.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCatalogNoItems((com.oracle.obi.databinding.ViewNoItemsBinding) object, fieldId);
        }
        return false;
    }
    /**
     * A change to a single property (fieldId not 0) returns false and leaves the flags alone. Only
     * a full change marks this binding dirty.
     */
    private boolean onChangeCatalogNoItems(com.oracle.obi.databinding.ViewNoItemsBinding CatalogNoItems, int fieldId) {
        // 0 stands for "all properties changed"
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
            mDirtyFlags = 0;
        }
        // Runs the child's pending bindings within this pass, after this binding's flags are
        // cleared.
        executeBindingsOn(catalogNoItems);
    }
}
