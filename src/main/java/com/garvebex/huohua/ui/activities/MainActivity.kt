/*
 * Hosts the app's four bottom-tab screens (home, micro-lecture, e-book, user center) and runs the
 * start-up sequence. onCreate gates start-up on the privacy dialog and then runs initContent.
 * initContent checks permissions, checks for app updates, seeds or loads the user's favorite
 * setting, and launches the splash screen on top. Tab content is shown only after the XWalk web
 * runtime is ready or reported unsupported, and xWalkReady gates every showTab call from tab
 * clicks. EventBus events and back-key handling route through currentTab, which decides which
 * fragment is shown or asked to handle going back.
 */
package com.garvebex.huohua.ui.activities
import com.blankj.utilcode.util.AppUtils

import android.Manifest
import android.app.ActivityManager
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import butterknife.BindView
import butterknife.ButterKnife
import com.blankj.utilcode.util.PermissionUtils
import com.umeng.analytics.MobclickAgent
import com.garvebex.huohua.App
import com.garvebex.huohua.R
import com.garvebex.huohua.core.api.URLHelper
import com.garvebex.huohua.entities.UserFavorite
import com.garvebex.huohua.service.MainService
import com.garvebex.huohua.ui.dialog.HuohuaAppUpdateDialog
import com.garvebex.huohua.ui.dialog.HuohuaWarnDialog
import com.garvebex.huohua.ui.dialog.PrivacyProtocolDialog
import com.garvebex.huohua.ui.fragments.ebook.EbookTabFragment
import com.garvebex.huohua.ui.fragments.home.HomeFragment
import com.garvebex.huohua.ui.fragments.microlecture.MicrolectureFragment
import com.garvebex.huohua.ui.fragments.usercenter.UserCenterFragment
import com.garvebex.huohua.ui.recommend.EbookDetailActivity
import com.garvebex.huohua.ui.views.MainBottomTabLayout
import com.garvebex.huohua.util.ActivityTaskUtil
import com.garvebex.huohua.viewmodel.AppVersionViewModel
import com.garvebex.huohua.viewmodel.FavorViewModel
import com.garvebex.huohua.viewmodel.MainViewModel
import app.oss.download.AppInitializer
import app.oss.download.ApkUpdater
import app.oss.download.BackHomeEvent
import app.oss.download.ComponentManager
import app.oss.download.ConstantPaths.CONSTANT
import app.oss.download.DialogResult
import io.reactivex.disposables.CompositeDisposable
import app.oss.download.FavorChangedEvent
import app.oss.download.Logger
import app.oss.download.PermissionHelper2
import app.oss.download.ServiceStarter
import app.oss.download.TabSwitchEvent
import app.oss.download.ToastHelper
import app.oss.download.UserSession
import app.oss.download.XWalkSupport
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.xwalk.core.XWalkInitializer
import kotlin.system.exitProcess

class MainActivity() : HuohuaBaseActivity(), MainBottomTabLayout.OnTabSelectedListener {
    // Fragment 实例
    private var homeFragment: HomeFragment? = null
    private var microlectureFragment: MicrolectureFragment? = null
    private var ebookTabFragment: EbookTabFragment? = null
    private var userCenterFragment: UserCenterFragment? = null

    private var appVersionViewModel: AppVersionViewModel? = null
    private var favorViewModel: FavorViewModel? = null
    private var mainViewModel: MainViewModel? = null
    /**
     * Created in initContent and disposed in onDestroy; it stays null if the activity finishes
     * early in onCreate, hence the safe call there.
     */
    private var lifecycleHelper: CompositeDisposable? = null

    private var xWalkInitializer: XWalkInitializer? = null

    /**
     * False until initXWalk finishes or finds XWalk disabled; while false, onTabSelected records
     * the tab but does not show it.
     */
    private var xWalkReady = false // XWalkView就绪状态标记

    @BindView(R.id.view_mainbar_bottomline)
    lateinit var bottomLineView: View

    @BindView(R.id.tablayout_main)
    lateinit var bottomTabLayout: MainBottomTabLayout

    /**
     * Set only once storage permission is granted; onRestart re-runs checkPermissions while it is
     * still false.
     */
    private var permissionGranted: Boolean = false // 权限是否完成

