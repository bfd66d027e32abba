/*
 * Holds one alert and makes it Parcelable, so batches can travel inside CatalogAlertParcel.
 * Setting timestamp, in seconds, also derives deliveryDisplayDate. serverNickname falls back to
 * the default server's nickname the first time it is read while null. The parcel constructor reads
 * fields in exactly the order writeToParcel writes them, so both must change together. equals and
 * hashCode use every field except id.
 */
package com.oracle.obi.ui.alert

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import com.oracle.obi.R
import com.oracle.obi.handlers.ServerConfigurationManager

import java.text.SimpleDateFormat
import java.util.Date

class CatalogAlert : Parcelable {


    /**
     * The database identifier.
     */
     var id =0

    /**
     * The server nickname.
     */

    var serverNickname: String? = null
        get() {
            // The fallback is stored once found. If there is no default config it stays null and
            // is retried on the next read. writeToParcel, equals and hashCode all go through this
            // getter.
            if (field == null) {
                val defaultConfig = ServerConfigurationManager.defaultConfig
                field = defaultConfig?.nickname
            }
            return field
        }
        set(serverNickname) {field = serverNickname}

    /**
     * The delivery timestamp in seconds.
     */
    var timestamp: Long = 0
        set(timestamp) {field = timestamp
            // Seconds become milliseconds: a timestamp of 90 gives Date(90_000).
            deliveryDisplayDate = Date(timestamp * 1000)
        }

    /**
     * The delivery display date in Date format.
     */
    var deliveryDisplayDate: Date? = null

    /**
     * The alert title.
     */
    var title: String? = null

    /**
     * The alert type.
     */
    var type: String? = null

    /**
     * The alert priority.
     */
    var priority: String? = null

    /**
     * The alert recurrence.
     */
    var recurrence = 0

    /**
     * The alert ibotPath.
     */
    var ibotPath: String? = null

    /**
     * The encoded delivery name.
     */
    var encodedDeliveryName: String? = null

    var alertPath :String? = null

    var read : Int = 0

    var isPendingToDismiss : Boolean = false

    /**
     * Creates a new CatalogAlert.
     */
    constructor() {
        // The date is now while timestamp stays 0, so the two disagree until timestamp is set,
        // which overwrites the date.
        deliveryDisplayDate = Date()
    }

    /**
     * Creates a new CatalogAlert.
     *
     * @param in the parcel.
     */
    constructor(`in`: Parcel) {
        title = `in`.readString()
        type = `in`.readString()
        priority = `in`.readString()
        // The setter derives a date here, but the next lines overwrite it with the parceled date,
        // so the sent value wins.
        timestamp = `in`.readLong()
        val date = `in`.readLong()
        // -1 is the marker written for a null date.
        deliveryDisplayDate = if (date == -1L) null else Date(date)
        recurrence = `in`.readInt()
        ibotPath = `in`.readString()
        encodedDeliveryName = `in`.readString()
        alertPath = `in`.readString()
        read = `in`.readByte().toInt()
        isPendingToDismiss = `in`.readByte().toInt() != 0
        // A null nickname here is filled from the default config on first read.
        serverNickname = `in`.readString()
    }

    /**
     * Gets the display date in string.
     */
    val deliveryDisplayDateInString: String
        get() {
            // Prints the abbreviated month, day, year and 12-hour time with an AM/PM marker in the
            // default locale. A new formatter is built on each call.
            @SuppressLint("SimpleDateFormat") val dateFormat = SimpleDateFormat("MMM dd, yyyy h:mm a")
            return if (deliveryDisplayDate != null) dateFormat.format(deliveryDisplayDate!!) else ""
        }

    /**
     * Gets the priority color.
     */
    val priorityColor: Int
        get() = when (priority) {
            "High" -> R.color.alert_high_priority
            "Normal" -> R.color.alert_normal_priority
            else -> R.color.alert_low_priority
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        dest.writeString(title)
        dest.writeString(type)
        dest.writeString(priority)
        dest.writeLong(timestamp)
        // Writes epoch milliseconds, or -1 when there is no date.
        dest.writeLong(if (deliveryDisplayDate != null) deliveryDisplayDate!!.time else -1)
        dest.writeInt(recurrence)
        dest.writeString(ibotPath)
        dest.writeString(encodedDeliveryName)
        dest.writeString(alertPath)
        // Stored as one byte, so only the low 8 bits of read survive the parcel.
        dest.writeByte(read.toByte())
        dest.writeByte((if (isPendingToDismiss) 1 else 0).toByte())
        // Goes through the getter, so a null nickname is filled from the default config before
        // writing.
        dest.writeString(serverNickname)

    }

    override fun equals(o: Any?): Boolean {
        if (o == null) {
            return false
        }
        if (o === this) {
            return true
        }
        if (o !is CatalogAlert) {
            return false
        }
        val alert = o
        // Reading serverNickname on either side may fill it from the default config before
        // comparing.
        return alertPath == alert.alertPath && deliveryDisplayDate == alert.deliveryDisplayDate && encodedDeliveryName == alert.encodedDeliveryName && ibotPath == alert.ibotPath && priority == alert.priority && recurrence == alert.recurrence && serverNickname == alert.serverNickname && timestamp == alert.timestamp && title == alert.title && type == alert.type && read == alert.read && isPendingToDismiss == alert.isPendingToDismiss
    }

    override fun hashCode(): Int {
        // Hashes the same fields equals compares, so equal alerts hash alike.
        return arrayOf<Any?>(alertPath, deliveryDisplayDate, encodedDeliveryName, ibotPath, priority, recurrence, serverNickname, timestamp, title, type, read, isPendingToDismiss).contentHashCode()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CatalogAlert> =
            object : Parcelable.Creator<CatalogAlert> {
                override fun createFromParcel(`in`: Parcel): CatalogAlert {
                    return CatalogAlert(`in`)
                }

                override fun newArray(size: Int): Array<CatalogAlert?> {
                    return arrayOfNulls(size)
                }
            }
        private const val TAG = "CatalogAlert"
    }
}
