/*
 * Holds one server connection's settings, read from JSON by Gson (tenantId under the key
 * tenant_id) and passed between Android components as a Parcelable. The parcel constructor must
 * read fields in the same order writeToParcel writes them: host, port, tenantId, then the two flag
 * bytes. The id is left out of both Gson (through @Transient) and the parcel, so a copy made
 * either way has id 0.
 */
package com.oracle.obi.common.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ConnectionModel() : Parcelable {

    @SerializedName("tenant_id")
    var tenantId: String? = null
    var host: String? = null
    var port: Int = 0
    var isSecure: Boolean = false
    var isDemoMode: Boolean = false
    @Transient
    var id: Int = 0
    val completeHost: String
        get() = (if (isSecure) "https://" else "http://") + host + ":" + port

    protected constructor(`in`: Parcel) : this() {
        host = `in`.readString()
        port = `in`.readInt()
        tenantId = `in`.readString()
        // Any nonzero byte reads as true, which matches the 1 or 0 written below.
        isSecure = `in`.readByte().toInt() != 0
        isDemoMode = `in`.readByte().toInt() != 0
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(host)
        dest.writeInt(port)
        dest.writeString(tenantId)
        dest.writeByte((if (isSecure) 1 else 0).toByte())
        dest.writeByte((if (isDemoMode) 1 else 0).toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ConnectionModel> = object : Parcelable.Creator<ConnectionModel> {
            override fun createFromParcel(`in`: Parcel): ConnectionModel {
                return ConnectionModel(`in`)
            }

            override fun newArray(size: Int): Array<ConnectionModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
