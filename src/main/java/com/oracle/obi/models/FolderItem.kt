/*
 * Holds a folder entry's caption, path and owner. The c, p and o properties fill the backing
 * fields, with c and p decoded first. The caption, path and owner properties read and overwrite
 * those same fields directly.
 */
package com.oracle.obi.models

import com.oracle.obi.common.utils.ArgumentUtils

class FolderItem {

    private val TAG_ITEM = "item"
    private val ATTR_ITEM_C = "c"
    private val ATTR_ITEM_P = "p"
    private val ATTR_ITEM_O = "o"

    private var mCaption: String? = null
    private var mPath: String? = null
    private var mOwner: String? = null

    // Stores the decoded value and mirrors it into the caption
    var c: String? = null
        set(s) {
            field = ArgumentUtils.decode(s)
            mCaption = field
        }

    // Stores the decoded value and mirrors it into the path
    var p: String? = null
        set(s) {
            field = ArgumentUtils.decode(s)
            mPath = field
        }

    /**
     * Unlike c and p, the value is stored as given, with no decoding, before being mirrored into
     * the owner.
     */
    var o: String? = null
        set(value) {
            field = value
            mOwner = value
        }

    /**
     * Writing caption changes only the backing field, so c keeps its last decoded value.
     */
    var caption: String?
        get() = mCaption
        set(value) {
            mCaption = value
        }

    var path: String?
        get() = mPath
        set(value) {
            mPath = value
        }

    var owner: String?
        get() = mOwner
        set(value) {
            mOwner = value
        }

}
