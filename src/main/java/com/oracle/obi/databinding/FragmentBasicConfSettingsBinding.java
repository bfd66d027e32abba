/*
 * Gives typed access to the host and port EditTexts and the SSO Switch of
 * fragment_basic_conf_settings. The inflate overloads create the tree from
 * R.layout.fragment_basic_conf_settings, and the bind overloads wrap one already built. Each short
 * form fills in DataBindingUtil.getDefaultComponent() and delegates to the deprecated form that
 * calls ViewDataBinding. A subclass hands in the three views through the protected constructor.
 */
package com.oracle.obi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.oracle.obi.R;

/**
 * Binding for fragment_basic_conf_settings: host, port and the SSO switch.
 */
public abstract class FragmentBasicConfSettingsBinding extends ViewDataBinding {
  @NonNull
  public final EditText basicEditHost;

  @NonNull
  public final EditText basicEditPort;

  @NonNull
  public final Switch switchSso;

  /**
   * Host and port are both EditTexts, so the order of the first two arguments is all that keeps
   * them apart.
   */
  protected FragmentBasicConfSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText basicEditHost, EditText basicEditPort, Switch switchSso) {
    super(_bindingComponent, _root, _localFieldCount);
    this.basicEditHost = basicEditHost;
    this.basicEditPort = basicEditPort;
    this.switchSso = switchSso;
  }

  @NonNull
  public static FragmentBasicConfSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasicConfSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentBasicConfSettingsBinding>inflateInternal(inflater, R.layout.fragment_basic_conf_settings, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBasicConfSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the tree comes back unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasicConfSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentBasicConfSettingsBinding>inflateInternal(inflater, R.layout.fragment_basic_conf_settings, null, false, component);
  }

  /**
   * Use this when the view was inflated elsewhere. No new views are created.
   */
  public static FragmentBasicConfSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBasicConfSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentBasicConfSettingsBinding)bind(component, view, R.layout.fragment_basic_conf_settings);
  }
}
