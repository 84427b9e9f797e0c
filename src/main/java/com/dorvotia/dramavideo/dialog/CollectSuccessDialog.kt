/*
 * Shows a full-width, top-anchored dialog with partly coloured text that opens HistoryActivity
 * when tapped and dismisses itself after five seconds. The companion show passes closeStatusBar in
 * the arguments. onCreate reads it back, and onViewCreated uses it to pick the banner's top
 * margin. onStart sets up the window so the dialog does not dim the screen or block touches around
 * it.
 */
package com.dorvotia.dramavideo.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.dorvotia.dramavideo.drama.me.HistoryActivity
import com.dorvotia.dramavideo.drama.viewbinding.BaseDialogFragment
import com.downloader.dramvideo.R
import com.downloader.dramvideo.databinding.DialogCollectSuccessBinding
import com.smart.browser.DensityUtils
import com.smart.browser.ResUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CollectSuccessDialog : BaseDialogFragment<DialogCollectSuccessBinding>() {
    /**
     * Read from the arguments in onCreate. True gives a 12dp top margin and false gives 83dp.
     */
    private var closeStatusBar = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Comparing with true turns a missing arguments bundle into false.
        closeStatusBar = arguments?.getBoolean("closeStatusBar", false) == true
        setStyle(DialogFragment.STYLE_NORMAL, R.style.d)
    }

    override fun onStart() {
        super.onStart()
        // Makes the window full width and content height, pinned to the top with a transparent
        // background. Dimming is cleared, and FLAG_NOT_TOUCH_MODAL lets touches outside the window
        // reach the screen behind.
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.TOP)
            setWindowAnimations(R.style.b)
            setBackgroundDrawable(ColorDrawable(0))
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Auto-dismiss after five seconds
        lifecycleScope.launch {
            // The coroutine runs in the fragment's lifecycleScope, so it is cancelled if the
            // fragment is destroyed first. Dismissing with state loss allowed avoids an exception
            // if state was already saved.
            delay(5000)
            dismissAllowingStateLoss()
        }
        binding.bg.setOnClickListener {
            HistoryActivity.companion.start(requireContext(), 0)
            dismissAllowingStateLoss()
        }
        binding.bg.layoutParams.apply {
            // The margin is only applied when the params are MarginLayoutParams. For example,
            // closeStatusBar true gives a top margin of DensityUtils.dp(12f).
            if (this is ViewGroup.MarginLayoutParams) {
                setMargins(
                    0, DensityUtils.dp((if (closeStatusBar) 12 else 83).toFloat()), 0, 0
                )
            }
        }

        val core = ResUtils.getString(R.string.a)
        binding.successText.text = SpannableString(core).also { sp ->
            val color = ResUtils.getColor(R.color.h)
            // Colours the text from the first "View >" through the end of the string.
            sp.setSpan(ForegroundColorSpan(color), core.indexOf("View >"), core.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    companion object {
        fun show(manager: FragmentManager, closeStatusBar: Boolean) {
            CollectSuccessDialog().apply {
                arguments = bundleOf("closeStatusBar" to closeStatusBar)
            }.show(manager, "CollectSuccessDialog")
        }
    }
}
