/*
 * Gives typed access to the views of the connection-edit fragment layout. It can inflate that
 * layout or attach to a view that is already inflated. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.fragment_connection_edit. The overloads that take
 * no component supply DataBindingUtil.getDefaultComponent() before delegating. The constructor
 * receives views already found in the inflated tree and keeps them in final fields, so callers
 * read them directly instead of searching the tree.
 */
package com.oracle.obi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.oracle.obi.R;

@SuppressWarnings("ALL")
public abstract class FragmentConnectionEditBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout bottomNavigation;
    @NonNull
    public final TextView buttonCancel;
    @NonNull
    public final TextView buttonSave;
    /**
     * The tab strip and the pager sit side by side in one layout, and nothing in this class links
     * them. Any wiring between them is up to whoever holds the binding.
     */
    @NonNull
    public final TabLayout tabs;
    @NonNull
    public final ViewPager viewPager;

    /**
     * _localFieldCount goes straight to ViewDataBinding, which sizes its table of observed fields
     * from it. The view arguments must be the instances from _root's tree.
     */
    protected FragmentConnectionEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout bottomNavigation, TextView buttonCancel, TextView buttonSave, TabLayout tabs,
        ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomNavigation = bottomNavigation;
        this.buttonCancel = buttonCancel;
        this.buttonSave = buttonSave;
        this.tabs = tabs;
        this.viewPager = viewPager;
    }

    @NonNull
    public static FragmentConnectionEditBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // With a non-null root and attachToRoot false, the root's layout parameters apply to the
        // inflated view, but the view is not added to it, as with LayoutInflater.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentConnectionEditBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentConnectionEditBinding>inflateInternal(inflater, R.layout.fragment_connection_edit, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentConnectionEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentConnectionEditBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // A null parent means no parent layout parameters are applied, and the view comes back
        // unattached.
        return ViewDataBinding.<FragmentConnectionEditBinding>inflateInternal(inflater, R.layout.fragment_connection_edit, null, false, component);
    }

    public static FragmentConnectionEditBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentConnectionEditBinding bind(@NonNull View view, @Nullable Object component) {
        // The base bind returns a plain ViewDataBinding, so the result is cast to this layout's
        // type.
        return (FragmentConnectionEditBinding)bind(component, view, R.layout.fragment_connection_edit);
    }
}