    // 当前Tab：1 首页，2 微课，3 教材，4 个人中心；启动为首页
    var currentTab = 1
        /**
         * Changed only by onTabSelected, so every tab change must go through bottomTabLayout for
         * currentTab to stay in step with the shown fragment.
         */
        private set

    /**
     * Looked up from the application context, so the field does not hold a reference to this
     * activity.
     */
    private val activityManager: ActivityManager =
        App.getAppContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

    private fun openSplash() {
        val intent = Intent(this, SplashActivity::class.java)
        intent.putExtra("channel", UserSession.getChannel())
        startActivity(intent)
        // Clearing the stored channel means only the first splash launch after it was set receives
        // the value; later launches get an empty string.
        UserSession.saveChannel("") // 传递过了就清空
    }

    private fun initContent() {
        setContentView(R.layout.activity_main)
        ButterKnife.bind(this)
        // Runs before setListener below, so this only marks the bottom bar; showing the fragment
        // is left to initXWalk.
        bottomTabLayout.selectTab(currentTab)
        lifecycleHelper = CompositeDisposable()

        // When storage permission is already granted, checkPermissions itself calls initXWalk and
        // setListener, so both run a second time on the lines below.
        checkPermissions()
        ServiceStarter().start(applicationContext)
        AppInitializer.initialize(applicationContext)
        // mainViewModel must already be assigned by onCreate before this runs, or the non-null
        // assertion throws.
        mainViewModel!!.initDeviceInfo()
        favorViewModel = ViewModelProvider(this).get(FavorViewModel::class.java)

        initXWalk() // 初始化XWalkView
        bottomTabLayout.setListener(this)
        // 检查 APP 版本更新
        appVersionViewModel = ViewModelProvider(this).get(AppVersionViewModel::class.java)
        appVersionViewModel!!.appVersion.observe(this) { appVersion ->
            if (TextUtils.isEmpty(appVersion.version)) {
                // A response with an empty version string means no update is offered and is
                // ignored.
                return@observe
            }
            if (appVersion.isRequired) {
                val intent = Intent()
                // CLEAR_TASK together with NEW_TASK removes every activity in the task, this one
                // included, so the forced-update screen is the only one left.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                intent.putExtra(HuohuaAppForceUpdateActivity.EXTRA_DATA, appVersion)
                intent.setClass(this, HuohuaAppForceUpdateActivity::class.java)
                startActivity(intent)
            } else {
                val updateDialog = HuohuaAppUpdateDialog(
                    this@MainActivity,
                    appVersion
                ) { result ->
                    if (DialogResult.POSITIVE == result) {
                        // The download starts only on the positive button; dismissing the optional
                        // dialog leaves the app running as is.
                        ApkUpdater.download(
                            appVersion.url,
                            CONSTANT.APP_APK_PATH.path
                        )
                    }
                }
                updateDialog.show()
            }
        }
        appVersionViewModel!!.checkAppVersion()

        // With no saved favorite, a default of 高中 / 高中数学 with searchType 0 is stored locally and
        // announced at once. Otherwise the server copy for the current user is loaded, and each
        // emitted value is saved and broadcast.
        if (TextUtils.isEmpty(UserSession.getFavoriteSetting())) {
            var favorite = UserFavorite()
            favorite.schoolLevel = "高中"
            favorite.subject = "高中数学"
            favorite.searchType = 0
            UserSession.saveFavorite(favorite)

            EventBus.getDefault().post(FavorChangedEvent(favorite))
        } else {
            favorViewModel?.loadFavorSetting(UserSession.getUserId())
            favorViewModel?.favorite?.observe(this) { userFavorite ->
                UserSession.saveFavorite(userFavorite)
                EventBus.getDefault().post(FavorChangedEvent(userFavorite))
            }
        }
        // Launched last, so the splash activity appears above the content that was just set up.
        openSplash()
        // 预加载组件
        ComponentManager.preloadComponentTypes()
    }

