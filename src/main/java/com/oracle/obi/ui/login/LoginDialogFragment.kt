/*
 * Shows a non-cancelable login dialog that collects a username and password, checks them through
 * LoginDialogFragmentViewModel, and reports the outcome to a Callbacks implementation. Callers
 * must create it with getInstance (or call init) before it is shown, because init assigns the
 * lateinit callbacks, configuration and Handler that later code reads. onCreateDialog inflates the
 * binding, obtains and injects the view model and subscribes to its testSession result. doLogin
 * validates the form, writes the trimmed credentials into the configuration and starts
 * testSession. onTestResponse then either confirms the session and dismisses, or runs hideLoading,
 * which shows a message, fades it out and fades the credential fields back in.
 */
package com.oracle.obi.ui.login

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.oracle.obi.ObiApplication
import com.oracle.obi.R
import com.oracle.obi.common.models.LoginStatus
import com.oracle.obi.common.models.ServerConfiguration
import com.oracle.obi.common.utils.RESPONSE_STATUS
import com.oracle.obi.databinding.FragmentLoginBinding
import com.oracle.obi.utils.ObiLog
import com.oracle.obi.viewmodels.login.LoginDialogFragmentViewModel
import java.util.Locale

/**
 * Dialog that prompts user for username/password.
 */
class LoginDialogFragment : DialogFragment() {

    /**
     * Implemented by the host. loginSuccess receives the values stored in the configuration: the
     * username trimmed and lowercased, the password trimmed. loginCancelled's errorCode defaults
     * to -1, and 1001 is passed when the failure message is the SSO one.
     */
    interface Callbacks {
        fun loginSuccess(dialogFragment: LoginDialogFragment, username: String, password: String)
        fun loginCancelled(dialogFragment: LoginDialogFragment, errorCode: Int = -1)
    }

    private val TAG = "LoginDialogFragment"
    private lateinit var binding: FragmentLoginBinding

    /**
     * Assigned only in init. The cancel button, onCancel and the SSO failure path all call through
     * it, so it must be set before the dialog is shown.
     */
    lateinit var mCallbacks: Callbacks
    private lateinit var viewModel: LoginDialogFragmentViewModel

    /**
     * Working configuration that doLogin fills with the typed credentials. It becomes the server
     * manager's default config once the cookie is accepted, and it is what loginSuccess reports.
     */
    private lateinit var configuration : ServerConfiguration

    private var mUsername: String? = null

    private var mLoginEnabled: Boolean = false

    /**
     * Created in init, so it is bound to the looper of the thread that calls init. It is handed to
     * viewModel.testSession on every attempt.
     */
    private lateinit var handler: Handler

    /**
     * Read only in onStart, and it has an effect only on devices where is_tablet is false.
     */
    private var fullSize = false

    fun init(configuration: ServerConfiguration, callbacks: Callbacks, isFullSize : Boolean = false) {
        mUsername = configuration.username
        mCallbacks = callbacks
        this.configuration = ServerConfiguration().copy(configuration)
        this.handler = Handler()
        fullSize = isFullSize
    }

