package com.oracle.obi.smartlock

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialRequest
import com.google.android.gms.auth.api.credentials.CredentialRequestResult
import com.google.android.gms.auth.api.credentials.CredentialsOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.PendingResult
import com.google.android.gms.common.api.ResultCallbacks
import com.google.android.gms.common.api.Status
import com.oracle.obi.utils.ObiLog
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * SmartLockManager Class which takes in charge of saving and retrieving the credential.
 *
 * The constructor will attach it to an Activity and an activityId.
 *
 */
class SmartLockManager
/**
 * Create a new Smart Lock Manager by specifying activity, activityId and smart lock listener.
 *
 *

 * @param activity this is used on Build for Google API, and also weak reference of activity for memory leak prevention
 * *
 * @param activityID activity id used for auto manage of the Google API client
 * *
 * @param listener listener for keeping track of Google API connection
 * *
 * @param mSmartLockListener Smart lock listener
 */
(activity: FragmentActivity, activityID: Int, listener: GoogleApiManagerListener,
 private val mSmartLockListener: SmartLockManagerListener) : GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Current credential
     */
    var credential: Credential? = null

    /**
     * Getter to retrieve the google api client instance
     *
     * @return GoogleApiClient instance
     */
    var googleApiClient: GoogleApiClient? = null
        protected set
    /**
     * Getter to determine if we are still connecting to the google API
     *
     * @return a boolean, true if we are still trying to connect to the Google Api
     */
    var isGoogleAPIConnecting = false
        private set
    private var mListener: GoogleApiManagerListener? = null
    private var mPendingResult: PendingResult<*>? = null
    val TAG = "SmartLockManager"

    /**
     * Activity id, this can be used when you need to call setActivityId(MainActivity.ID)
     */
    var activityID: Int = 0

    /**
     * Weak reference to the activity associated with this manager, for memory leak prevention
     */
    protected var mWeakActivityReference: WeakReference<FragmentActivity>


    init {
        this.activityID = activityID
        // Only a weak reference is kept, so this manager does not hold the activity in memory.
        mWeakActivityReference = WeakReference(activity)
        setGoogleApiListener(listener)
    }

    /**
     * Initialize the google api
     *
     * @param activityID activity id for auto manage
     * @param isAutoManage this flag will help us to know how initialize smart lock
     * @return
     */
    fun initGoogleAPI(activityID: Int = this.activityID, isAutoManage: Boolean = false): GoogleApiClient {

        val options = CredentialsOptions.Builder().forceEnableSaveDialog().build()

        // Throws if the activity has already been garbage-collected, because only a weak reference
        // is held.
        val builder = GoogleApiClient.Builder(mWeakActivityReference.get()!!)
                .addApi(Auth.CREDENTIALS_API, options)
                .addConnectionCallbacks(this)

        // enableAutoManage registers this object as the failure listener, so both branches route
        // failures to onConnectionFailed.
        if (isAutoManage) {
            builder.enableAutoManage(mWeakActivityReference.get()!!, activityID, this)
        } else {
            builder.addOnConnectionFailedListener(this)
        }

        googleApiClient = builder.build()
        return googleApiClient!!
    }

    /**
     * Stop autoManage for the Google Api Client
     */
    fun stopAutoManage() {
        // Only valid after the client was built with isAutoManage set to true and while the
        // activity is still alive.
        googleApiClient!!.stopAutoManage(mWeakActivityReference.get()!!)
    }

    /**
     * Callback from Google Api Client on connected
     *
     * @param bundle
     */
    override fun onConnected(bundle: Bundle?) {
        // The flag is cleared on connect. Suspension and failure leave it unchanged.
        isGoogleAPIConnecting = false
        mListener?.onGoogleAPIConnected(bundle)
        ObiLog.d(TAG, "onConnected: ")
    }

    /**
     * Callback from Google Api Client on connection suspended
     *
     * @param i
     */
    override fun onConnectionSuspended(i: Int) {
        mListener?.onGoogleAPIConnectionSuspended(i)
        ObiLog.d(TAG, "onConnectionSuspended: ")
    }

    /**
     * Callback from Google Api Client on connection failed
     *
     * @param connectionResult
     */
    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        mListener?.onGoogleAPIConnectionFailed(connectionResult)
        ObiLog.d(TAG, "onConnectionFailed: ")

    }

    /**
     * Set google api listener
     *
     * @param listener
     */
    fun setGoogleApiListener(listener: GoogleApiManagerListener?) {
        mListener = listener
    }

    /**
     * Connect the google api client unless it is already connected or connecting
     *
     * @param listener listener for the connection callbacks
     */
    fun connect(listener: GoogleApiManagerListener? = null) {
        // The listener is replaced even when null, so calling connect() without an argument drops
        // any listener set earlier.
        setGoogleApiListener(listener)
        // This is a no-op when the client is already connected or still connecting.
        if (googleApiClient != null) {
            if (!googleApiClient!!.isConnected) {
                if (!googleApiClient!!.isConnecting) {

                    googleApiClient!!.connect()
                }
            }
        } else {
            // A lazily built client is never auto-managed, so failures arrive through the listener
            // added with addOnConnectionFailedListener.
            initGoogleAPI()
            googleApiClient!!.connect()
        }
    }

    /**
     * Delete credential
     *
     * @param credential
     * @param listener
     */
    fun deleteCredential(credential: Credential, listener: SmartLockDeleteCredentialListener?) {
        // Requires a non-null client. The listener is optional, and without one the result is only
        // logged.
        Auth.CredentialsApi.delete(googleApiClient!!, credential)
                .setResultCallback(object : ResultCallbacks<Status>() {
                    override fun onSuccess(status: Status) {
                        listener?.onCredentialDeletedSuccess(credential, status)

                        ObiLog.d(TAG, "Credential deleted")
                    }

                    override fun onFailure(status: Status) {
                        listener?.onCredentialDeletedFailure(credential, status)

                        ObiLog.d(TAG, "Credential not deleted")
                    }
                }, API_TIMEOUT.toLong(), TimeUnit.SECONDS)
    }

    /**
     * Request Logins from Smart lock
     */
    fun requestCredentials() {

        val mCredentialRequest: CredentialRequest
        val mPendingResult: PendingResult<CredentialRequestResult>

        mCredentialRequest = CredentialRequest.Builder()
                .setPasswordLoginSupported(true)
                .build()


        mPendingResult = Auth.CredentialsApi.request(googleApiClient!!,
                mCredentialRequest)

        // Stored in the field so cancelRequest can cancel the read while it is still pending. A
        // later request or save overwrites this reference.
        this.mPendingResult = mPendingResult

        // The lambda clears the field through this@SmartLockManager because the local val of the
        // same name shadows it. Once the result arrives, cancelRequest has nothing left to cancel.
        mPendingResult.setResultCallback({ credentialRequestResult ->
            this@SmartLockManager.mPendingResult = null
            if (credentialRequestResult.status.isSuccess) {
                // The credential is cached before the listener runs, so the listener can already
                // read it from the credential property.
                this@SmartLockManager.credential = credentialRequestResult.credential

                // On success the result's credential is asserted non-null; a null credential here
                // would throw inside the callback.
                mSmartLockListener.onCredentialRetrieved(credentialRequestResult.credential!!)

            } else {
                val status = credentialRequestResult.status
                resolveResult(status)
            }

        }, API_TIMEOUT.toLong(), TimeUnit.SECONDS)
    }

    /**
     * Method to resolve resquest once the credential is not immediately available after requesting them from Smart lock.
     *
     * @param status
     */
    private fun resolveResult(status: Status) {
        // With a resolution, only these three codes reach the listener; any other resolvable code
        // produces no callback.
        if (status.hasResolution()) {
            when (status.statusCode) {
                CommonStatusCodes.RESOLUTION_REQUIRED -> mSmartLockListener.onCredentialResolutionRequired(status)
                CommonStatusCodes.SIGN_IN_REQUIRED ->
                    // No credentials were available for this user.
                    mSmartLockListener.onNoCredentialFound()
                CommonStatusCodes.TIMEOUT -> mSmartLockListener.onError(CommonStatusCodes.TIMEOUT)
            }
        } else {
            if (status.statusCode == CommonStatusCodes.TIMEOUT) {
                mSmartLockListener.onError(CommonStatusCodes.TIMEOUT)
            }
            // Without a resolution, the raw status code is passed on through onError.
            mSmartLockListener.onError(status.statusCode)
            //There is no way to resolve this [Credential] request.
        }
    }

    /**
     * Cancel any existing resquest from pending result
     */
    fun cancelRequest() {
        // This is a no-op when nothing is pending, because the field is cleared as soon as a read
        // or save completes.
        mPendingResult?.cancel()
    }

    /**
     * Save credential by using GoogleApiClient
     *
     * @param url url for the account
     * @param username username for account
     * @param pass password for the account
     * @param listener Smart lock interface listener for failed or success
     */
    fun saveCredential(url: String, username: String, pass: String, listener: SmartLockSaveCredentialListener) {

        // If any field is empty, nothing is saved and the listener is never called.
        if (url.isNotEmpty() && username.isNotEmpty() && pass.isNotEmpty()) {
            val credentialToSave = Credential.Builder(username)
                    .setPassword(pass)
                    .setName(url)
                    .build()

            if (googleApiClient == null) {
                initGoogleAPI()
            }

            // A client that is already connecting is not connected yet, so it takes the connect
            // branch; connect then leaves it alone and only swaps the listener.
            if (googleApiClient!!.isConnected) {
                saveCredential(credentialToSave, listener)
            } else {
                // connect replaces mListener, so after this call the listener given to the
                // constructor no longer receives connection callbacks. The save runs only once the
                // connection succeeds.
                connect(object : GoogleApiManagerListener {
                    override fun onGoogleAPIConnected(bundle: Bundle?) {
                        saveCredential(credentialToSave, listener)
                    }

                    override fun onGoogleAPIConnectionSuspended(reason: Int) {
                        listener.onError(reason)
                    }

                    override fun onGoogleAPIConnectionFailed(connectionResult: ConnectionResult) {
                        listener.onError(connectionResult.errorCode)
                    }

                })
            }
        }
    }

    /**
     * Save credential by using Credential Object
     *
     * Do it only if we are connected to google  api, otherwise call connect first
     *
     * @param credential
     * @param listener Smart lock listener
     */
    fun saveCredential(credential: Credential, listener: SmartLockSaveCredentialListener) {
        // Expects an initialised and connected client; a null client throws here.
        val pendingResult = Auth.CredentialsApi.save(googleApiClient!!, credential)
        // Shares the field with requestCredentials, so cancelRequest cancels whichever of the two
        // started last.
        this.mPendingResult = pendingResult

        // A save waits 60 seconds, longer than the 15 second API_TIMEOUT used for read and delete.
        // When the wait runs out, a failure status with TIMEOUT is delivered to onFailure.
        pendingResult.setResultCallback(object : ResultCallbacks<Status>() {
            override fun onSuccess(status: Status) {
                this@SmartLockManager.mPendingResult = null
                ObiLog.d(TAG, "Credential Saved")
                listener.onCredentialSave(status)
            }

            override fun onFailure(status: Status) {
                this@SmartLockManager.mPendingResult = null
                // A timeout is reported only as a code through onError. Every other failure passes
                // its full Status, which the caller may be able to resolve.
                if (status.statusCode == CommonStatusCodes.TIMEOUT) {
                    listener.onError(status.statusCode)
                } else {
                    listener.onCredentialFailedToSave(status)
                }
            }
        }, 60, TimeUnit.SECONDS)
    }

    /**
     * SmartLockListener interface
     *
     *
     * 1. Used for creating callback when smart lock request might require user interaction if multiple emails are saved.
     *
     * 2. SmartLockError if any
     *
     */
    interface SmartLockManagerListener {
        fun onCredentialRetrieved(credential: Credential)
        fun onCredentialResolutionRequired(status: Status)
        fun onNoCredentialFound()
        fun onError(errorCode: Int)

    }

    /**
     * SmartLockSaveCredentialListener interface
     *
     * Used for creating callback or error to the user once a credential has been save
     */
    interface SmartLockSaveCredentialListener {
        fun onCredentialFailedToSave(status: Status)
        fun onCredentialSave(status: Status)
        fun onError(errorCode: Int)
    }

    /**
     * SmartLockDeleteCredentialListener interface
     *
     * Used for creating Callback or error to the user once a credential has been delete
     */
    interface SmartLockDeleteCredentialListener {
        fun onCredentialDeletedFailure(credential: Credential, status: Status)
        fun onCredentialDeletedSuccess(credential: Credential, status: Status)
    }

    /**
     * Google API Manager listener
     *
     * This interface is used as a callback for connection success, failed, suspend to the google api that the manager is instance of.
     */
    interface GoogleApiManagerListener {
        /**
         * Google Api Client: onConnected
         *
         * @param bundle
         */
        fun onGoogleAPIConnected(bundle: Bundle?)

        /**
         * Google Api Client: onConnectionSuspended
         *
         * @param reason
         */
        fun onGoogleAPIConnectionSuspended(reason: Int)

        /**
         * Google Api Client: onGoogleAPIConnectionFailed
         *
         * @param connectionResult
         */
        fun onGoogleAPIConnectionFailed(connectionResult: ConnectionResult)
    }


    companion object {
        private val TAG = "SmartLockManager"

        //SAVE Request Code
        val RC_SAVE = 1

        //Read Request Code
        val RC_READ = 3

        /**
         * The value is in seconds and is converted with toLong for the TimeUnit.SECONDS overloads.
         */
        private val API_TIMEOUT = 15 // second
    }


}
