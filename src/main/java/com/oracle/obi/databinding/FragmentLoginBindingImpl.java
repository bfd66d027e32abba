/*
 * Concrete binding for the login layout, which includes toolbar_spinner as the child binding
 * dialogToolbar and binds no variables. The public constructor maps the tree into sixteen slots.
 * The private one passes fifteen arguments to FragmentLoginBinding, keeps the root and an inner
 * RelativeLayout that are not passed up, registers the child and marks everything dirty.
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each forward to
 * dialogToolbar, so the toolbar is rebound along with the form. Every method that touches
 * mDirtyFlags holds this object's lock.
 */
package com.oracle.obi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.oracle.obi.R;

@SuppressWarnings("unchecked")
public class FragmentLoginBindingImpl extends FragmentLoginBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are sixteen slots: 0 is the root, 1 is the RelativeLayout that holds the include,
        // 2 is the toolbar binding, and 3 to 15 are the views with IDs listed below.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        // The include is nested inside the view in slot 1 rather than the root, and its binding
        // goes to slot 2.
        sIncludes.setIncludes(1,
            new String[] {"toolbar_spinner"},
            new int[] {2},
            new int[] {com.oracle.obi.R.layout.toolbar_spinner});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_logo_image_view, 3);
        sViewsWithIds.put(R.id.app_name, 4);
        sViewsWithIds.put(R.id.dialog_input_username_edit, 5);
        sViewsWithIds.put(R.id.dialog_username_edit, 6);
        sViewsWithIds.put(R.id.dialog_input_password_edit, 7);
        sViewsWithIds.put(R.id.dialog_password_edit, 8);
        sViewsWithIds.put(R.id.password_layout, 9);
        sViewsWithIds.put(R.id.check_password, 10);
        sViewsWithIds.put(R.id.save_password, 11);
        sViewsWithIds.put(R.id.text_loading, 12);
        sViewsWithIds.put(R.id.bottom_navigation, 13);
        sViewsWithIds.put(R.id.button_cancel, 14);
        sViewsWithIds.put(R.id.button_login, 15);
    }
    // all bits set: everything starts out dirty
    private long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;

    public FragmentLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot indices follow sViewsWithIds, not argument order. For example, the seventh
        // argument, a TextInputLayout, is slot 7 (dialog_input_password_edit), while the eighth is
        // slot 5. A wrong index shows up only at runtime, as a ClassCastException or the wrong
        // view. The local field count of 1 is for dialogToolbar.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.CheckBox) bindings[10]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (android.widget.EditText) bindings[8]
            , (com.oracle.obi.databinding.ToolbarSpinnerBinding) bindings[2]
            , (android.widget.EditText) bindings[6]
            , null
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.CheckBox) bindings[11]
            , (android.widget.TextView) bindings[12]
            );
        // Makes this binding the container of dialogToolbar, so rebinds the toolbar requests are
        // routed through this binding.
        setContainedBinding(this.dialogToolbar);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Both the root and mboundView1 carried tags that were used during mapping. They are
        // cleared before setRootTag links the root to this binding.
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 0x2, the bit above the child-change bit 0x1, and invalidates the
                // toolbar as well, so both rebind in the next pass.
                mDirtyFlags = 0x2L;
        }
        dialogToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the toolbar binding keeps this binding pending, even when mDirtyFlags is
        // 0.
        if (dialogToolbar.hasPendingBindings()) {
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
        // Gives the toolbar the same lifecycle owner so anything it observes starts and stops with
        // this binding.
        dialogToolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDialogToolbar((com.oracle.obi.databinding.ToolbarSpinnerBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 sets bit 0x1 and returns true. A change to any single property returns false.
     */
    private boolean onChangeDialogToolbar(com.oracle.obi.databinding.ToolbarSpinnerBinding DialogToolbar, int fieldId) {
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
        // Runs the toolbar's pending bindings as part of this pass, after this binding's flags are
        // reset.
        executeBindingsOn(dialogToolbar);
    }
}
