/*
 * Binds the slider filter layout to typed view fields. The public constructor has mapBindings walk
 * the root view tree into a 14-slot array, placing each child listed in the static id table at its
 * fixed index. The private constructor then passes those slots to the superclass as typed views
 * and keeps slot 0, the root RelativeLayout, for itself. No variables or observable fields are
 * bound, so the dirty-flag methods only record whether a rebind was requested, and executeBindings
 * just clears that flag.
 */
package com.oracle.obi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oracle.obi.R;

public class ViewFilterSliderBindingImpl extends ViewFilterSliderBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each layout id to its slot in the bindings array. Slot 0 is reserved for the root,
        // so the ids start at 1, and the highest, 13, is why the array size passed to mapBindings
        // is 14.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.min_max_layout, 1);
        sViewsWithIds.put(R.id.min_value_txt, 2);
        sViewsWithIds.put(R.id.max_value_txt, 3);
        sViewsWithIds.put(R.id.range_bar, 4);
        sViewsWithIds.put(R.id.customFilter, 5);
        sViewsWithIds.put(R.id.slider_value_layout, 6);
        sViewsWithIds.put(R.id.txtInitialValue, 7);
        sViewsWithIds.put(R.id.rangeTextTo, 8);
        sViewsWithIds.put(R.id.final_value_layout, 9);
        sViewsWithIds.put(R.id.txtFinalValuew, 10);
        sViewsWithIds.put(R.id.ok_cancel_layout, 11);
        sViewsWithIds.put(R.id.button_clear, 12);
        sViewsWithIds.put(R.id.button_apply, 13);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ViewFilterSliderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 14 must be one more than the largest slot index in sViewsWithIds, or reading
        // bindings[13] below would run past the end of the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ViewFilterSliderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because no observable fields are tracked. Each cast assumes
        // the view found under that id has the listed widget type; any other type throws
        // ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageButton) bindings[12]
            , (android.widget.LinearLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[11]
            , (com.appyvet.rangebar.RangeBar) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[10]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears any tag on the root view before setRootTag attaches this binding to root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so executeBindings runs once after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is used, since the layout has no variables or fields that need bits
                // of their own.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A non-zero value means a rebind was requested and executeBindings has not yet
            // cleared it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable ids are handled, so any id reports success and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields, no change notification ever schedules a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is written to views here. Clearing the flags is the whole effect, after
            // which hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
