/*
 * Concrete binding for recent_item that shows a CatalogItem's caption, description and elapsed
 * time in three TextViews. setRecentcatelog stores the item and sets dirty flag 0, and
 * invalidateAll sets flag 1. Either flag makes executeBindings read the three strings from the
 * item and push them through TextViewBindingAdapter. The flags are swapped out under a lock on
 * this, so updates made during a pass carry over into the next pass.
 */
package com.oracle.obi.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.oracle.obi.R;
import com.oracle.obi.models.CatalogItem;

public class RecentItemBindingImpl extends RecentItemBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Only views without binding expressions are listed here. textTitle, textLastUpdated and
   * textDescription occupy slots 1 to 3 and are found by mapBindings through their binding tags.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.image_category, 4);
    sViewsWithIds.put(R.id.main_image, 5);
    sViewsWithIds.put(R.id.background_description, 6);
    sViewsWithIds.put(R.id.layout_share, 7);
    sViewsWithIds.put(R.id.image_share, 8);
    sViewsWithIds.put(R.id.layout_favorite, 9);
    sViewsWithIds.put(R.id.image_favorite, 10);
  }
  @NonNull
  private final androidx.cardview.widget.CardView mboundView0;

  public RecentItemBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 11 slots: the root card in slot 0, the three text views in slots 1 to 3, and the seven
    // listed views in slots 4 to 10.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private RecentItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings
      ) {
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[6]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.FrameLayout) bindings[9]
        , (android.widget.FrameLayout) bindings[7]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
    this.mboundView0.setTag(null);
    // Like the root's, the tags of the bound text views are cleared once those views are found.
    this.textDescription.setTag(null);
    this.textLastUpdated.setTag(null);
    this.textTitle.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Flag 1 forces all three texts to refresh even when no item has been set.
        mDirtyFlags = 0x2L;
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 7 is the same id this class passes to notifyPropertyChanged for recentcatelog. Any other id
    // is reported as not set.
    if (7 == variableId) {
      setRecentcatelog((CatalogItem) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setRecentcatelog(@Nullable CatalogItem Recentcatelog) {
    this.mRecentcatelog = Recentcatelog;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Notifies observers with the same id 7, then asks for a rebind so the texts catch up.
    notifyPropertyChanged(7);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Copies and resets the flags under the lock, so a setRecentcatelog call that arrives
        // mid-pass sets bits for the next pass instead of being lost.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    java.lang.String recentcatelogDescription = null;
    java.lang.String recentcatelogCaption = null;
    com.oracle.obi.models.CatalogItem recentcatelog = mRecentcatelog;
    java.lang.String recentcatelogMElapsedTime = null;

    // 0x3 covers both flags. For example, after invalidateAll dirtyFlags is 0x2, and 0x2 & 0x3 =
    // 2, which is nonzero, so the texts are refreshed.
    if ((dirtyFlags & 0x3L) != 0) {



        // With a null item the three strings stay null, and the TextViews are set to null, which
        // replaces any earlier text.
        if (recentcatelog != null) {
            // read recentcatelog.description
            recentcatelogDescription = recentcatelog.getDescription();
            // read recentcatelog.caption
            recentcatelogCaption = recentcatelog.getCaption();
            // read recentcatelog.mElapsedTime
            recentcatelogMElapsedTime = recentcatelog.getMElapsedTime();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textDescription, recentcatelogDescription);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textLastUpdated, recentcatelogMElapsedTime);
        // The caption goes to the title view and the elapsed time to the last-updated view.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textTitle, recentcatelogCaption);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): recentcatelog
      flag 1 (0x2L): null
    flag mapping end*/
}
