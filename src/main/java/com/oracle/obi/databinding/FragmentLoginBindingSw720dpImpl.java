/*
 * Fills FragmentLoginBinding from the layout-sw720dp version of fragment_login and keeps its
 * included toolbar_spinner binding in step. mapBindings gathers seventeen slots, the include among
 * them. The private constructor passes them to the parent in parameter order, makes the toolbar a
 * child binding and tags the root. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each handle this binding's two dirty bits and then forward to dialogToolbar.
 * onFieldChange turns a change in local field 0, the toolbar, into bit 0x1.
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
 * fragment_login from layout-sw720dp: as the default one, with the credentials block in layoutCredentials.
 */
public class FragmentLoginBindingSw720dpImpl extends FragmentLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seventeen slots: 0 is the root, 1 is the inner RelativeLayout holding the include, 2 is
        // the toolbar binding, and 3 to 16 are the ids below.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        // The first argument is the slot of the view that contains the include, not the include's
        // own slot.
        sIncludes.setIncludes(1,
            new String[] {"toolbar_spinner"},
            new int[] {2},
            new int[] {R.layout.toolbar_spinner});
        sViewsWithIds = new SparseIntArray();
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
        // layout_credentials exists in this variant, so slot 16 is filled and layoutCredentials is
        // not null.
        sViewsWithIds.put(R.id.layout_credentials, 16);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;

    public FragmentLoginBindingSw720dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 must match the IncludedLayouts size and cover slot 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentLoginBindingSw720dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, for dialogToolbar. The slots follow the parent's parameter order:
        // bottomNavigation, the third argument, reads [13], and dialogToolbar reads [2]. A wrong
        // cast throws ClassCastException here.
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
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.CheckBox) bindings[11]
            , (android.widget.TextView) bindings[12]
            );
        // Makes the toolbar's rebinds run through this binding.
        setContainedBinding(this.dialogToolbar);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        // Both RelativeLayouts have their plain tags cleared, so the root tag is the only one set.
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 1 (0x2), the bit with no field, and drops bit 0 and the all-ones
                // start value.
                mDirtyFlags = 0x2L;
        }
        // Invalidates the toolbar as well, so one rebind refreshes both.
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
        // Pending toolbar work counts here, because executeBindings below runs it.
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
        // The toolbar gets the same lifecycle owner, or its observed data would not follow this
        // fragment's lifecycle.
        dialogToolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDialogToolbar((com.oracle.obi.databinding.ToolbarSpinnerBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDialogToolbar(com.oracle.obi.databinding.ToolbarSpinnerBinding DialogToolbar, int fieldId) {
        // fieldId 0 marks the toolbar dirty with bit 0x1; other ids return false and change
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
            // The flags are cleared under the lock shared with invalidateAll and
            // onChangeDialogToolbar, so a change set after this point stays pending.
            mDirtyFlags = 0;
        }
        // Applies the toolbar's pending bindings; this layout has no expressions of its own.
        executeBindingsOn(dialogToolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): dialogToolbar
        flag 1 (0x2L): null
    flag mapping end*/
}