    private fun checkPermissions() {
        // Only WRITE_EXTERNAL_STORAGE decides the granted path. The request branch asks for the
        // sensor, location, phone and camera groups, and success there follows the same steps as
        // the granted path.
        if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionGranted = true

            initXWalk()

            bottomTabLayout.setListener(this@MainActivity)
            startService(Intent(this@MainActivity, MainService::class.java))
        } else {
            PermissionUtils.permission(
                "SENSORS",
                "LOCATION",
                "PHONE",
                "CAMERA"
            ).rationale { _, shouldRequest ->
                PermissionHelper2.showRationale(shouldRequest)
            }.callback(object : PermissionUtils.SimpleCallback {
                override fun onDenied() {
                    // Passing exit=false makes a positive answer in the warning dialog call
                    // checkPermissions again, so the user is asked repeatedly until the callback
                    // reports granted or they pick the other button.
                    showWarningDialog(false, resources.getString(R.string.permission_rationale_message))
                }

                override fun onGranted() {
                    permissionGranted = true
                    initXWalk()
                    bottomTabLayout.setListener(this@MainActivity)
                    startService(Intent(this@MainActivity, MainService::class.java))
                }
            })
        }
    }


    /**
     * Called with 1 to 4; any other value commits a transaction that hides every fragment and
     * shows none.
     */
    private fun showTab(checkedId: Int) {
        val transaction = supportFragmentManager.beginTransaction()


        // The device token is unbound on every tab switch while the user is logged out, not just
        // once.
        if (!UserSession.isLoggedIn()) {
            // 没有登录设备注销
            mainViewModel?.unbindDeviceToken()
        }


        // 隐藏所有Fragment（仅在Fragment初始化后）
        homeFragment?.let { transaction.hide(it) }
        microlectureFragment?.let { transaction.hide(it) }
        ebookTabFragment?.let { transaction.hide(it) }
        userCenterFragment?.let { transaction.hide(it) }

        // 显示当前Tab对应的Fragment
        when (checkedId) {
            // Unlike tabs 2 to 4, this branch leaves the bottom bar and its line with whatever
            // visibility they currently have.
            1 -> {
                ToastHelper.setColor(this@MainActivity, R.string.placeholder_on_other)
                // 显示首页
                if(homeFragment == null) {
                    homeFragment = HomeFragment()
                    transaction.add(R.id.fragment_container, homeFragment!!)
                } else {
                    transaction.show(homeFragment!!)
                }
                // 友盟数据统计
                MobclickAgent.onEvent(this@MainActivity, "HuohuaRecommend")
            }

            2 -> {
                ToastHelper.setColor(this@MainActivity, R.string.placeholder_on_other)
                bottomTabLayout.visibility = View.VISIBLE // 显示底部tab
                bottomLineView.visibility = View.VISIBLE // 显示底部tab

                // 显示微课Fragment
                if (microlectureFragment == null) {
                    microlectureFragment = MicrolectureFragment()
                    transaction.add(R.id.fragment_container, microlectureFragment!!)
                } else {
                    transaction.show(microlectureFragment!!)
                }
                // 友盟数据统计
                MobclickAgent.onEvent(this@MainActivity, "HuohuaCurriculum")
            }

            3 -> {
                ToastHelper.setColor(this@MainActivity, R.string.placeholder_on_other)
                bottomTabLayout.visibility = View.VISIBLE // 显示底部tab
                bottomLineView.visibility = View.VISIBLE // 显示底部tab

                // 显示教材Fragment
                if (ebookTabFragment == null) {
                    ebookTabFragment = EbookTabFragment()
                    transaction.add(R.id.fragment_container, ebookTabFragment!!)
                } else {
                    transaction.show(ebookTabFragment!!)
                }
                // 友盟数据统计
                MobclickAgent.onEvent(this@MainActivity, "HuohuaEbook")
            }

            4 -> {
                ToastHelper.setColor(this@MainActivity, R.string.placeholder_on_me)
                bottomTabLayout.visibility = View.VISIBLE // 显示底部tab
                bottomLineView.visibility = View.VISIBLE // 显示底部tab

                // 显示用户中心Fragment
                if (userCenterFragment == null) {
                    userCenterFragment = UserCenterFragment()
                    transaction.add(R.id.fragment_container, userCenterFragment!!)
                } else {
                    transaction.show(userCenterFragment!!)
                }
                // 友盟数据统计
                MobclickAgent.onEvent(this@MainActivity, "HuohuaUserCenter")
            }
        }

        // commitAllowingStateLoss lets the switch go through even after onSaveInstanceState. This
        // matters because showTab can run from the asynchronous XWalk callback or from EventBus at
        // any time.
        transaction.commitAllowingStateLoss()
    }


    /**
     * The callback runs only when the dialog reports a result: any non-positive result ends the
     * process at once. A positive result either takes the exit path (exit=true) or retries the
     * permission check (exit=false).
     */
    private fun showWarningDialog(exit: Boolean, message: String?) {
        val dialog = HuohuaWarnDialog(
            this,
            resources.getString(R.string.dialog_title_warning),
            message
        ) { result ->
            if (result != DialogResult.POSITIVE) {
                exitProcess(0)
            } else if (exit) {
                AppUtils.launchAppDetailsSettings()
            } else {
                checkPermissions()
            }
        }
        dialog.show()
    }

    /**
     * Ends by showing currentTab in both branches, right away when XWalk is disabled and from
     * onXWalkInitCompleted otherwise. A tab picked while initialization is pending is therefore
     * displayed once it finishes.
     */
    private fun initXWalk() {
        if (XWalkSupport.isAvailable()) {
            xWalkInitializer = XWalkInitializer(object : XWalkInitializer.XWalkInitListener {
                override fun onXWalkInitStarted() {
                    Logger.info(
                        TAG_WEBVIEW,
                        "XWalkInitializer onXWalkInitStarted"
                    )

                    // Initialization is asynchronous and may start after the user has left;
                    // cancelling here stops work that no live screen would use.
                    if (isFinishing || isDestroyed) {
                        // If MainActivity has been destroyed, cancel XWalkView initialization.
                        xWalkInitializer!!.cancelInit()
                    }
                }

                override fun onXWalkInitCancelled() {
                    Logger.error(
                        TAG_WEBVIEW,
                        "XWalkInitializer onXWalkInitCancelled"
                    )
                }

                override fun onXWalkInitFailed() {
                    Logger.error(
                        TAG_WEBVIEW,
                        "XWalkInitializer onXWalkInitFailed"
                    )
                }

                override fun onXWalkInitCompleted() {
                    // The completion callback can arrive after finish(), so xWalkReady is left
                    // false and no fragment transaction is made on a dead activity.
                    if (isFinishing || isDestroyed) {
                        xWalkReady = false
                        return
                    }
                    Logger.info(
                        TAG_WEBVIEW,
                        "XWalkInitializer onXWalkInitCompleted"
                    )
                    xWalkReady = true // 设置就绪状态
                    // XWalkView就绪后，显示当前Tab
                    showTab(currentTab)
                }
            }, this)
            // Starts the background initialization; the listener above receives the started,
            // cancelled, failed or completed callback.
            xWalkInitializer!!.initAsync()
        }
        else {
            xWalkReady = true // 不支持的情况下也设置为就绪状态
            // 不支持的情况下，直接显示Tab
            showTab(currentTab)
        }
    }

    override fun onTabSelected(checkedId: Int) {
        Logger.info(TAG_JS, "checkedChanged: 切换到" + "Tab " + checkedId)
        
        // The tab is recorded even when it is not shown yet. For example, choosing tab 3 before
        // XWalk is ready leaves currentTab = 3, and onXWalkInitCompleted then calls showTab(3).
        currentTab = checkedId
        
        // 检查XWalkView是否就绪，如果没有就绪则不执行showTab操作
        if (xWalkReady) {
            showTab(checkedId)
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        Logger.debug(TAG_JS,
                "dispatchKeyEvent: keyCode=" + event.keyCode +
                ", action=" + event.action +
                ", checkId=" + currentTab
            )

        // 处理返回键
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            Logger.info(TAG_JS, "检测到返回键，当前Tab: " + currentTab)
            // 根据当前Tab进行相应处理
            return when (currentTab) {
                1 -> {
                    // 首页返回处理
                    Logger.info(
                        TAG_JS,
                        "处理首页返回"
                    )
                    // The fragment answers through a callback. If it does not intercept, the base
                    // class back behaviour runs, and super@MainActivity skips this class's
                    // onBackPressed override so it cannot recurse.
                    homeFragment?.observeLoginState { intercept: Boolean ->
                        Logger.info(
                            TAG_JS,
                            "首页返回结果: intercept=" + intercept
                        )
                        if (!intercept) {
                            // 不拦截时执行默认的返回操作
                            super@MainActivity.onBackPressed()
                        }
                    }
                    // Returning true consumes the key even when homeFragment is null, in which
                    // case nothing happens.
                    true // 让Fragment处理返回键事件
                }

                2 -> {
                    // 微课Tab返回处理
                    Logger.info(
                        TAG_JS,
                        "处理微课返回"
                    )
                    microlectureFragment?.goBack { intercept: Boolean ->
                        Logger.info(
                            TAG_JS,
                            "微课返回结果: intercept=" + intercept
                        )
                        if (!intercept) {
                            // 不拦截时执行默认的返回操作
                            super@MainActivity.onBackPressed()
                        }
                    }
                    true // 让Fragment处理返回键事件
                }

                else -> {
                    // 其他Tab使用默认返回处理
                    Logger.info(
                        TAG_JS,
                        "其他Tab，使用默认返回处理"
                    )
                    // Tabs 3 and 4 pass the key on unchanged, so the normal key dispatch
                    // continues.
                    super.dispatchKeyEvent(event)
                }
            }
        }

        // 其他按键事件继续正常传播
        return super.dispatchKeyEvent(event)
    }

    /**
     * Only tabs 1 and 2 do anything here; for tabs 3 and 4 neither branch matches and the back
     * press has no effect.
     */
    override fun onBackPressed() {
        when (currentTab) {
            1 -> {
                // 首页返回处理
                Logger.info(
                    TAG_JS,
                    "处理首页返回"
                )
                homeFragment?.observeLoginState { intercept: Boolean ->
                    Logger.info(
                        TAG_JS,
                        "首页返回结果: intercept=" + intercept
                    )
                    if (!intercept) {
                        // 不拦截时执行默认的返回操作
                        super@MainActivity.onBackPressed()
                    }
                }
            }

            2 -> {
                // 微课Tab返回处理
                Logger.info(
                    TAG_JS,
                    "处理微课返回"
                )
                microlectureFragment?.goBack { intercept: Boolean ->
                    Logger.info(
                        TAG_JS,
                        "微课返回结果: intercept=" + intercept
                    )
                    if (!intercept) {
                        // 不拦截时执行默认的返回操作
                        super@MainActivity.onBackPressed()
                    }
                }
            }
        }
    }

    /**
     * Every launch starts MainService and registers on EventBus before the task-root check. A
     * second instance that is not the task root therefore finishes at once, and onDestroy
     * unregisters it but leaves the shared service running.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Logger.info(TAG_JS, "start:" + isTaskRoot)

        startService(Intent(this, MainService::class.java))
        EventBus.getDefault().register(this)
        if (!isTaskRoot) {
            finish()
            return
        }

        // Loads the native library named unity into the process; it must succeed before start-up
        // continues.
        System.loadLibrary("unity")

        mainViewModel = ViewModelProvider(this).get(MainViewModel::class.java)
        mainViewModel!!.checkPlayerUpdates()
        // Passing this activity's hashCode lets the helper close all other tracked activities
        // while keeping this one.
        ActivityTaskUtil.Companion.getInstance().finishOtherActivities(hashCode())

        if (!UserSession.isPrivacyAgreed()) {
            val dialog: Dialog = PrivacyProtocolDialog(this)
            // Content setup waits until the privacy dialog is dismissed in any way. Without
            // agreement stored, nothing else is built until then.
            dialog.setOnDismissListener { d -> initContent() }
            dialog.show()
        } else {
            initContent()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        Logger.info(TAG_JS, "destory()")
        // lifecycleHelper is null if the activity finished before initContent, so the safe call
        // avoids a crash then.
        lifecycleHelper?.dispose()
        EventBus.getDefault().unregister(this)
        // Stops the service started in onCreate and again in checkPermissions, except for a
        // duplicate instance that finished early.
        if (mainViewModel != null) {
            stopService(Intent(this, MainService::class.java))
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // 根据当前Tab进行相应返回处理
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Once homeFragment exists, back key events on tabs other than 1 and 2 are consumed
            // here and sent to onBackPressed; tabs 1 and 2 are handled on key-up in dispatchKeyEvent.
            if (homeFragment != null && currentTab != 1 && currentTab != 2) {
                onBackPressed()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Delivered on the main thread, so the view and fragment calls below are made on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReBackHomePageEvent(event: BackHomeEvent) {
        Logger.info(
            TAG_JS,
            "回到首页"
        )
        // Selecting tab 1 goes through onTabSelected, so the home fragment is shown only if XWalk
        // is ready; the reset calls below run only if that fragment was already created.
        bottomTabLayout.selectTab(1)
        // 回到首页
        if (homeFragment != null) {
            homeFragment!!.returnToHome()
            homeFragment!!.showHeader()
        }
    }

    /**
     * Re-checks permissions each time the activity returns from stopped until they are granted, so
     * the grant flow resumes when the user comes back.
     */
    override fun onRestart() {
        super.onRestart()
        if (!permissionGranted && ::bottomTabLayout.isInitialized) {
            checkPermissions()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabSwitchEvent(event: TabSwitchEvent?) {
        Logger.info(
            TAG_JS,
            "onTabSwitchEvent()"
        )
        val targetTab = event?.tab
        val contentID= event?.contentId

        // A null event or a null tab is ignored, and so is any tab string not listed below.
        if (targetTab == null){
            return
        }

        when (targetTab) {
            "myCurriculum" -> {
                Logger.debug(TAG, "切换至备课网盘")
                // Tab switches use bottomTabLayout.selectTab, so they take the same path as a user
                // click through onTabSelected.
                bottomTabLayout.selectTab(2)
            }
            "bookcase" -> {
                Logger.debug(TAG, "切換至书架")
                bottomTabLayout.selectTab(3)
                Logger.debug(TAG, "教参id为： $contentID")
                // Without a content id the event only switches to the e-book tab; with one, the
                // e-book detail screen also opens for that id.
                if (contentID == null){
                    return
                }
                Logger.debug(TAG, "切換至教参详情")
                val it = Intent(this, EbookDetailActivity::class.java)
                it.putExtra(EbookDetailActivity.getEbookIdExtra(), contentID)
                startActivity(it)
                overridePendingTransition(R.anim.slide_in_right, R.anim.no_anim)
            }
            "usercenter" -> {
                Logger.debug(TAG, "切换至个人中心")
                bottomTabLayout.selectTab(4)
            }
            "recharge" -> {
                Logger.debug(TAG, "切换至充值中心")
                bottomTabLayout.selectTab(4)
                // The tab is switched to 4 before the credit screen opens, so the user center is
                // what shows when the user comes back.
                startActivityForResult(Intent(this, CreditActivity::class.java), 305)
                this.overridePendingTransition(R.anim.slide_in_right, R.anim.no_anim)
            }
            "vip" -> {
                Logger.debug(TAG, "切换至vip")
                bottomTabLayout.selectTab(4)
                val it = Intent(this, FragmentActivity::class.java)
                it.putExtra("title", "会员中心")
                it.putExtra("fragment", "vip")
                val bundle = Bundle()
                // The VIP page URL is built from the current saved token when the event arrives,
                // and passed to FragmentActivity together with the vip fragment key and title.
                bundle.putString("url", URLHelper.getVipUrl("component", UserSession.getToken()))
                it.putExtras(bundle)
                startActivity(it)
                this.overridePendingTransition(R.anim.slide_in_right, R.anim.no_anim)
            }
            "homepage" -> {
                bottomTabLayout.selectTab(1)
            }
        }
    }


    companion object {
        /**
         * Log tags: TAG is used for tab-switch events, TAG_JS for lifecycle, key and back
         * handling, and TAG_WEBVIEW for the XWalk callbacks.
         */
        private const val TAG = "com.garvebex.huohua"
        private const val TAG_JS = "com.garvebex.huohua.js"
        private const val TAG_WEBVIEW = "com.garvebex.huohua.ui.widget.webview"
    }

}
