/*
 * Abstract binding for the searchable filter list layout. It holds a search field, a select-all
 * check box, a spinner, the list, a dot progress bar, clear and apply text views in an ok/cancel
 * row, and the binding of an included empty-results layout. The fields are public and final and
 * are assigned once by the concrete subclass through the protected constructor. Every static
 * inflate and bind factory resolves to the same filter list layout id, using the default component
 * when none is passed.
 */
package com.oracle.obi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.oracle.dotprogressbarlibrary.DotProgressBar;
import com.oracle.obi.R;

public abstract class ViewFilterRvBinding extends ViewDataBinding {
  @NonNull
  public final TextView buttonApply;

  @NonNull
  public final TextView buttonClear;

  /**
   * This field is a nested binding, not a view. The subclass registers it as a contained binding,
   * so its pending work is run and checked together with this binding's.
   */
  @NonNull
  public final EmptySearchItemsBinding catalogNoItems;

  @NonNull
  public final CheckBox ckAll;

  @NonNull
  public final DotProgressBar dotProgressBar;

  @NonNull
  public final RecyclerView filterRv;

  @NonNull
  public final LinearLayout okCancelLayout;

  @NonNull
  public final Spinner spinnerPrompFilter;

  @NonNull
  public final EditText textSearch;

  /**
   * The parameters arrive in the same order as the fields. buttonApply and buttonClear are both
   * TextViews, so swapping them in the subclass would compile but bind the wrong views.
   */
  protected ViewFilterRvBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView buttonApply, TextView buttonClear, EmptySearchItemsBinding catalogNoItems,
      CheckBox ckAll, DotProgressBar dotProgressBar, RecyclerView filterRv,
      LinearLayout okCancelLayout, Spinner spinnerPrompFilter, EditText textSearch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonApply = buttonApply;
    this.buttonClear = buttonClear;
    this.catalogNoItems = catalogNoItems;
    this.ckAll = ckAll;
    this.dotProgressBar = dotProgressBar;
    this.filterRv = filterRv;
    this.okCancelLayout = okCancelLayout;
    this.spinnerPrompFilter = spinnerPrompFilter;
    this.textSearch = textSearch;
  }

  @NonNull
  public static ViewFilterRvBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewFilterRvBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @NonNull Object component) {
    // Inflates under root and attaches only if attachToRoot is true.
    return ViewDataBinding.<ViewFilterRvBinding>inflateInternal(inflater, R.layout.view_filter_rv, root, attachToRoot, component);
  }

  @NonNull
  public static ViewFilterRvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewFilterRvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Called without a parent, this returns an unattached root.
    return ViewDataBinding.<ViewFilterRvBinding>inflateInternal(inflater, R.layout.view_filter_rv, null, false, component);
  }

  public static ViewFilterRvBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewFilterRvBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id chooses which binding the base class builds for the view, and the component
    // may be null.
    return (ViewFilterRvBinding)bind(component, view, R.layout.view_filter_rv);
  }
}
