/*
 * Holds one catalog entry as Gson reads it from JSON and as Android passes it between components
 * as a Parcelable. Several getters compute a value on first read and cache it in the backing
 * field: the encoded path, signature-based report URL, predicate and parameter map, footer text
 * and server nickname. The parcel constructor must read fields in exactly the order writeToParcel
 * writes them. Equality and hashing both use the path, ignoring case.
 */
package com.oracle.obi.models

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.oracle.obi.common.utils.ArgumentUtils
import com.oracle.obi.common.utils.BooleanToIntTypeAdapter
import com.oracle.obi.common.utils.CATALOG_ITEM
import com.oracle.obi.handlers.ServerConfigurationManager
import com.oracle.obi.models.CatalogItemType.CatalogItemEnum
import com.oracle.obi.net.UrlBuilder
import com.oracle.obi.utils.Jsonifier
import com.oracle.obi.utils.TimeUtil
import java.util.Date

class CatalogItem(): Parcelable {

    /**
     * Has no SerializedName and is not parcelled, so an unparcelled item always has id 0.
     */
    var id: Int = 0

    //PATH
    //the stored value is encoded on first read if it is not encoded yet
    @SerializedName("catalogPath")
    var catalogPath: String? = null
    get() {
        // The check runs on every read, and the encoded result replaces the stored value, so the
        // raw text given to the setter is not kept.
        if (!ArgumentUtils.isEncoded(field)) {
            field = ArgumentUtils.encodePath(field)
        }
        return field
    }

    @SerializedName("path")
    var path: String? = null
    get() {
        // catalogPath wins whenever it is non-null: JSON carrying both keys yields the encoded
        // catalogPath. The item's own path field is read and encoded only when catalogPath is
        // null.
        return if (catalogPath != null) {
            catalogPath
        } else if (!ArgumentUtils.isEncoded(field)) {
            field = ArgumentUtils.encodePath(field)
            field
        } else {
            field
        }
    }

    @SerializedName("type")
    var typeCode: Int = 0

    //ATTRIBUTES
    @SerializedName("attributes")
    var attributesCode: Int = 0

    //LAST MODIFIED SORT
    @SerializedName("lastModified")
    var lastModified: Long = 0

    //ACCESSED SORT
    @SerializedName("accessed")
    var accessed: Long = 0

    //CREATED SORT
    @SerializedName("created")
    var createdOn: Long = 0

    //ACCESSED TIMESTAMP
    @SerializedName("timestamp")
    var timestamp: Long = 0

    //FAVORITE FLAG
    @JsonAdapter(BooleanToIntTypeAdapter::class)
    @SerializedName("isFavorite")
    var favorite: Int = 0

    /**
     * Has no SerializedName, so Gson matches the JSON key mRecent; parcelled as a single byte.
     */
    var mRecent: Int = 0

    /**
     * Flag where only 1 means folder (see isFolder); parcelled as a single byte.
     */
    var mFolder: Int = 0

    @SerializedName("permissions")
    var permissionsCode:Long = 0

    @SerializedName("operationPermissions")
    var operationPermissionsCode:Long = 0


    // DATE MODIFIED AS DATE
    var lastModifiedDisplayDate: Date? = null
    // DATE ACCESSED AS DATE
    var accessedDisplayDate: Date? = null
    // DATE CREATED AS DATE
    var createdDisplayDate: Date? = null

    //SIGNATURE
    @SerializedName("signature")
    var signature: String? = null
        get() {
            // A folder with no stored signature reports TYPE_FOLDER. A non-folder's
            // compositeSignature overrides its stored signature. A folder with a stored signature
            // returns that value and ignores compositeSignature.
            return if (field == null && isFolder()) {
                CATALOG_ITEM.TYPE_FOLDER
            } else if (!isFolder() && properties?.compositeSignature != null) {
                properties!!.compositeSignature
            } else {
                field
            }
        }

    // PROPERTIES
    @SerializedName("properties")
    var properties: Properties? = null

    // CAPTION
    @SerializedName("caption")
    var caption: String? = null

    // PARENT CAPTION
    @Transient
    var parentCaption: String? = null

