/*
 * Concrete binding for the login URL screen. It maps the root and eleven views with ids into
 * twelve slots and passes them to the abstract parent. The layout has no includes and no observed
 * children, so one dirty bit covers all the work. invalidateAll sets that bit and schedules a
 * rebind, and executeBindings only clears it.
 */
package com.oracle.obi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.oracle.obi.R;

public class ContentLoginUrlBindingImpl extends ContentLoginUrlBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    // Null because this layout includes no other layout, so mapBindings looks up only the views
    // listed below.
    sIncludes = null;
    // Ids map to slots 1 to 11. Slot 0 is the root ConstraintLayout, which has no entry here.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.app_logo_image_view, 1);
    sViewsWithIds.put(R.id.host_edit_text, 2);
    sViewsWithIds.put(R.id.ivHostCancel, 3);
    sViewsWithIds.put(R.id.loginUrlSettings, 4);
    sViewsWithIds.put(R.id.text_server_hint, 5);
    sViewsWithIds.put(R.id.button_connect, 6);
    sViewsWithIds.put(R.id.button_smartlock, 7);
    sViewsWithIds.put(R.id.text_version, 8);
    sViewsWithIds.put(R.id.login_sso_enable, 9);
    sViewsWithIds.put(R.id.text_loading, 10);
    sViewsWithIds.put(R.id.button_try_demo, 11);
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public ContentLoginUrlBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Twelve slots: the root plus the eleven views with ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private ContentLoginUrlBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Local field count 0: nothing is observed, which is why onFieldChange always returns false.
    // The arguments follow the parent's parameter order, not slot order, for example buttonTryDemo
    // takes slot 11.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.Button) bindings[6]
        , (android.widget.Button) bindings[7]
        , (android.widget.LinearLayout) bindings[11]
        , (android.widget.AutoCompleteTextView) bindings[2]
        , (android.widget.ImageButton) bindings[3]
        , (android.widget.Switch) bindings[9]
        , (android.widget.ImageButton) bindings[4]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[8]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // The root was matched without an id, so its tag is cleared once it is stored.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Sets the only flag bit. With no nested bindings, nothing else needs to be invalidated.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables are declared, so any id is reported as accepted and nothing is stored.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No child is registered, so no field change can require a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing the mask is the entire binding pass, because no expressions or children need to
      // be evaluated.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
  flag mapping end*/
}