    companion object {
        /**
         * fullSize defaults to false, which keeps the dialog at its normal size.
         */
        fun getInstance(configuration: ServerConfiguration,
                        callbacks: Callbacks, fullSize : Boolean = false): LoginDialogFragment {
            val fragment = LoginDialogFragment()
            fragment.init(configuration, callbacks, fullSize)
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Pass null as the parent view because its going in the dialog layout
        val builder = AlertDialog.Builder(activity)
        val inflater = requireActivity().layoutInflater

        // Inflate LoginDialogBinding
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_login, null, false)
        // The view model is scoped to this fragment. It is injected from the application's
        // component before any testSession call can reach it.
        viewModel = ViewModelProviders.of(this)
                .get(LoginDialogFragmentViewModel::class.java)
        val injector = context?.applicationContext
        // Assumes the application context is ObiApplication; any other application type fails this
        // cast and aborts dialog creation.
        val component = (injector as ObiApplication).appComponent
        component.inject(viewModel)

        // Set up the buttons
        binding.buttonLogin.setOnClickListener { doLogin() }
        binding.buttonCancel.setOnClickListener { this.mCallbacks.loginCancelled(this) }
        // Checked shows the password as plain text by removing the transformation; unchecked
        // restores masking.
        binding.checkPassword.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.dialogPasswordEdit.transformationMethod = null
            } else {
                binding.dialogPasswordEdit.transformationMethod = PasswordTransformationMethod()
            }

        }
        // Mirrors the checkbox into savePassword as 1 or 0. doLogin also reads the checkbox again
        // before submitting, so the stored value matches it either way.
        binding.savePassword.setOnCheckedChangeListener { _, isChecked ->
            configuration.savePassword = if (isChecked) 1 else 0
        }
        // Set the content view
        builder.setView(binding.root)
        builder.setCancelable(false)
        val dialog = builder.create()
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setOnShowListener { toggleLoginButton(false) }
        binding.dialogToolbar?.toolbarSpinner?.title = getString(R.string.login_submit)
        binding.dialogUsernameEdit.isEnabled = true
        binding.dialogPasswordEdit.isEnabled = true
        binding.dialogPasswordEdit.setImeActionLabel(getString(R.string.login_submit),
                KeyEvent.KEYCODE_ENTER)
        // A null event is what IME action buttons deliver, so it counts as submit, as does an
        // Enter key event. Any other key returns false, which leaves default handling in place.
        // For example, tapping the keyboard's submit action gives a null event, so doLogin runs
        // and then the keyboard is hidden.
        binding.dialogPasswordEdit.setOnEditorActionListener { _,
                                                               _,
                                                               event ->
            if (event != null && event.keyCode != KeyEvent.KEYCODE_ENTER) {
                false
            } else {
                doLogin()
                hideKeyboardFromPassword()
                true
            }
        }
        // Registered only after the view model exists, with the fragment as lifecycle owner, so
        // results are delivered only while the fragment is active.
        addObservers()
        return dialog
    }

    /**
     * Uses the password field's window token, because it runs from that field's editor action.
     */
    private fun hideKeyboardFromPassword() {
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager
        imm.hideSoftInputFromWindow(binding.dialogPasswordEdit.windowToken, 0)
    }

    /**
     * Validation comes first, so empty fields leave the form editable and untouched. The
     * configuration is updated before showLoading and testSession, so the request carries the
     * fresh values. For example, "  Alice " becomes "alice" and " pw " becomes "pw".
     */
    private fun doLogin() {

        // Stop if the form is not valid.
        if (isFormInvalid()) return

        hideKeyboard()

        toggleLoginButton(false)

        configuration.savePassword = if (binding.savePassword.isChecked) 1 else 0
        configuration.username = binding.dialogUsernameEdit.text.toString().trim().lowercase(Locale.getDefault())
        configuration.password = binding.dialogPasswordEdit.text.toString().trim()

        showLoading()

        viewModel.testSession(handler, configuration)

    }

    /**
     * Validates the username and password and returns
     * true if not valid.
     */
    private fun isFormInvalid(): Boolean {

        // Checks the username before the password and returns at the first empty field, so only
        // one error shows at a time; filling a field clears its error on the next attempt. The
        // check uses the raw text, so whitespace-only input passes here and is trimmed to empty in
        // doLogin.
        if (binding.dialogUsernameEdit.text.isEmpty()) {
            binding.dialogInputUsernameEdit.error =
                    getString(R.string.toast_server_config_required)
            return true
        } else {
            binding.dialogInputUsernameEdit.error = null
        }
        if (binding.dialogPasswordEdit.text.isEmpty()) {
            binding.dialogInputPasswordEdit.error =
                    getString(R.string.toast_server_config_required)
            return true
        } else {
            binding.dialogInputPasswordEdit.error = null
        }
        return false
    }

    private fun addObservers() {
        // Every LoginStatus emitted by testSession goes to onTestResponse, which ignores null
        // values.
        viewModel.testSession.observe(this, Observer { loginStatus ->
            onTestResponse(loginStatus)
        })
    }


    /**
     * Reports a cancelled dialog to the callbacks.
     */
    override fun onCancel(dialog: DialogInterface) {
        // Reports cancellation through the same callback as the cancel button, with the default
        // errorCode of -1.
        super.onCancel(dialog)
        mCallbacks.loginCancelled(this)
    }

    /**
     * Runs once the dialog window exists, so it can be resized. Full-size mode gives it a white
     * background, sets the status bar colour and makes it fill the screen. A missing context
     * counts as not a tablet.
     */
    override fun onStart() {
        super.onStart()
        val resources = context?.resources
        val tabletSize = resources?.getBoolean(R.bool.is_tablet) ?: false
        if (fullSize && !tabletSize) {
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
            dialog?.window?.statusBarColor = ContextCompat.getColor(requireActivity(),
                    R.color.colorPrimaryDark)
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    private fun handleTextChange() {

        if (isPopulated() && !mLoginEnabled) {
            toggleLoginButton(true)
        } else if (!isPopulated() && mLoginEnabled) {
            toggleLoginButton(false)
        }
    }

    /**
     * Reads the configuration values, which doLogin refreshes, not the live text fields.
     */
    private fun isPopulated() =
            configuration.username.isNotEmpty() && configuration.password.isNotEmpty()

    /**
     * Fades the credential controls from alpha 1 to 0 over 300 ms. Both buttons are disabled as
     * the fade starts and come back only through enableButtons or a dismissal. When the fade ends,
     * showTextLoading fades the status text in.
     */
    private fun showLoading() {
        val fadeOut = ValueAnimator.ofFloat(1.0f, 0.0f)
        fadeOut.duration = 300

        fadeOut.addUpdateListener { updateCredentialsAlpha(it.animatedValue as Float) }

        fadeOut.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                disableButtons()
            }

            private fun disableButtons() {
                binding.buttonCancel.isEnabled = false
                binding.buttonLogin.isEnabled = false
                binding.buttonLogin.setTextColor(ContextCompat.getColor(activity!!,
                        R.color.colorPrimaryTextDisabled))
                binding.buttonCancel.setTextColor(ContextCompat.getColor(activity!!,
                        R.color.colorPrimaryTextDisabled))
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                showTextLoading()
            }
        })

        fadeOut.start()
    }

    /**
     * Shows whatever text textLoading currently holds. After an earlier failure, hideLoading has
     * reset it to checking_credentials.
     */
    private fun showTextLoading() {

        val fadeIn = ValueAnimator.ofFloat(0.0f, 1.0f)
        fadeIn.duration = 300
        fadeIn.addUpdateListener {
            binding.textLoading.alpha = (it.animatedValue as Float)
        }
        fadeIn.start()
    }

    /**
     * Applies one alpha to all credential controls and the bottom navigation, so they fade out and
     * back in together.
     */
    private fun updateCredentialsAlpha(alpha: Float) {
        binding.dialogInputPasswordEdit.alpha = alpha
        binding.dialogInputUsernameEdit.alpha = alpha
        binding.checkPassword.alpha = alpha
        binding.savePassword.alpha = alpha
        binding.bottomNavigation.alpha = alpha
    }

    /**
     * Sets the message at once, waits 2000 ms, then fades it out over 300 ms. Next it resets the
     * text to checking_credentials and fades the credentials back in over another 300 ms, so the
     * whole sequence takes about 2.6 s. Each stage first checks that the dialog is still showing.
     */
    private fun hideLoading(msg : String = getString(R.string.toast_login_failed)) {

        if (dialog != null && dialog!!.isShowing) {
            val fadeOut = ValueAnimator.ofFloat(1.0f, 0.0f)
            fadeOut.duration = 300
            fadeOut.startDelay = 2000
            fadeOut.addUpdateListener {
                binding.textLoading.alpha = (it.animatedValue as Float)
            }
            fadeOut.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    if (dialog != null && dialog!!.isShowing) {
                        binding.textLoading.text =
                                getString(R.string.checking_credentials)

                        val fadeIn = ValueAnimator.ofFloat(0.0f, 1.0f)
                        fadeIn.duration = 300
                        fadeIn.addUpdateListener { updateCredentialsAlpha(it.animatedValue as Float) }
                        fadeIn.addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                // Compares message text, so the SSO case is recognised only when
                                // onLoginError received exactly this string. In that case the
                                // buttons stay disabled and the host gets code 1001.
                                if (msg ==
                                        getString(R.string.login_failed_is_sso))
                                    mCallbacks.loginCancelled(this@LoginDialogFragment, 1001)
                                else
                                    enableButtons()
                            }
                        })
                        fadeIn.start()
                    }
                }
            })
            binding.textLoading.text = msg
            fadeOut.start()
        }
    }

    /**
     * Reverses showLoading's disabling, restoring enabled state and black text on both buttons.
     */
    fun enableButtons() {
        binding.buttonCancel.isEnabled = true
        binding.buttonLogin.isEnabled = true
        binding.buttonLogin.setTextColor(ContextCompat.getColor(requireActivity(),
                android.R.color.black))
        binding.buttonCancel.setTextColor(ContextCompat.getColor(requireActivity(),
                android.R.color.black))
    }

    private fun onTestResponse(loginStatus: LoginStatus?) {

        if (loginStatus != null) {

            if (loginStatus.success == RESPONSE_STATUS.SUCCESS) {

                // if the dialog has dismissed, don't do anything
                if (dialog == null || !dialog!!.isShowing) return

                // The view model judges the cookie. The configuration is made the default before
                // checkSession, and every failure branch below clears it again.
                if (viewModel.isLoginSuccess(loginStatus.cookie)) {

                    val serverManager = viewModel.requestRepository.serverManager
                    serverManager.defaultConfig = configuration

                    viewModel.checkSession().observe(this, Observer {
                        if (it == null) {
                            viewModel.requestRepository.serverManager
                                    .defaultConfig = null
                            onLoginError()
                        } else if (it != null && it.isSuccessful == true) {
                            mCallbacks
                                    .loginSuccess(this,
                                            configuration.username,
                                            configuration.password)
                            dismiss()
                        } else if (it.error == "This is an SSO server") {
                            viewModel.requestRepository.serverManager
                                    .defaultConfig = null
                            val msg = getString(R.string.login_failed_is_sso)
                            onLoginError(msg)
                        } else {
                            viewModel.requestRepository.serverManager
                                    .defaultConfig = null
                            onLoginError()
                        }
                    })

                } else {
                    onLoginError()
                }

            } else {

                // Unlike the success branch, a failure arriving after dismissal is only logged.
                ObiLog.e(TAG, "LoginError - ${loginStatus.cookie}")
                if (dialog?.isShowing == true) {
                    onLoginError()
                }

            }

        }

    }

    /**
     * The toast and the textLoading status show the same message. The toast appears immediately
     * while hideLoading's animations run.
     */
    private fun onLoginError(msg : String = getString(R.string.toast_login_failed)) {
        hideLoading(msg)
        toggleLoginButton(true)
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Hides the keyboard.
     */
    private fun hideKeyboard() {
        // Uses whichever view in the dialog has focus; with no focused view, nothing is hidden.
        val view = dialog?.currentFocus
        if (view != null) {
            val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    private fun toggleLoginButton(enableButton: Boolean) {
    }


}
