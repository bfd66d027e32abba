/*
 * Checks the EULA gate at launch. A fresh install shows it. Accepting reveals the login screen,
 * and the acceptance is remembered across a relaunch. Declining finishes the activity without
 * adding the login screen.
 */
package com.oracle.obi

import com.oracle.obi.AppTestSupport.acceptEula
import com.oracle.obi.AppTestSupport.declineEula
import com.oracle.obi.AppTestSupport.eula
import com.oracle.obi.AppTestSupport.launch
import com.oracle.obi.ui.login.LoginHostFragment
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J1: the app starts from the launcher behind the EULA gate; accepting leads to the login screen. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    /**
     * The server starts once before the tests of this class and stops after the last one.
     */
    companion object {
        @BeforeClass @JvmStatic fun startServer() { AppTestSupport.startServer() }
        @AfterClass @JvmStatic fun stopServer() = AppTestSupport.stopServer()
    }

    @Test
    fun eulaThenLoginAndNoEulaAfterRestart() {
        val first = launch()
        val activity = first.get()
        assertNotNull("EULA on a fresh install", eula(activity))
        acceptEula(activity)
        assertNull(eula(activity))
        assertTrue(activity.supportFragmentManager.fragments.any { it is LoginHostFragment && it.isVisible })
        // The first activity is fully torn down, so the second launch shows what was stored rather
        // than what is still on screen.
        first.pause().stop().destroy()

        val again = launch().get()
        assertNull("no EULA once accepted", eula(again))
        assertTrue(again.supportFragmentManager.fragments.any { it is LoginHostFragment && it.isVisible })
    }

    @Test
    fun decliningClosesTheApp() {
        val activity = launch().get()
        declineEula(activity)
        assertTrue(activity.isFinishing)
        // Declining must leave no LoginHostFragment at all, whether visible or not.
        assertFalse(activity.supportFragmentManager.fragments.any { it is LoginHostFragment })
    }
}
