/*
 * Declares the binding for a spinner row layout that shows one SpinnerItem in a single text view.
 * The subclass supplies setItem and the rebind logic. The static inflate and bind methods create
 * an instance from the row layout, either by inflating it or by attaching to a view already
 * inflated from it.
 */
package com.oracle.obi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.oracle.obi.R;
import com.oracle.obi.models.SpinnerItem;

public abstract class RowBasicSpinnerItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView text1;
    /**
     * Holds the last item passed to setItem; getItem returns it and the subclass reads it when
     * rebinding.
     */
    @Bindable
    protected SpinnerItem mItem;
    protected RowBasicSpinnerItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView text1
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.text1 = text1;
    }
    public abstract void setItem(@Nullable SpinnerItem Item);
    @Nullable
    public SpinnerItem getItem() {
        return mItem;
    }
    @NonNull
    public static RowBasicSpinnerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default component, so callers without a component of their own
        // can use this overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RowBasicSpinnerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
          @Nullable Object bindingComponent) {
        return (RowBasicSpinnerItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_basic_spinner_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static RowBasicSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RowBasicSpinnerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Has no parent and does not attach, so the returned root is detached and the caller must
        // add it to a container.
        return (RowBasicSpinnerItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_basic_spinner_item, null, false, bindingComponent);
    }
    @NonNull
    public static RowBasicSpinnerItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RowBasicSpinnerItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must come from the row_basic_spinner_item layout; the result is cast to this
        // type.
        return (RowBasicSpinnerItemBinding)bind(bindingComponent, view, R.layout.row_basic_spinner_item);
    }
}
