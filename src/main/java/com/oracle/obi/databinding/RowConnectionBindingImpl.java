/*
 * Fills a connection row from a ServerConfiguration by writing its host, nickname and username
 * into three text views inside a card. setConfig and invalidateAll set bits in mDirtyFlags under
 * the object lock and request a rebind. executeBindings swaps the flags out and, when either bit
 * is set, reads all three values and writes them together. The buttons and icon are located but
 * never written here.
 */
package com.oracle.obi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.oracle.obi.R;

public class RowConnectionBindingImpl extends RowConnectionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Id-only slots 4 to 8 hold the icon and buttons; the texts in slots 1 to 3 and the root
        // card in slot 0 are located by binding tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imgIcon, 4);
        sViewsWithIds.put(R.id.button_connect, 5);
        sViewsWithIds.put(R.id.button_share, 6);
        sViewsWithIds.put(R.id.button_delete, 7);
        sViewsWithIds.put(R.id.button_astral_plane, 8);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public RowConnectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private RowConnectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order and argument order differ: astral plane 8, connect 5, delete 7, share 6, icon
        // 4, host 2, nickname 1, username 3.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.textHost.setTag(null);
        this.textNickname.setTag(null);
        this.textUsername.setTag(null);
        setRootTag(root);
        // Starts with bit 0x2 set, so the first rebind writes all three texts even if setConfig is
        // never called.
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
        // Id 3 is the config, cast to ServerConfiguration; other ids return false and change
        // nothing.
        if (3 == variableId) {
            setConfig((com.oracle.obi.common.models.ServerConfiguration) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setConfig(@Nullable com.oracle.obi.common.models.ServerConfiguration Config) {
        this.mConfig = Config;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swapping under the lock keeps a concurrent setConfig's bit for the following rebind
        // instead of clearing it unseen.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String configHost = null;
        java.lang.String configUsername = null;
        java.lang.String configNickname = null;
        com.oracle.obi.common.models.ServerConfiguration config = mConfig;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null config leaves all three strings null, which clears the texts; otherwise
                // each getter is read once per pass.
                if (config != null) {
                    // read config.host
                    configHost = config.getHost();
                    // read config.username
                    configUsername = config.getUsername();
                    // read config.nickname
                    configNickname = config.getNickname();
                }
        }
        // The same 0x3 mask gates both reading and writing, so values are only pushed when
        // something was marked dirty.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textHost, configHost);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textNickname, configNickname);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textUsername, configUsername);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): config
        flag 1 (0x2L): null
    flag mapping end*/
}
