/*
 * Binds the connection-share fragment layout: an app logo and name, a loading text, and a bottom
 * row with cancel, connect and retry buttons. An instance comes from inflating
 * R.layout.fragment_connection_share through ViewDataBinding.inflateInternal, or from wrapping an
 * existing view with bind. Overloads without a component supply
 * DataBindingUtil.getDefaultComponent(). Every view arrives already resolved through the
 * constructor and stays fixed in a final field for the life of the binding.
 */
package com.oracle.obi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.oracle.obi.R;

@SuppressWarnings("ALL")
public abstract class FragmentConnectionShareBinding extends ViewDataBinding {
    @NonNull
    public final ImageView appLogoImageView;
    @NonNull
    public final TextView appName;
    @NonNull
    public final LinearLayout bottomNavigation;
    @NonNull
    public final TextView buttonCancel;
    /**
     * buttonConnect and buttonRetry are distinct views. This class sets no visibility on either,
     * so the caller decides which one is shown.
     */
    @NonNull
    public final TextView buttonConnect;
    @NonNull
    public final TextView buttonRetry;
    @NonNull
    public final TextView textLoading;

    /**
     * Arguments are stored in field order. buttonCancel, buttonConnect, buttonRetry and
     * textLoading are all TextView, so swapping two of them still compiles and only shows up as
     * the wrong view at runtime.
     */
    protected FragmentConnectionShareBinding(Object _bindingComponent, View _root,
        int _localFieldCount, ImageView appLogoImageView, TextView appName,
        LinearLayout bottomNavigation, TextView buttonCancel, TextView buttonConnect,
        TextView buttonRetry, TextView textLoading) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appLogoImageView = appLogoImageView;
        this.appName = appName;
        this.bottomNavigation = bottomNavigation;
        this.buttonCancel = buttonCancel;
        this.buttonConnect = buttonConnect;
        this.buttonRetry = buttonRetry;
        this.textLoading = textLoading;
    }

    @NonNull
    public static FragmentConnectionShareBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the deprecated four-argument form only to fill in the default component.
        // Callers without a custom component use this overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentConnectionShareBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentConnectionShareBinding>inflateInternal(inflater, R.layout.fragment_connection_share, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentConnectionShareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentConnectionShareBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with no parent. The view is not attached and takes no layout parameters from a
        // parent.
        return ViewDataBinding.<FragmentConnectionShareBinding>inflateInternal(inflater, R.layout.fragment_connection_share, null, false, component);
    }

    public static FragmentConnectionShareBinding bind(@NonNull View view) {
        // Expects the root of an inflated fragment_connection_share layout, because the layout id
        // below tells the library which binding to build. The result is not annotated @NonNull.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentConnectionShareBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentConnectionShareBinding)bind(component, view, R.layout.fragment_connection_share);
    }
}