    // DISPLAY NAME
    @SerializedName("displayName")
    var displayName: String? = null

    // DESCRIPTION
    @SerializedName("description")
    var description: String? = null

    // OWNER GUID
    @SerializedName("ownerGUID")
    var ownerGuid: String? = null

    // OWNER
    @SerializedName("owner")
    var owner: String? = null

    // DEFAULT IMAGE TO USE
    var imageResId: Int = 0

    // BITMAP
    @Transient
    var bitmap: Bitmap? = null

    //BITMAP PATH
    var bitmapPath: String? = null

    //JSON
    @Transient
    var jsonifier: Jsonifier? = null

    /**
     * Computed once, then cached. Publisher items build their own URL. Every other item needs a
     * default server config, a non-null predicate and a non-null parameter map, because each is
     * forced with !!.
     */
    var mReportUrl: String? = null
    get() {
        if (field == null) {
            if (CatalogItemType[signature] === CatalogItemEnum.PUBLISHER) {
                field = CatalogItemEnum.PUBLISHER.getReportUrl(this)
            } else {
                field = UrlBuilder.buildReportUrl(ServerConfigurationManager.defaultConfig!!, mReportPredicate!!, mParamMap!!)
            }
        }
        return field
    }

    var mReportPredicate: String? = null
    get() {
        if (field == null) {
            // An unknown signature leaves the field null, so the lookup repeats on every read.
            val cie = CatalogItemType[signature]
            if (cie != null) {
                field = cie.catalogPredicate
            }
        }
        return field
    }

    var mParamMap: Map<String, String>? = null
    get() {
        if (field == null) {
            // Requires the signature to resolve to a CatalogItemType entry.
            val cie = CatalogItemType[signature]!!
            field = cie.getParamMap(this)
        }
        return field
    }

    var mElapsedTime: String? = null
    get() {
        if (field == null) {
            // Cached from lastModified and owner at first read; later changes to either leave it
            // stale until the field is reset to null.
            field = TimeUtil.getGridItemFooter(lastModified, owner)
        }
        return field
    }


    var mSearchMask: String? = null

    var mServerNickname: String? = null
    get() {
        if (field == null) {
            // With no default config the value stays null and is fetched again on the next read.
            // Because writeToParcel writes this getter, the nickname current at write time is
            // stored in the parcel.
            field = ServerConfigurationManager.defaultConfig?.nickname
        }
        return field
    }

    var mRecursive: Boolean = false

    var mHttpPost: Boolean = false

    var dummyFolderRow: Boolean = false

    var mUrlWhenLastRendered: String? = null

    var mHostWhenLastRendered: String? = null

    var mViewState: String? = null

    var mActionLinkUrl: ActionLinkUrl? = null

    /**
     * init must run first: the read into properties below uses !!, which needs properties to
     * exist. Each read here mirrors a write in writeToParcel, so both methods must change
     * together.
     */
    protected constructor(parcel: Parcel): this(){
        init()
        // Receives whatever the path getter returned at write time, which may have been
        // catalogPath's value.
        path = parcel.readString()
        typeCode = parcel.readInt()
        attributesCode = parcel.readInt()
        timestamp = parcel.readLong()
        lastModified = parcel.readLong()
        accessed = parcel.readLong()
        createdOn = parcel.readLong()
        favorite = parcel.readByte().toInt()
        mRecent = parcel.readByte().toInt()
        mFolder = parcel.readByte().toInt()
        permissionsCode = parcel.readLong()
        operationPermissionsCode = parcel.readLong()
        lastModifiedDisplayDate = Date(parcel.readLong())
        accessedDisplayDate = Date(parcel.readLong())
        createdDisplayDate = Date(parcel.readLong())
        // Stores the getter's result from write time, so a folder without a signature comes back
        // with TYPE_FOLDER in the field itself.
        signature = parcel.readString()
        properties!!.compositeSignature = parcel.readString()
        caption = parcel.readString()
        description = parcel.readString()
        ownerGuid = parcel.readString()
        owner = parcel.readString()
        bitmapPath = parcel.readString()
        mServerNickname = parcel.readString()
    }

