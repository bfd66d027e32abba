/*
 * Concrete binding for the connections layout. The layout has no variables and no observable
 * fields, so the work is limited to finding views and tracking a dirty flag. The public
 * constructor maps the view tree into a three-slot array, and the private one passes the slots to
 * FragmentConnectionsBinding. invalidateAll then marks the binding dirty and requests a rebind.
 * executeBindings only clears the flag, so hasPendingBindings turns false after the first pass.
 */
package com.oracle.obi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.oracle.obi.R;

@SuppressWarnings("unchecked")
public class FragmentConnectionsBindingImpl extends FragmentConnectionsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 is the root, and the two views with IDs take slots 1 and 2. That is why
        // mapBindings is given a count of 3.
        sViewsWithIds.put(R.id.rv_connections, 1);
        sViewsWithIds.put(R.id.fab_add, 2);
    }
    // all bits set: everything starts out dirty
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentConnectionsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentConnectionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing observable is bound. The slot indices must
        // match sViewsWithIds.
        super(bindingComponent, root, 0
            , (com.github.clans.fab.FloatingActionButton) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        // Clears the layout tag that mapBindings used to find the root. setRootTag then links the
        // root back to this binding.
        this.relativeLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is used. Any non-zero value keeps hasPendingBindings true until
                // executeBindings runs.
                mDirtyFlags = 0x1L;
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
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to bind, so clearing the flag is the whole pass.
            mDirtyFlags = 0;
        }
    }
}
