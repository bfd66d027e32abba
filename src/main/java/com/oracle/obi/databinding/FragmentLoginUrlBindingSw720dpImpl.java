/*
 * Wraps the large-screen fragment_login_url layout, where the included content_login_url sits
 * inside a CardView, so binding the fragment also binds that child. Views are mapped into three
 * slots: 0 holds the root FrameLayout, 1 the card, and 2 the included binding, which becomes
 * content and is registered as contained. Pending work lives in mDirtyFlags, guarded by a lock on
 * this. invalidateAll and onChangeContent set bits, hasPendingBindings also asks the child, and
 * executeBindings clears the bits and delegates to the child.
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
 * fragment_login_url from layout-sw720dp: the included content_login_url sits in a card (slot 1).
 */
public class FragmentLoginUrlBindingSw720dpImpl extends FragmentLoginUrlBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    static {
        // Three slots: setIncludes targets index 1, the card, because the include is nested in it,
        // and stores the include's binding at index 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(1,
            new String[] {"content_login_url"},
            new int[] {2},
            new int[] {R.layout.content_login_url});
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final androidx.cardview.widget.CardView mboundView1;

    public FragmentLoginUrlBindingSw720dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 must agree with the highest index the private constructor reads, bindings[2].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentLoginUrlBindingSw720dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.oracle.obi.databinding.ContentLoginUrlBinding) bindings[2]
            );
        setContainedBinding(this.content);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The card carries no expressions; it is mapped because sIncludes names it as the
        // include's parent.
        this.mboundView1 = (androidx.cardview.widget.CardView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Called after every field is set, so the first pass covers the whole layout.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: 0x2 alone requests a full rebind, and content is invalidated
                // right after.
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
        // Child work counts as pending, so waiting on this binding also waits for the card's
        // content.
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
        // Local field 0 is content, the only observed field, reserved by the 1 passed to super.
        switch (localFieldId) {
            case 0 :
                return onChangeContent((com.oracle.obi.databinding.ContentLoginUrlBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContent(com.oracle.obi.databinding.ContentLoginUrlBinding Content, int fieldId) {
        // Only field id 0, a whole-object change of the child, marks bit 0x1; other ids return
        // false.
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
            // Taken and zeroed under the lock, so changes that arrive during the bind are kept for
            // the next pass.
            mDirtyFlags = 0;
        }
        // Flushes the included binding synchronously as part of this pass.
        executeBindingsOn(content);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): content
        flag 1 (0x2L): null
    flag mapping end*/
}
