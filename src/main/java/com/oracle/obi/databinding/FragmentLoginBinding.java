/*
 * Declares the typed handle to fragment_login, which has a default layout, a layout-sw720dp
 * variant and a layout-v26 variant. There are fifteen final fields, one per view or include, set
 * once by a subclass constructor. The static inflate and bind methods route through the data
 * binding runtime with R.layout.fragment_login, which chooses the subclass that matches the layout
 * variant actually inflated. So a caller holds this type and never names a variant.
 */
package com.oracle.obi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.oracle.obi.R;

/**
 * Binding for fragment_login (all three folders). layoutCredentials is in the layout-sw720dp and layout-v26 variants only, so it is null in the default one.
 */
public abstract class FragmentLoginBinding extends ViewDataBinding {
  @NonNull
  public final ImageView appLogoImageView;

  @NonNull
  public final TextView appName;

  @NonNull
  public final LinearLayout bottomNavigation;

  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonLogin;

  @NonNull
  public final CheckBox checkPassword;

  @NonNull
  public final TextInputLayout dialogInputPasswordEdit;

  @NonNull
  public final TextInputLayout dialogInputUsernameEdit;

  @NonNull
  public final EditText dialogPasswordEdit;

  /**
   * This is the binding of the included toolbar_spinner layout, not a view; its views are reached
   * through its own fields.
   */
  @NonNull
  public final ToolbarSpinnerBinding dialogToolbar;

  @NonNull
  public final EditText dialogUsernameEdit;

  /**
   * Check for null before use, since code that reads it must work with every variant.
   */
  @Nullable
  public final LinearLayout layoutCredentials;

  @NonNull
  public final LinearLayout passwordLayout;

  @NonNull
  public final CheckBox savePassword;

  @NonNull
  public final TextView textLoading;

  /**
   * The parameters follow field name order, so subclasses must pass each slot in this order and
   * not in slot order.
   */
  protected FragmentLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView appLogoImageView, TextView appName, LinearLayout bottomNavigation,
      TextView buttonCancel, TextView buttonLogin, CheckBox checkPassword,
      TextInputLayout dialogInputPasswordEdit, TextInputLayout dialogInputUsernameEdit,
      EditText dialogPasswordEdit, ToolbarSpinnerBinding dialogToolbar,
      EditText dialogUsernameEdit, LinearLayout layoutCredentials, LinearLayout passwordLayout,
      CheckBox savePassword, TextView textLoading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appLogoImageView = appLogoImageView;
    this.appName = appName;
    this.bottomNavigation = bottomNavigation;
    this.buttonCancel = buttonCancel;
    this.buttonLogin = buttonLogin;
    this.checkPassword = checkPassword;
    this.dialogInputPasswordEdit = dialogInputPasswordEdit;
    this.dialogInputUsernameEdit = dialogInputUsernameEdit;
    this.dialogPasswordEdit = dialogPasswordEdit;
    this.dialogToolbar = dialogToolbar;
    this.dialogUsernameEdit = dialogUsernameEdit;
    this.layoutCredentials = layoutCredentials;
    this.passwordLayout = passwordLayout;
    this.savePassword = savePassword;
    this.textLoading = textLoading;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component comes from DataBindingUtil and may be null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The runtime picks the variant that the resource system resolved for the current screen and
    // API level.
    return ViewDataBinding.<FragmentLoginBinding>inflateInternal(inflater, R.layout.fragment_login, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the top element's layout_ attributes are dropped,
    // and the caller adds the root to a container.
    return ViewDataBinding.<FragmentLoginBinding>inflateInternal(inflater, R.layout.fragment_login, null, false, component);
  }

  /**
   * For a view already inflated from fragment_login, for instance a fragment's root view.
   */
  public static FragmentLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds for every variant, because each one extends this class.
    return (FragmentLoginBinding)bind(component, view, R.layout.fragment_login);
  }
}
