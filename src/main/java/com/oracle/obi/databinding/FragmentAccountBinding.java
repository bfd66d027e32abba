/*
 * Holds the six TextViews of fragment_account (two labels and four tappable actions) so callers
 * can reach them without findViewById. Each inflate overload builds the tree from
 * R.layout.fragment_account, and each bind overload wraps an existing tree. The short forms add
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated forms, which call
 * ViewDataBinding. A subclass supplies the views through the protected constructor, which stores
 * each one once.
 */
package com.oracle.obi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.oracle.obi.R;

/**
 * Binding for fragment_account, the account sheet: the user and host texts and four actions.
 */
public abstract class FragmentAccountBinding extends ViewDataBinding {
  @NonNull
  public final TextView buttonConnections;

  @NonNull
  public final TextView buttonDashboard;

  @NonNull
  public final TextView buttonEula;

  @NonNull
  public final TextView buttonLogout;

  @NonNull
  public final TextView textHost;

  @NonNull
  public final TextView textUsername;

  /**
   * The argument order is fixed. A subclass must pass each view in the position of the field it
   * fills, as the casts in the implementation do. Swapping two TextViews would still compile, but
   * it would cross the fields.
   */
  protected FragmentAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView buttonConnections, TextView buttonDashboard, TextView buttonEula, TextView buttonLogout,
      TextView textHost, TextView textUsername) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonConnections = buttonConnections;
    this.buttonDashboard = buttonDashboard;
    this.buttonEula = buttonEula;
    this.buttonLogout = buttonLogout;
    this.textHost = textHost;
    this.textUsername = textUsername;
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAccountBinding>inflateInternal(inflater, R.layout.fragment_account, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAccountBinding>inflateInternal(inflater, R.layout.fragment_account, null, false, component);
  }

  /**
   * Wraps a fragment_account view that was already inflated, instead of building a new tree.
   */
  public static FragmentAccountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAccountBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentAccountBinding)bind(component, view, R.layout.fragment_account);
  }
}