    private fun init(){
        jsonifier = Jsonifier()
        properties = Properties()
        lastModifiedDisplayDate = Date()
        accessedDisplayDate = Date()
        createdDisplayDate = Date()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(path)
        dest.writeInt(typeCode)
        dest.writeInt(attributesCode)
        dest.writeLong(timestamp)
        dest.writeLong(lastModified)
        dest.writeLong(accessed)
        dest.writeLong(createdOn)
        // toByte keeps only the low 8 bits; 0 and 1 survive the round trip unchanged.
        dest.writeByte(favorite.toByte())
        dest.writeByte(mRecent.toByte())
        dest.writeByte(mFolder.toByte())
        dest.writeLong(permissionsCode)
        dest.writeLong(operationPermissionsCode)
        // A null date is written as the current time, so the reader always rebuilds a Date.
        dest.writeLong(if (lastModifiedDisplayDate != null) (lastModifiedDisplayDate as Date).time else Date().time)
        dest.writeLong(if (accessedDisplayDate != null) (accessedDisplayDate as Date).time else Date().time)
        dest.writeLong(if (createdDisplayDate != null) (createdDisplayDate as Date).time else Date().time)
        dest.writeString(signature)
        // With no properties object, this writes the compositeSignature of a fresh Properties,
        // which is null.
        dest.writeString(if (properties != null) properties!!.compositeSignature else Properties().compositeSignature)
        dest.writeString(caption)
        dest.writeString(description)
        dest.writeString(ownerGuid)
        dest.writeString(owner)
        dest.writeString(bitmapPath)
        dest.writeString(mServerNickname)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, where Android looks up the Parcelable
         * creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CatalogItem> = object : Parcelable.Creator<CatalogItem> {
            override fun createFromParcel(parcel: Parcel): CatalogItem {
                return CatalogItem(parcel)
            }

            override fun newArray(size: Int): Array<CatalogItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * A cast failure, including one from a null argument, is caught and returns false. Kotlin's
     * nullable String equals treats two null paths as equal. Reading path may encode and store it
     * as a side effect.
     */
    override fun equals(other: Any?): Boolean {
        return try {
            val item = other as CatalogItem
            path.equals(item.path, ignoreCase = true)
        } catch (e: Exception) {
            false
        }
    }

    override fun hashCode(): Int {
        // Case-folded per character so that items equal under equals share a hash.
        var result = 0
        // Example: "ab" and "AB" both give 31*97 + 98 = 3105. A null path gives 0.
        path?.forEach { result = 31 * result + Character.toLowerCase(Character.toUpperCase(it)).hashCode() }
        return result
    }

    fun isFavorite(): Boolean {
        // Only exactly 1 counts; a value such as 2 reads as not favourite.
        return favorite == 1
    }

    fun isFolder(): Boolean {
        return mFolder == 1
    }

    /**
     * Gson maps the JSON key "Build" to buildInfo.
     */
    open class Properties {
        @SerializedName("Build")
        var buildInfo: String? = null
        @SerializedName("compositeSignature")
        var compositeSignature: String? = null
    }

    /**
     * Convienence method to return the last modified time in string format
     */
    fun getLastModifiedTime (): String? {
        // Recomputed on every call, unlike the cached mElapsedTime.
        return TimeUtil.getCreatedTimeAgo(lastModified, owner)
    }

    fun setFavorite(isFavorite:Boolean){
        favorite = if (isFavorite) 1 else 0
    }

    fun getProperDisplayName():String? {
        // A null displayName makes the safe call yield null, and null != false is true, so caption
        // is used. An empty name also falls back to caption; only a non-empty name is returned.
        return if (displayName?.isNullOrEmpty() != false) caption else displayName
    }

    fun getUserDisplayName(): String? {
        var displayName: String? = getProperDisplayName()
        if (displayName != null) {
            // replace removes every occurrence, not only the suffix: "a.xdo.xdo" becomes "a". The
            // match is case-sensitive, and ".xdo" is tested before ".xma".
            if (displayName.endsWith(".xdo")) {
                displayName = displayName.replace(".xdo", "")
            } else if (displayName.endsWith(".xma")) {
                displayName = displayName.replace(".xma", "")
            }
        }
        return displayName
    }

}
