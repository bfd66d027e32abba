/*
 * Makes an HttpCookie Java-serializable by writing its name, value, comment, domain, maxAge, path,
 * version and secure flag in a fixed order and reading them back into a new cookie.
 * ObjectOutputStream and ObjectInputStream call the private writeObject and readObject hooks. Both
 * cookie fields are transient, so only these hooks carry data. getCookie() prefers the rebuilt
 * cookie over the one given to the constructor.
 */
package com.oracle.obi.net

import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.net.HttpCookie

class SerializableCookie(@field:Transient private val cookie: HttpCookie) : Serializable {

    @Transient
    private var clientCookie: HttpCookie? = null

    fun getCookie(): HttpCookie {
        var updatedCookie = cookie
        if (clientCookie != null) {
            updatedCookie = clientCookie!!
        }
        return updatedCookie
    }

    @Throws(IOException::class)
    private fun writeObject(out: ObjectOutputStream) {
        out.writeObject(cookie.name)
        out.writeObject(cookie.value)
        out.writeObject(cookie.comment)
        out.writeObject(cookie.domain)
        out.writeLong(cookie.maxAge)
        out.writeObject(cookie.path)
        out.writeInt(cookie.version)
        out.writeBoolean(cookie.secure)
    }

    @Throws(IOException::class, ClassNotFoundException::class)
    private fun readObject(ois: ObjectInputStream) {
        val name = ois.readObject() as String
        val value = ois.readObject() as String
        clientCookie = HttpCookie(name, value)
        // Reads must follow writeObject's exact order; a null comment, domain or path comes back
        // as an empty string.
        clientCookie!!.comment = ois.readObject() as String? ?: ""
        clientCookie!!.domain = ois.readObject() as String? ?: ""
        clientCookie!!.maxAge = ois.readLong()
        clientCookie!!.path = ois.readObject() as String? ?: ""
        clientCookie!!.version = ois.readInt()
        clientCookie!!.secure = ois.readBoolean()
    }

    companion object {
        /**
         * A fixed ID keeps previously stored streams matching this class.
         */
        private const val serialVersionUID = 6374381828722046732L
    }
}
