/*
 * Gives typed access to the dashboard chooser screen: a title, a filter field in a search row, a
 * RecyclerView of dashboards, clear and cancel buttons, a loading panel with a caption, and an
 * included empty-state layout. An instance is built by inflating
 * R.layout.fragment_dashboard_chooser through ViewDataBinding.inflateInternal, or by wrapping an
 * existing view with bind. Overloads without a component use
 * DataBindingUtil.getDefaultComponent(). FragmentDashboardChooserBindingImpl resolves the views
 * and passes them to the protected constructor.
 */
package com.oracle.obi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.oracle.obi.R;

@SuppressWarnings("ALL")
public abstract class FragmentDashboardChooserBinding extends ViewDataBinding {
    @NonNull
    public final Button buttonCancel;
    @NonNull
    public final Button buttonClear;
    /**
     * Holds the child binding of the included view_no_items layout rather than a plain view, so
     * the child's own views are reached through it. FragmentDashboardChooserBindingImpl rebinds it
     * together with this binding.
     */
    @NonNull
    public final ViewNoItemsBinding catalogNoItems;
    @NonNull
    public final LinearLayout layoutButtons;
    @NonNull
    public final RelativeLayout layoutLoading;
    @NonNull
    public final LinearLayout layoutSearch;
    @NonNull
    public final RecyclerView recyclerDashboards;
    @NonNull
    public final TextView textCaption;
    @NonNull
    public final EditText textFilter;
    @NonNull
    public final TextView textTitle;

    /**
     * Ten views arrive in field order. buttonCancel and buttonClear are both Button, and
     * textCaption and textTitle are both TextView, so mixing up either pair still compiles.
     */
    protected FragmentDashboardChooserBinding(Object _bindingComponent, View _root,
        int _localFieldCount, Button buttonCancel, Button buttonClear,
        ViewNoItemsBinding catalogNoItems, LinearLayout layoutButtons, RelativeLayout layoutLoading,
        LinearLayout layoutSearch, RecyclerView recyclerDashboards, TextView textCaption,
        EditText textFilter, TextView textTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonCancel = buttonCancel;
        this.buttonClear = buttonClear;
        this.catalogNoItems = catalogNoItems;
        this.layoutButtons = layoutButtons;
        this.layoutLoading = layoutLoading;
        this.layoutSearch = layoutSearch;
        this.recyclerDashboards = recyclerDashboards;
        this.textCaption = textCaption;
        this.textFilter = textFilter;
        this.textTitle = textTitle;
    }

    @NonNull
    public static FragmentDashboardChooserBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Only the component is filled in. The parent and attach flag pass through as given.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentDashboardChooserBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentDashboardChooserBinding>inflateInternal(inflater, R.layout.fragment_dashboard_chooser, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentDashboardChooserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentDashboardChooserBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with no parent and no attachment, so no parent layout parameters are applied.
        return ViewDataBinding.<FragmentDashboardChooserBinding>inflateInternal(inflater, R.layout.fragment_dashboard_chooser, null, false, component);
    }

    public static FragmentDashboardChooserBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentDashboardChooserBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The base bind returns a ViewDataBinding. The layout id selects the concrete class, and
        // the cast narrows the result to this type.
        return (FragmentDashboardChooserBinding)bind(component, view, R.layout.fragment_dashboard_chooser);
    }
}
