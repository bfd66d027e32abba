package com.oracle.obi.ui.cast

import android.content.Context
import android.os.Bundle
import android.view.Display
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.cast.CastPresentation
import com.google.android.gms.cast.CastRemoteDisplayLocalService

/**
 * Presentation service for the secondary display.
 *
 * Mirrors any view registered via [createMirrorFrameLayout].
 */
class PresentationService : CastRemoteDisplayLocalService() {
    private var castPresentation: DetailPresentation? = null
    private var mirroringLayout: MirroringFrameLayout? = null

    override fun onCreatePresentation(display: Display) {
        // Only one presentation is kept; any previous one is dismissed before a new one is built.
        dismissPresentation()
        castPresentation = DetailPresentation(this, getDisplay()!!)

        // A frame registered before this presentation existed is handed over here.
        // createMirrorFrameLayout covers the reverse order.
        if (mirroringLayout != null)
            castPresentation!!.setMirrorFrame(mirroringLayout)

        try {
            castPresentation!!.show()
        } catch (ex: Exception) {
            // If show() throws, the presentation is dismissed and cleared so later calls see none.
            dismissPresentation()
        }

    }

    override fun onDismissPresentation() {
        dismissPresentation()
        // The frame lets go of the dismissed mirror and is dropped, so a new presentation mirrors
        // nothing until createMirrorFrameLayout runs again.
        mirroringLayout?.setMirror(null)
        mirroringLayout = null
    }

    private fun dismissPresentation() {
        if (castPresentation != null) {
            castPresentation!!.dismiss()
            castPresentation = null
        }
    }

    /**
     * Wraps [viewToMirror] in a [MirroringFrameLayout], registers it with the cast presentation, and
     * adds it to the view hierarchy.
     *
     * Assumes [viewToMirror]'s parent is a [ViewGroup].
     */
    fun createMirrorFrameLayout(viewToMirror: View) {
        // Remove view from its parent
        val parent = viewToMirror.parent as ViewGroup
        // A view can have only one parent, so it must leave this one before joining the frame.
        parent.removeView(viewToMirror)
        mirroringLayout = MirroringFrameLayout(this)
        mirroringLayout!!.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        mirroringLayout!!.addView(viewToMirror)
        // addView without an index appends, so the frame may land at a different sibling position
        // than the original view.
        parent.addView(mirroringLayout)
        if (castPresentation != null)
            castPresentation!!.setMirrorFrame(mirroringLayout)

    }

    inner class DetailPresentation(context: Context, display: Display) :
        CastPresentation(context, display) {
        private var mirrorView: MirrorView? = null
        private var mirroringFrameLayout: MirroringFrameLayout? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)

            mirrorView = MirrorView(getContext())
            if (mirroringFrameLayout != null) {
                // The frame may have been set before onCreate ran; it is attached to the mirror
                // now.
                mirroringFrameLayout!!.setMirror(mirrorView!!)
            }
            setContentView(mirrorView!!)
        }

        fun setMirrorFrame(mirroringFrameLayout: MirroringFrameLayout?) {
            this.mirroringFrameLayout = mirroringFrameLayout
            if (mirrorView != null && mirroringFrameLayout != null) {
                mirroringFrameLayout.setMirror(mirrorView!!)
            }
        }
    }
}
