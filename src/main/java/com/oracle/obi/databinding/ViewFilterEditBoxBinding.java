/*
 * Abstract binding for the edit-box filter layout, exposing a search edit text and an apply text
 * view that the concrete subclass passes to the protected constructor. The inflate overloads that
 * lack a component fill in the default one and forward. All inflation goes through inflateInternal
 * with the edit-box layout id, and bind wraps an existing view using that same id.
 */
package com.oracle.obi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.oracle.obi.R;

public abstract class ViewFilterEditBoxBinding extends ViewDataBinding {
  @NonNull
  public final TextView buttonApply;

  @NonNull
  public final EditText textSearch;

  /**
   * The order is the apply view and then the search field. Both are views, so the subclass has to
   * keep this order to fill the right fields.
   */
  protected ViewFilterEditBoxBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView buttonApply, EditText textSearch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonApply = buttonApply;
    this.textSearch = textSearch;
  }

  @NonNull
  public static ViewFilterEditBoxBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // This is the overload to call from non-deprecated code. It supplies the default component
    // itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewFilterEditBoxBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @NonNull Object component) {
    // Although this overload is deprecated, the parented inflate above forwards to it, so removing
    // it would break that path.
    return ViewDataBinding.<ViewFilterEditBoxBinding>inflateInternal(inflater, R.layout.view_filter_edit_box, root, attachToRoot, component);
  }

  @NonNull
  public static ViewFilterEditBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewFilterEditBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses the same layout id as the parented variant, but returns a view with no parent.
    return ViewDataBinding.<ViewFilterEditBoxBinding>inflateInternal(inflater, R.layout.view_filter_edit_box, null, false, component);
  }

  public static ViewFilterEditBoxBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewFilterEditBoxBinding bind(@NonNull View view, @Nullable Object component) {
    // The component is passed through unchanged and may be null.
    return (ViewFilterEditBoxBinding)bind(component, view, R.layout.view_filter_edit_box);
  }
}
