/*
 * Declares the binding for a dashboard row that pairs a type image with a name text and holds the
 * CatalogItem they describe. Subclasses supply setItem and the rebind pass. The static inflate and
 * bind methods create a binding from the row_dashboard layout, using DataBindingUtil's default
 * component unless one is passed.
 */
package com.oracle.obi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.oracle.obi.R;

public abstract class RowDashboardBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView imageType;
    @NonNull
    public final android.widget.TextView textName;
    /**
     * Holds the item last set through setItem, which getItem returns as is.
     */
    @Bindable
    protected com.oracle.obi.models.CatalogItem mItem;
    protected RowDashboardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView imageType
        , android.widget.TextView textName
        ) {
        // Keeps the views passed in; because the fields are final, they stay fixed for the
        // binding's life.
        super(_bindingComponent, _root, _localFieldCount);
        this.imageType = imageType;
        this.textName = textName;
    }
    public abstract void setItem(@Nullable com.oracle.obi.models.CatalogItem Item);
    @Nullable
    public com.oracle.obi.models.CatalogItem getItem() {
        return mItem;
    }
    @NonNull
    public static RowDashboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RowDashboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
          @Nullable Object bindingComponent) {
        // With attachToRoot true, the row is added to root; with false, root only supplies layout
        // parameters.
        return (RowDashboardBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_dashboard, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static RowDashboardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RowDashboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (RowDashboardBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_dashboard, null, false, bindingComponent);
    }
    @NonNull
    public static RowDashboardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RowDashboardBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Wraps an existing view inflated from row_dashboard instead of inflating a new one.
        return (RowDashboardBinding)bind(bindingComponent, view, R.layout.row_dashboard);
    }
}
