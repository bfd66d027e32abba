/*
 * Links the toolbar_spinner layout's root LinearLayout and its three id-mapped views to the
 * abstract binding. There are no variables or expressions. The single dirty bit only moves through
 * invalidateAll, hasPendingBindings and executeBindings.
 */
package com.oracle.obi.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.oracle.obi.R;

public class ToolbarSpinnerBindingImpl extends ToolbarSpinnerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Toolbar goes to slot 1, spinner to 2 and progress bar to 3. The constructor passes slots
        // 3, 2, 1 so that they line up with the base constructor's progress, spinner, toolbar
        // order.
        sViewsWithIds.put(R.id.toolbar_spinner, 1);
        sViewsWithIds.put(R.id.toolbar_embedded_spinner, 2);
        sViewsWithIds.put(R.id.toolbar_embedded_progress, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ToolbarSpinnerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 4 covers the root in slot 0 plus the three mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ToolbarSpinnerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.Spinner) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 replaces the all-ones start value. It is the only flag in use.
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
            // Every id gets true and nothing is stored, as there are no variable fields.
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The pass has no view updates. It only clears the flag so hasPendingBindings returns
            // false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
