/*
 * Wraps the fragment_login_url layout so that binding it also binds the included content_login_url
 * layout, exposed as content. The constructor maps views into a two-slot array: slot 0 holds the
 * root FrameLayout and slot 1 the included binding. It then registers that binding as contained
 * and invalidates everything. Pending work lives in mDirtyFlags, guarded by a lock on this.
 * invalidateAll and onChangeContent set bits, hasPendingBindings also asks the child, and
 * executeBindings clears the bits and delegates all real work to the child.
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
 * Binding for fragment_login_url (both folders): the included content_login_url.
 */
public class FragmentLoginUrlBindingImpl extends FragmentLoginUrlBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    static {
        // Two slots in total: the include sits inside the view at index 0, and its binding is
        // stored at index 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0,
            new String[] {"content_login_url"},
            new int[] {1},
            new int[] {R.layout.content_login_url});
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentLoginUrlBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 must agree with sIncludes and with the indexes the private constructor reads,
        // bindings[0] and bindings[1].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentLoginUrlBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed local field, index 0, which onFieldChange maps to content.
        super(bindingComponent, root, 1
            , (com.oracle.obi.databinding.ContentLoginUrlBinding) bindings[1]
            );
        // Makes this binding the container of content, so rebinds of the included layout are
        // driven from here.
        setContainedBinding(this.content);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs only after every field is assigned, so the first pass covers the whole layout.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: 0x2 alone requests a full rebind, and the child is
                // invalidated separately on the next line.
                mDirtyFlags = 0x2L;
        }
        content.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Child work counts as pending too, so a caller waiting on this binding also waits for the
        // included layout.
        if (content.hasPendingBindings()) {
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
        content.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeContent((com.oracle.obi.databinding.ContentLoginUrlBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContent(com.oracle.obi.databinding.ContentLoginUrlBinding Content, int fieldId) {
        // Field id 0 means the whole child changed; any other id is ignored and returns false.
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
            // Reset inside the lock, so a change arriving mid-bind sets fresh bits for the next
            // pass.
            mDirtyFlags = 0;
        }
        // Runs the child's pending bindings now, inside this pass.
        executeBindingsOn(content);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): content
        flag 1 (0x2L): null
    flag mapping end*/
}
