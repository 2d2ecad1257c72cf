/*
 * Hosts a courseware player with a handwriting overlay, previous/next arrows and a control panel,
 * all set up from the argument bundle that createInstance builds and onCreate reads back.
 * onViewCreated wires the views, builds a CoursewareBridge around the host activity and registers
 * it on the player before loading playerPath. nextPage and previousPage fetch the page count from
 * the player script on first use, ask the script to move, and only then update pageIndex and the
 * handwriter's page. pageIndex and pageCount are shared by every navigation path, and
 * finishWithResult hands pageIndex back to the caller as currentPage.
 */
package com.garvebex.huohua.ui.fragments.courseware

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import app.oss.download.ApiName
import app.oss.download.CoursewareBridge
import app.oss.download.AppLogger
import app.oss.download.JsScripts
import app.oss.download.Logger
import app.oss.download.ToastHelper
import com.garvebex.huohua.R
import com.garvebex.huohua.ui.fragments.base.HuohuaBaseFragment
import com.garvebex.huohua.ui.widget.handwriter.HandWriterView
import com.garvebex.huohua.ui.widget.webview.CoursewarePlayerViewWrapper

class CoursewarePlayerFragment : HuohuaBaseFragment(), HandWriterView.HandWriterVisibilityListener, CoursewarePlayerViewWrapper.CoursewarePlayerListener {
    private var playerView: CoursewarePlayerViewWrapper? = null
    private var handWriter: HandWriterView? = null
    private var prevButton: ImageView? = null
    private var nextButton: ImageView? = null
    private var toolsLayout: RelativeLayout? = null
    private var playerPath: String? = null
    private var courseCode: String? = null
    private var courseVersion: String? = null
    private var workspace: String? = null
    /**
     * Zero means the count is not known yet; while it stays zero, nextPage and previousPage query
     * the script first, so a failed parse is simply retried on the next call.
     */
    private var pageCount = 0
    /**
     * Zero-based current page, seeded from the "position" argument and changed only by
     * advancePage, retreatPage and goToPage.
     */
    private var pageIndex = 0
    private var lastPageIndex = -1
    /**
     * Null only when the fragment has no arguments; onViewCreated then treats it as true.
     */
    private var shouldHandleTouch: Boolean? = null
    private var jsBridge: CoursewareBridge? = null
    /**
     * When true, the control panel stays gone: every later visibility change checks this flag
     * first.
     */
    private var hideTools = false
    /**
     * getBoolean returns false for a missing key, so this true default survives only when there
     * are no arguments at all.
     */
    private var canReplay = true

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            playerPath = args.getString("playerPath")
            courseCode = args.getString("coursewareCode")
            courseVersion = args.getString("coursewareVersion")
            pageIndex = args.getInt("position")
            workspace = args.getString("coursewareWorkspace")
            shouldHandleTouch = args.getBoolean("shouldHandlerTouchEvent")
            canReplay = args.getBoolean("canReplay")
            hideTools = args.getBoolean("hideTools")
        }
    }

    override
    fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_courseware_player, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The bridge keeps a reference to the activity it was built with, so it is released here.
        jsBridge?.releaseActivity()
    }

    /**
     * Exit requested by the player: unlike finishWithResult, it sets no result intent and does not
     * hide the handwriter.
     */
    override fun onFinish() {
        val activity = activity
        if (activity != null) {
            activity.finish()
        }
    }

    override fun onPause() {
        super.onPause()
        stopPlayback()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        playerView = view.findViewById(R.id.coursewarePlayerView)
        handWriter = view.findViewById(R.id.handwriterView)
        handWriter?.setVisiableListener(this)
        prevButton = view.findViewById(R.id.img_left)
        prevButton?.setOnClickListener { previousPage() }
        nextButton = view.findViewById(R.id.img_right)
        nextButton?.setOnClickListener { nextPage() }
        toolsLayout = view.findViewById(R.id.fly_control_panel)
        if (hideTools) {
            toolsLayout?.visibility = View.GONE
        }
        // Playback is stopped before the handwriting tools appear over the page.
        view.findViewById<View>(R.id.btn_hand_write)?.setOnClickListener {
            stopPlayback()
            resetHandWriter()
        }

        // The activity becomes the bridge's listener only if it implements the delegate; otherwise
        // the bridge gets null.
        var listener: CoursewarePlayerComponentDelegate? = activity as? CoursewarePlayerComponentDelegate

        // activity!! throws if the fragment is detached. Null arguments reach the bridge as empty
        // strings, and pageIndex gives it the starting page.
        jsBridge = CoursewareBridge(
            activity!!,
            workspace ?: "",
            courseCode ?: "",
            courseVersion ?: "",
            pageIndex,
            listener
        )

        // The bridge is registered before loadUrl, so it is already in place when the page loads.
        playerView?.addJavascriptInterface(jsBridge!!, ApiName.CONTRACT_API.toString())
        playerView?.loadUrl(playerPath)
        playerView?.setShouldHandlerTouchEvent(shouldHandleTouch ?: true)
        playerView?.setOnFullscreenToggledListener { isFullscreen ->
            if (!hideTools) {
                // INVISIBLE rather than GONE, so the panel keeps its layout space while in
                // fullscreen.
                toolsLayout?.visibility = if (isFullscreen) View.INVISIBLE else View.VISIBLE
            }
        }
        playerView?.setCoursewarePlayerListener(this)
    }

    private fun resetHandWriter() {
        handWriter?.setPageIndex(pageIndex)
        handWriter?.showTools()
    }

    /**
     * Not an override: it consumes only the back key and returns false for all other keys, so the
     * caller should handle those itself.
     */
    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false
        }
        handleBackPress()
        return true
    }

    private fun handleBackPress() {
        // Back first closes a visible handwriter; only a second press leaves with a result.
        if (handWriter?.visibility == View.VISIBLE) {
            handWriter?.hide()
        } else {
            finishWithResult()
        }
    }

    override
    /**
     * Handwriter tools and the control panel take turns: while the tools are shown, the panel
     * hides and the page arrows appear, and the reverse when they close.
     */
    fun onToolsVisibilityChanged(visible: Boolean) {
        if (visible) {
            if (!hideTools) toolsLayout?.visibility = View.GONE
            prevButton?.visibility = View.VISIBLE
            nextButton?.visibility = View.VISIBLE
        } else {
            if (!hideTools) toolsLayout?.visibility = View.VISIBLE
            prevButton?.visibility = View.GONE
            nextButton?.visibility = View.GONE
        }
    }

    override fun onPrevious() {
        previousPage()
    }

    override fun onNext() {
        nextPage()
    }

    override
    fun onWhiteBoardChanged(isShow: Boolean) {
        if (isShow) {
            prevButton?.visibility = View.VISIBLE
            nextButton?.visibility = View.VISIBLE
        } else {
            prevButton?.visibility = View.GONE
            nextButton?.visibility = View.GONE
        }
    }

    /**
     * The script decides whether a move is possible, and its reply string becomes true only for
     * "true". Example with pageCount 5: at pageIndex 3, 3+1 > 4 is false, so the index becomes 4
     * and the callback gets 4. At pageIndex 4, 5 > 4 is true, so the dialog may open and nothing
     * else changes.
     */
    private fun advancePage(callback: ((Int) -> Unit)?) {
        playerView?.evaluateJavascript(JsScripts.NEXT_PAGE) { result ->
            val canAdvance = result.toBoolean()
            if (canAdvance) {
                if (pageIndex + 1 > pageCount - 1) {
                    // 检查是否允许重播
                    if (canReplay) {
                        showLeaveDialog()
                    }
                    // Returning here skips both the handwriter update and the callback.
                    return@evaluateJavascript
                }
                lastPageIndex = pageIndex
                pageIndex += 1
            }
            if (canAdvance) {
                handWriter?.setPageIndex(pageIndex)
                callback?.invoke(pageIndex)
            }
        }
    }

    /**
     * With pageCount 1 and pageIndex 0, the dialog opens, but Replay's goToPage(0) returns false
     * because the page is already 0, so no jump happens.
     */
    private fun showLeaveDialog() {
        val dialog = AlertDialog.Builder(activity!!).create()
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_leave, null)

        val replayButton = dialogView.findViewById<LinearLayout>(R.id.btn_replay)
        val cancelButton = dialogView.findViewById<RelativeLayout>(R.id.btn_cancel)

        replayButton.setOnClickListener {
            dialog.dismiss()
            // 重新播放
            goToPage(0) // 跳转到第一页
            // goToPage does not touch the handwriter, so its page is synced here.
            handWriter?.setPageIndex(pageIndex)
        }

        cancelButton.setOnClickListener {
            dialog.dismiss()
        }

        // The custom view is set after show(). Touching outside cannot dismiss the dialog, but it
        // stays cancelable by the back key.
        dialog.show()
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(dialogView)

        val window = dialog.window
        (context as Activity).windowManager.defaultDisplay
        val attributes = window!!.attributes
        val size = ToastHelper.getScreenSize(context)
        // Sized from the screen: on a 1080-pixel-tall screen, 1080 * 0.3 gives a height of 324; a
        // 1920-pixel width gives 864.
        attributes.height = (size.y * 1.0 * 0.3).toInt()
        attributes.width = (size.x * 1.0 * 0.45).toInt()
        window.attributes = attributes
    }

    /**
     * Mirrors advancePage: if the script agrees to go back while pageIndex is 0, nothing changes
     * and the callback is not called.
     */
    private fun retreatPage(callback: ((Int) -> Unit)?) {
        playerView?.evaluateJavascript(JsScripts.PREVIOUS_PAGE) { result ->
            val canRetreat = result.toBoolean()
            if (canRetreat) {
                if (pageIndex - 1 < 0) {
                    return@evaluateJavascript
                }
                lastPageIndex = pageIndex
                pageIndex--
            }
            if (canRetreat) {
                handWriter?.setPageIndex(pageIndex)
                callback?.invoke(pageIndex)
            }
        }
    }

    /**
     * The result rides on the activity's own launching intent, so currentPage is added to whatever
     * extras it already holds.
     */
    private fun finishWithResult() {
        handWriter?.hide()
        val activity = this.activity
        val resultIntent: Intent? = activity?.intent
        resultIntent?.putExtra("currentPage", pageIndex)
        activity?.setResult(Activity.RESULT_OK, resultIntent)
        activity?.finish()
    }

    /**
     * The page count must be known before advancePage can detect the last page; a null reply from
     * the script means no move is attempted at all.
     */
    fun nextPage(callback: ((Int) -> Unit)? = null) {
        if (pageCount == 0) {
            playerView?.evaluateJavascript(JsScripts.PAGE_COUNT) { value ->
                Logger.log("com.garvebex.huohua.js", "courseware length = $value")
                if (value != null) {
                    try {
                        pageCount = value.toInt()
                    } catch (e: Exception) {
                        AppLogger.Companion.getInstance().log(6, "CoursewarePlayerView", e.message ?: "")
                        return@evaluateJavascript
                    }
                    advancePage(callback)
                }
            }
        } else {
            advancePage(callback)
        }
    }

    /**
     * Fetches the count the same way as nextPage, although retreatPage only needs pageIndex.
     */
    fun previousPage(callback: ((Int) -> Unit)? = null) {
        if (pageCount == 0) {
            playerView?.evaluateJavascript(JsScripts.PAGE_COUNT) { value ->
                Logger.log("com.garvebex.huohua.js", "courseware length = $value")
                if (value != null) {
                    try {
                        pageCount = value.toInt()
                    } catch (e: Exception) {
                        AppLogger.Companion.getInstance().log(6, "CoursewarePlayerView", e.message ?: "")
                        return@evaluateJavascript
                    }
                    retreatPage(callback)
                }
            }
        } else {
            retreatPage(callback)
        }
    }

    /**
     * Only two checks: a page above pageCount or equal to the current one is refused. While
     * pageCount is still 0, any page above 0 is refused.
     */
    fun goToPage(page: Int): Boolean {
        if (page > pageCount || page == pageIndex) {
            return false
        }
        lastPageIndex = pageIndex
        pageIndex = page
        // The current playback is stopped before the script is told to jump.
        playerView?.evaluateJavascript(JsScripts.STOP_PLAYBACK, null)
        playerView?.evaluateJavascript(JsScripts.goToPage(page), null)
        return true
    }

    fun stopPlayback() {
        playerView?.evaluateJavascript(JsScripts.STOP_PLAYBACK, null)
    }

    /**
     * The host activity receives these only by implementing this interface, since onViewCreated
     * passes the activity on through a safe cast.
     */
    interface CoursewarePlayerComponentDelegate {
        fun onCoursewareLoaded(coursewareCode: String)
        fun onCoursewareEvent(coursewareCode: String, action: String, data: String)
    }

    companion object {
        /**
         * The bundle keys must match those read in onCreate, including "shouldHandlerTouchEvent"
         * as spelled. Every key is always written, so onCreate never falls back to getBoolean's
         * false default.
         */
        fun createInstance(
            playerPath: String,
            code: String,
            version: String,
            startPosition: Int,
            workspace: String,
            allowTouch: Boolean = true,
            canReplay: Boolean = true,
            hideTools: Boolean = false
        ): CoursewarePlayerFragment {
            val fragment = CoursewarePlayerFragment()
            val args = Bundle()
            args.putString("playerPath", playerPath)
            args.putString("coursewareCode", code)
            args.putString("coursewareVersion", version)
            args.putString("coursewareWorkspace", workspace)
            args.putInt("position", startPosition)
            args.putBoolean("shouldHandlerTouchEvent", allowTouch)
            args.putBoolean("canReplay", canReplay)
            args.putBoolean("hideTools", hideTools)
            fragment.arguments = args
            return fragment
        }
    }
}
