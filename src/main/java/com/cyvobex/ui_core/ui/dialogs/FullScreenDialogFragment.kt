/*
 * A full-screen dialog: onCreate applies the FullScreenDialog style and onResume stretches the
 * window to fill the parent in both directions. onCreateView returns a view supplied through
 * setContentView if one was given. Otherwise it inflates the default layout, whose close button
 * dismisses the dialog. On dismissal, the hosting context is notified when it implements
 * OnDismissListener.
 */
package com.cyvobex.ui_core.ui.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.R

class FullScreenDialogFragment : DialogFragment() {

    private var contentView: View? = null

    override fun onResume() {
        super.onResume()
        // This runs on every resume, after the dialog has been shown and its window exists, so the
        // full-screen size is applied again each time the fragment comes back.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * The stored view is only read in onCreateView, so it must be set before the fragment's view
     * is created. Setting it later has no effect until the view is recreated.
     */
    fun setContentView(contentView: View) {
        this.contentView = contentView
    }

    /**
     * When the context does not implement OnDismissListener, or is null, the safe cast yields null
     * and no listener is called. The host is notified before the base dismissal runs.
     */
    override fun onDismiss(dialog: DialogInterface) {
        (context as? OnDismissListener)?.onDismiss()
        super.onDismiss(dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FullScreenDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A supplied view takes precedence, so the default layout and its close-button handler are
        // never set up in that case.
        if (contentView != null) return contentView

        val view = inflater.inflate(R.layout.dialog_full_screen, container, false)
        val closeButton = view.findViewById<ImageButton>(R.id.closeButton)
        val dragButton = view.findViewById<RecyclerView>(R.id.dragHandle)
        closeButton.setOnClickListener { dismiss() }

        return view
    }

    interface OnDismissListener {
        fun onDismiss()
    }
}
