/*
 * Wraps a possibly null list of CatalogAlert so a whole batch fits into one Parcelable extra,
 * which AlertsNotificationService reads under EXTRA_ALERT_ITEMS. The parcel format is a presence
 * byte followed by the list.
 */
package com.oracle.obi.ui.alert

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

/**
 * Class that implements Parcelable.
 */
class CatalogAlertParcel : Parcelable {
    var alerts: List<CatalogAlert>?

    constructor(items: List<CatalogAlert>) {
        alerts = items
    }

    /**
     * Creates a new CatalogAlertParcel.
     *
     * @param in the parcel.
     */
    constructor(`in`: Parcel) {
        // A 1 means a list follows and a 0 means null. An empty list is written with a 1, so it
        // comes back empty rather than null.
        if (`in`.readByte().toInt() == 1) {
            alerts = ArrayList<CatalogAlert>()
            // The class loader lets readList find CatalogAlert.CREATOR for each element.
            `in`.readList(alerts as ArrayList<CatalogAlert>, CatalogAlert::class.java.classLoader)
        } else {
            alerts = null
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        if (alerts == null) {
            dest.writeByte(0.toByte())
        } else {
            dest.writeByte(1.toByte())
            // writeList writes each alert through its own writeToParcel.
            dest.writeList(alerts)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CatalogAlertParcel> =
            object : Parcelable.Creator<CatalogAlertParcel> {
                override fun createFromParcel(`in`: Parcel): CatalogAlertParcel {
                    return CatalogAlertParcel(`in`)
                }

                override fun newArray(size: Int): Array<CatalogAlertParcel?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
