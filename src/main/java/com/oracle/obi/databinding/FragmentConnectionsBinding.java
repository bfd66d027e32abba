/*
 * Gives typed access to the connections list screen: a ConstraintLayout root, a RecyclerView of
 * connections and a floating add button from com.github.clans.fab. Creation goes either through
 * inflate, which calls ViewDataBinding.inflateInternal with R.layout.fragment_connections, or
 * through bind for a view inflated elsewhere. The overloads without a component use
 * DataBindingUtil.getDefaultComponent(). FragmentConnectionsBindingImpl finds the three views and
 * hands them to the protected constructor.
 */
package com.oracle.obi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.oracle.obi.R;

@SuppressWarnings("ALL")
public abstract class FragmentConnectionsBinding extends ViewDataBinding {
    @NonNull
    public final FloatingActionButton fabAdd;
    /**
     * Holds the layout's root ConstraintLayout, which FragmentConnectionsBindingImpl takes from
     * slot 0 of the mapped views.
     */
    @NonNull
    public final ConstraintLayout relativeLayout;
    @NonNull
    public final RecyclerView rvConnections;

    /**
     * Views are assigned in field order. Their three types differ, so a swapped argument fails to
     * compile rather than binding the wrong view.
     */
    protected FragmentConnectionsBinding(Object _bindingComponent, View _root,
        int _localFieldCount, FloatingActionButton fabAdd, ConstraintLayout relativeLayout,
        RecyclerView rvConnections) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fabAdd = fabAdd;
        this.relativeLayout = relativeLayout;
        this.rvConnections = rvConnections;
    }

    @NonNull
    public static FragmentConnectionsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // The attach flag and parent pass through unchanged. Only the component is filled in.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentConnectionsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentConnectionsBinding>inflateInternal(inflater, R.layout.fragment_connections, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentConnectionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentConnectionsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // The parent is null and attach is false, so the view is returned free of any parent.
        return ViewDataBinding.<FragmentConnectionsBinding>inflateInternal(inflater, R.layout.fragment_connections, null, false, component);
    }

    public static FragmentConnectionsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentConnectionsBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the base result to this type. The layout id tells the library which concrete
        // binding to create for the view.
        return (FragmentConnectionsBinding)bind(component, view, R.layout.fragment_connections);
    }
}
