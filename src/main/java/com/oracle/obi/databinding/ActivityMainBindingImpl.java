/*
 * Wires the main activity's views to typed handles and keeps that binding, and the content_main
 * layout nested inside it, in step. The constructor collects the views under the root into six
 * slots and hands them to the base class in a fixed order. A long bit mask records pending work:
 * bit 0x1 is set when the nested binding reports a change, and bit 0x2 is set by invalidateAll.
 * executeBindings clears the mask and then runs the nested binding's pending work. No variables
 * are bound here, so the nested binding is the only source of updates.
 */
package com.oracle.obi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityMainBindingImpl extends ActivityMainBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six slots in all: 0 is the root, 1 the coordinator, 2 the binding of the included
        // content_main layout, and 3 to 5 the views with ids. setIncludes tells mapBindings that
        // the content_main include found under slot 1 goes into slot 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(1, 
            new String[] {"content_main"},
            new int[] {2},
            new int[] {com.oracle.obi.R.layout.content_main});
        // Maps resource ids to slot indices. The views with ids are looked up by id, and the casts
        // in the private constructor read them back from these same indices.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.oracle.obi.R.id.toolbar, 3);
        sViewsWithIds.put(com.oracle.obi.R.id.layout_navigation, 4);
        sViewsWithIds.put(com.oracle.obi.R.id.navigation, 5);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills an array whose length must equal
        // the slot count used by sIncludes (6). The private constructor then reads the views from
        // that array by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 stands for the one observed child, the nested content binding, which
        // onFieldChange knows as field 0. Each cast takes the slot assigned to it in the static
        // block, so changing those indices without changing these casts breaks the cast or binds
        // the wrong view.
        super(bindingComponent, root, 1
            , (com.oracle.obi.databinding.ContentMainBinding) bindings[2]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[4]
            , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            );
        // Registers the nested binding as a child, so its changes come back to this binding
        // through onFieldChange.
        setContainedBinding(this.content);
        // Clears the tag on views that were matched without an id once they are stored in the slot
        // array.
        this.coordinator.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Ties this binding to the root view, so the binding can later be fetched from that view.
        setRootTag(root);
        // Marks everything dirty so the first frame runs executeBindings even though no variable
        // was set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: any pending 0x1 bit is dropped, because the nested
                // binding is invalidated directly on the next line.
                mDirtyFlags = 0x2L;
        }
        content.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero mask means this binding itself has work pending. Otherwise the answer
            // depends on the nested binding, so a change waiting there still reports true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (content.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner down, so the nested binding follows the same lifecycle as this
        // one.
        content.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the content binding, is observed. Any other id returns false, and
        // false means no rebind is scheduled.
        switch (localFieldId) {
            case 0 :
                return onChangeContent((com.oracle.obi.databinding.ContentMainBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContent(com.oracle.obi.databinding.ContentMainBinding Content, int fieldId) {
        switch (fieldId) {
            // 0: change of all properties
            case 0: {
                synchronized(this) {
                        // Field id 0 means all properties changed. OR-ing in 0x1 keeps any 0x2 bit
                        // already set, and returning true asks the base class to schedule a
                        // rebind.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // This layout declares no variables, so every id is reported as accepted and nothing is
        // stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The mask is cleared under the lock before the nested binding runs, so a change that
            // arrives while it runs sets a fresh bit and is not lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(content);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): content
        flag 1 (0x2L): null
    flag mapping end*/
}
