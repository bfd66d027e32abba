/*
 * Bound service that hands the Android account framework a stub authenticator, so the app can own
 * an account of its own type without handling credentials. The authenticator is built once in
 * onCreate and its binder is returned from onBind. Every operation either returns null or throws
 * UnsupportedOperationException. The companion exposes an Account built from a fixed name and
 * type.
 */
package com.oracle.obi.utils

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.NetworkErrorException
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder

/**
 *  This class will be used to create accounts for obi
 */
class GenericAccountService : Service() {

    /**
     * Null until onCreate runs; onBind dereferences it with !!, relying on the framework calling
     * onCreate before any bind.
     */
    private var mAuthenticator: Authenticator? = null

    override fun onCreate() {
        mAuthenticator = Authenticator(this)
    }

    override fun onBind(intent: Intent): IBinder? {
        return mAuthenticator!!.iBinder
    }


    /**
     * Inner class, so each instance belongs to the service that created it.
     */
    inner class Authenticator(context: Context) : AbstractAccountAuthenticator(context) {
        @Throws(NetworkErrorException::class)
        override fun addAccount(response: AccountAuthenticatorResponse, accountType: String, authTokenType: String, requiredFeatures: Array<String>, options: Bundle): Bundle? {
            // Returns no result bundle, so nothing is done here to add an account.
            return null
        }

        @Throws(NetworkErrorException::class)
        override fun confirmCredentials(response: AccountAuthenticatorResponse, account: Account, options: Bundle): Bundle? {
            return null
        }

        /**
         * Token, label, credential-update, feature and property requests are not served: each of
         * these overrides throws instead of returning a bundle.
         */
        @Throws(NetworkErrorException::class)
        override fun getAuthToken(response: AccountAuthenticatorResponse, account: Account, authTokenType: String, options: Bundle): Bundle {
            throw UnsupportedOperationException()
        }


        /**
         * Not supported.
         */
        override fun getAuthTokenLabel(authTokenType: String): String {
            throw UnsupportedOperationException()
        }


        /**
         * Not supported.
         */
        @Throws(NetworkErrorException::class)
        override fun updateCredentials(response: AccountAuthenticatorResponse, account: Account, authTokenType: String, options: Bundle): Bundle {
            throw UnsupportedOperationException()
        }


        /**
         * Not supported.
         */
        @Throws(NetworkErrorException::class)
        override fun hasFeatures(response: AccountAuthenticatorResponse, account: Account, features: Array<String>): Bundle {
            throw UnsupportedOperationException()
        }


        /**
         * Not supported.
         */
        override fun editProperties(response: AccountAuthenticatorResponse, accountType: String): Bundle {
            throw UnsupportedOperationException()
        }
    }

    companion object {

        private val TAG = "GenericAccountService"

        /**
         * Each read of account builds a new Account from this name and the private type; Account
         * equality compares name and type, so those instances are interchangeable.
         */
        val ACCOUNT_NAME = "obi"
        private val ACCOUNT_TYPE = "com.oracle.obi"


        // Gets account instance of obi
        val account: Account
            get() = Account(ACCOUNT_NAME, ACCOUNT_TYPE)
    }
}
