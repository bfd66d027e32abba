/*
 * Concrete binding for fragment_webview, whose root includes the toolbar_spinner layout as a
 * nested ToolbarSpinnerBinding. mapBindings fills 8 slots: the include goes in slot 1 and the
 * views from sViewsWithIds in slots 2 to 7. The nested binding is registered as contained and
 * tracked as local field 0. Invalidation, pending checks, the lifecycle owner and execution are
 * each forwarded to the toolbar binding, so both refresh together.
 */
package com.oracle.obi.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.oracle.obi.R;

public class FragmentWebviewBindingImpl extends FragmentWebviewBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;
  static {
    // States that the view in slot 0 holds the include tagged toolbar_spinner, which is bound into
    // slot 1 using R.layout.toolbar_spinner. 8 is the total slot count.
    sIncludes = new ViewDataBinding.IncludedLayouts(8);
    sIncludes.setIncludes(0, 
        new String[] {"toolbar_spinner"},
        new int[] {1},
        new int[] {com.oracle.obi.R.layout.toolbar_spinner});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.fragment_webview, 2);
    sViewsWithIds.put(R.id.layout_error, 3);
    sViewsWithIds.put(R.id.image_error, 4);
    sViewsWithIds.put(R.id.text_error, 5);
    sViewsWithIds.put(R.id.layout_buttons, 6);
    sViewsWithIds.put(R.id.button_cancel, 7);
  }
  @NonNull
  private final android.widget.RelativeLayout mboundView0;

  public FragmentWebviewBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private FragmentWebviewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // One local field: the included toolbar binding, watched so that its changes reach
    // onFieldChange as local field 0.
    super(bindingComponent, root, 1
        , (android.widget.TextView) bindings[7]
        , (android.webkit.WebView) bindings[2]
        , (com.oracle.obi.databinding.ToolbarSpinnerBinding) bindings[1]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.LinearLayout) bindings[6]
        , (android.widget.RelativeLayout) bindings[3]
        , (android.widget.TextView) bindings[5]
        );
    // Makes this binding the container of the toolbar binding, so rebind requests from the toolbar
    // are routed through this one.
    setContainedBinding(this.fragmentWebviewToolbar);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Flag 1 has no expression, so only the pending state changes. The toolbar is invalidated
        // as well so that its own bindings run again.
        mDirtyFlags = 0x2L;
    }
    fragmentWebviewToolbar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Even when this binding is clean, pending work in the toolbar still counts, so a caller that
    // waits on hasPendingBindings also waits for the nested layout.
    if (fragmentWebviewToolbar.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Hands the same owner to the toolbar binding so both follow one lifecycle.
    fragmentWebviewToolbar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            // Local field 0 is the toolbar binding; any other id is not observed and returns
            // false.
            return onChangeFragmentWebviewToolbar((com.oracle.obi.databinding.ToolbarSpinnerBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeFragmentWebviewToolbar(com.oracle.obi.databinding.ToolbarSpinnerBinding FragmentWebviewToolbar, int fieldId) {
    switch (fieldId) {
      // A fieldId of 0 marks a change to the toolbar binding as a whole. Flag 0 is set and true is
      // returned so a rebind follows; other field ids return false.
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
    // Clears this binding's flags, then runs the toolbar's pending bindings.
    executeBindingsOn(fragmentWebviewToolbar);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): fragmentWebviewToolbar
      flag 1 (0x2L): null
    flag mapping end*/
}
