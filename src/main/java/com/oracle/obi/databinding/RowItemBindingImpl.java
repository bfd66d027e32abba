/*
 * Binds a catalog row card. The constructor collects the row's views into an array, passes them to
 * the base class and schedules a first bind. setCatalog stores the item, sets a dirty bit and
 * requests a rebind. executeBindings later takes and clears the bits under the object lock, then
 * copies the item's display name and last-modified time into the two text views. mDirtyFlags is
 * the state shared by the setters, hasPendingBindings and the binding pass.
 */
package com.oracle.obi.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.oracle.obi.R;

public class RowItemBindingImpl extends RowItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Maps layout ids to array slots. Slots 1 and 2 are missing here because the two text
        // views are found by their binding tags, which is why only those tags are cleared below.
        sViewsWithIds.put(R.id.layout_placeholder, 3);
        sViewsWithIds.put(R.id.image_placeholder, 4);
        sViewsWithIds.put(R.id.image_screenshot, 5);
        sViewsWithIds.put(R.id.divider1, 6);
        sViewsWithIds.put(R.id.layout_content_info, 7);
        sViewsWithIds.put(R.id.img_folder, 8);
        sViewsWithIds.put(R.id.content_info_layout, 9);
        sViewsWithIds.put(R.id.layout_buttons, 10);
        sViewsWithIds.put(R.id.button_favorite, 11);
        sViewsWithIds.put(R.id.button_share, 12);
        sViewsWithIds.put(R.id.divider2, 13);
    }
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public RowItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the array size: slot 0 holds the root card and slots 1 through 13 hold the indexed
        // views cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private RowItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[11]
            , (android.widget.ImageButton) bindings[12]
            , (android.widget.LinearLayout) bindings[9]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[13]
            , (android.widget.ImageView) bindings[4]
            , (com.oracle.obi.common.utils.ui.ReportImageView) bindings[5]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.textName.setTag(null);
        this.textTime.setTag(null);
        setRootTag(root);
        // This replaces the all-ones start value with 0x2, so the first pass fills the texts even
        // if setCatalog is never called; in that case both texts get null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Id 2 is routed to setCatalog, and it is also the id that setCatalog reports through
        // notifyPropertyChanged. Any other id changes nothing and returns false. The cast throws
        // if a non-CatalogItem is passed with id 2.
        if (2 == variableId) {
            setCatalog((com.oracle.obi.models.CatalogItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCatalog(@Nullable com.oracle.obi.models.CatalogItem Catalog) {
        this.mCatalog = Catalog;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        // The rebind is deferred, so several setCatalog calls before the next pass collapse into
        // one bind that uses the latest item.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and then zeroed under the lock, so a setter that runs during
            // this pass sets a fresh bit and gets its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String javaLangStringTextNameGetUserDisplayName = null;
        com.oracle.obi.models.CatalogItem catalog = mCatalog;
        java.lang.String javaLangStringTextTimeGetLastModifiedTime = null;

        // Mask 0x3 matches either the catalog bit or the invalidate bit. For example, after
        // setCatalog the flags are 0x1, and 0x1 & 0x3 = 1, so both texts update.
        if ((dirtyFlags & 0x3L) != 0) {

                if (catalog != null) {
                    // read catalog.userDisplayName
                    javaLangStringTextNameGetUserDisplayName = catalog.getUserDisplayName();
                    // read catalog.lastModifiedTime
                    javaLangStringTextTimeGetLastModifiedTime = catalog.getLastModifiedTime();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textName, javaLangStringTextNameGetUserDisplayName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textTime, javaLangStringTextTimeGetLastModifiedTime);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): catalog
        flag 1 (0x2L): null
    flag mapping end*/
}
