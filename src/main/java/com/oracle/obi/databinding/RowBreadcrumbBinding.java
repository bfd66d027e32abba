/*
 * Declares the binding for a breadcrumb row that holds a plain String item, a caption text, a
 * folder frame, and home and arrow images. Subclasses implement setItem and the rebind. The static
 * inflate and bind methods produce an instance from the row_breadcrumb layout, and the overloads
 * without a component fill in DataBindingUtil's default.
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

public abstract class RowBreadcrumbBinding extends ViewDataBinding {
    /**
     * View references are fixed at construction. Of these views, only textCaption receives the
     * item; the rest are left to callers.
     */
    @NonNull
    public final android.widget.ImageView imageArrow;
    @NonNull
    public final android.widget.ImageView imageHome;
    @NonNull
    public final android.widget.FrameLayout layoutFolder;
    @NonNull
    public final android.widget.TextView textCaption;
    /**
     * Holds the caption string itself, not a model object; getItem returns it as last set.
     */
    @Bindable
    protected java.lang.String mItem;
    protected RowBreadcrumbBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView imageArrow
        , android.widget.ImageView imageHome
        , android.widget.FrameLayout layoutFolder
        , android.widget.TextView textCaption
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageArrow = imageArrow;
        this.imageHome = imageHome;
        this.layoutFolder = layoutFolder;
        this.textCaption = textCaption;
    }
    public abstract void setItem(@Nullable java.lang.String Item);
    @Nullable
    public java.lang.String getItem() {
        return mItem;
    }
    @NonNull
    public static RowBreadcrumbBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RowBreadcrumbBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
          @Nullable Object bindingComponent) {
        // With attachToRoot true, the inflated row is added to root; with false, root only
        // supplies layout parameters.
        return (RowBreadcrumbBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_breadcrumb, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static RowBreadcrumbBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RowBreadcrumbBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (RowBreadcrumbBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_breadcrumb, null, false, bindingComponent);
    }
    @NonNull
    public static RowBreadcrumbBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RowBreadcrumbBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Attaches to a view already inflated from row_breadcrumb instead of inflating a new one.
        return (RowBreadcrumbBinding)bind(bindingComponent, view, R.layout.row_breadcrumb);
    }
}
