/*
 * Declares the binding for a server connection row: three text views for a ServerConfiguration's
 * nickname, host and username, plus an icon and four image buttons. The subclass fills the texts
 * from the config on rebind, and the buttons and icon are exposed for callers to wire up. Static
 * inflate and bind methods create the binding from the row_connection layout, supplying
 * DataBindingUtil's default component when none is given.
 */
package com.oracle.obi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.oracle.obi.R;

public abstract class RowConnectionBinding extends ViewDataBinding {
    /**
     * The four buttons receive no values from the config; any handlers are attached through these
     * fields.
     */
    @NonNull
    public final android.widget.ImageButton buttonAstralPlane;
    @NonNull
    public final android.widget.ImageButton buttonConnect;
    @NonNull
    public final android.widget.ImageButton buttonDelete;
    @NonNull
    public final android.widget.ImageButton buttonShare;
    @NonNull
    public final android.widget.ImageView imgIcon;
    @NonNull
    public final android.widget.TextView textHost;
    @NonNull
    public final android.widget.TextView textNickname;
    @NonNull
    public final android.widget.TextView textUsername;
    /**
     * Holds the config last passed to setConfig; the subclass reads its host, username and
     * nickname when rebinding.
     */
    @Bindable
    protected com.oracle.obi.common.models.ServerConfiguration mConfig;
    protected RowConnectionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageButton buttonAstralPlane
        , android.widget.ImageButton buttonConnect
        , android.widget.ImageButton buttonDelete
        , android.widget.ImageButton buttonShare
        , android.widget.ImageView imgIcon
        , android.widget.TextView textHost
        , android.widget.TextView textNickname
        , android.widget.TextView textUsername
        ) {
        // _localFieldCount is how many observable fields the subclass tracks; the connection row
        // passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonAstralPlane = buttonAstralPlane;
        this.buttonConnect = buttonConnect;
        this.buttonDelete = buttonDelete;
        this.buttonShare = buttonShare;
        this.imgIcon = imgIcon;
        this.textHost = textHost;
        this.textNickname = textNickname;
        this.textUsername = textUsername;
    }
    public abstract void setConfig(@Nullable com.oracle.obi.common.models.ServerConfiguration Config);
    @Nullable
    public com.oracle.obi.common.models.ServerConfiguration getConfig() {
        return mConfig;
    }
    @NonNull
    public static RowConnectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Convenience overload that fills in the default component; the deprecated four-argument
        // form does the inflating.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RowConnectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
          @Nullable Object bindingComponent) {
        return (RowConnectionBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_connection, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static RowConnectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RowConnectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates without a parent, so the row is not attached and its root layout parameters are
        // not taken from any container.
        return (RowConnectionBinding)ViewDataBinding.inflateInternal(inflater, R.layout.row_connection, null, false, bindingComponent);
    }
    @NonNull
    public static RowConnectionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RowConnectionBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Wraps a view already inflated from row_connection instead of inflating a new one.
        return (RowConnectionBinding)bind(bindingComponent, view, R.layout.row_connection);
    }
}
