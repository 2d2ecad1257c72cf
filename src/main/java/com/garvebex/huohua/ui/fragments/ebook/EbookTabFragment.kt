/*
 * Shows the user's ebooks in a grid and lets each tile open, pause, download or show details
 * depending on its download state. The list comes from EbookTabViewModel. For a logged-in user it
 * is then overlaid with local database records, and that overlay is re-observed after each
 * non-empty load. Setup must run in order: views, then the adapter, then the view model observers,
 * then the first load. This is because observer callbacks write into the adapter. EventBus login
 * and logout events reload the list or reset the tiles while the view exists.
 */
package com.garvebex.huohua.ui.fragments.ebook

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.garvebex.huohua.App
import com.garvebex.huohua.R
import com.garvebex.huohua.core.db.AppDataBase
import com.garvebex.huohua.core.db.entity.Ebook
import com.garvebex.huohua.ui.adapter.EbookTabAdapter
import com.garvebex.huohua.ui.dialog.HuohuaConfirmDialog
import com.garvebex.huohua.ui.dialog.HuohuaDropWifiWarnDialog
import com.garvebex.huohua.ui.ebook.EBookPlayerActivity
import com.garvebex.huohua.ui.ebook.EbookExerciseActivity
import com.garvebex.huohua.ui.fragments.base.HuohuaBaseFragment
import com.garvebex.huohua.ui.recommend.EbookDetailActivity
import com.garvebex.huohua.ui.widget.GridSpacingItemDecoration
import com.garvebex.huohua.viewmodel.EbookTabViewModel
import app.oss.download.ComponentUrlBuilder
import app.oss.download.DialogResult
import app.oss.download.DialogResultListener
import io.reactivex.Observable
import app.oss.download.EbookOssManager
import app.oss.download.EbookStorage
import app.oss.download.LoginEvent
import app.oss.download.LogoutEvent
import app.oss.download.NetworkUtils
import io.reactivex.schedulers.Schedulers
import app.oss.download.StatusLayoutHelper
import app.oss.download.ToastUtil
import app.oss.download.UserSession
import org.apache.commons.io.FileUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Collections

/**
 * 书本页Fragment
 */
class EbookTabFragment : HuohuaBaseFragment() {

    /**
     * The adapter's data list is the working list: logout, local merges and sorting all mutate it
     * in place and then hand it back to the adapter.
     */
    private var adapter: EbookTabAdapter? = null
    private var viewModel: EbookTabViewModel? = null
    
    // 本地数据观察
    private var ebookLiveData: LiveData<List<Ebook>>? = null

    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var statusLayout: StatusLayoutHelper? = null
    /**
     * Root view used as the host when the empty-state layout is shown.
     */
    private var container: RelativeLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registration here is paired with unregistration in onDestroyView, so events are only
        // delivered while the view hierarchy exists.
        EventBus.getDefault().register(this)
        return inflater.inflate(R.layout.ebook_fragment_tab, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLogout(action: LogoutEvent) {
        // On logout every tile's ossStatus is set to 0 and the adapter's per-md5 progress entries
        // are cleared, so no tile keeps a downloaded or in-progress state.
        val ebooks: MutableList<Ebook> = adapter!!.data
        if (ebooks.size != 0) {
            for (ebook in ebooks) {
                ebook.ossStatus = 0
            }
            adapter?.replaceData(ebooks)
        }
        adapter?.clearVersions()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventLogin(action: LoginEvent) {
        // Logging in reloads the list, which will re-attach the local record observer for the new
        // user id.
        refreshEbooks()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        statusLayout = StatusLayoutHelper()
        container = view.findViewById(R.id.container)

        swipeRefreshLayout = view.findViewById(R.id.ebook_swiperefreshlayout)
        recyclerView = view.findViewById(R.id.ebook_rv)

        setupRefresh()
        setupRecyclerView()
        initViewModel()
        refreshEbooks()
    }

    private fun initViewModel() {
        // The view model is scoped to the fragment, but both observers use viewLifecycleOwner, so
        // they are dropped when the view is destroyed.
        viewModel = ViewModelProvider(this).get(EbookTabViewModel::class.java)
        
        // 观察书本列表
        viewModel?.getEbooksLiveData()?.observe(viewLifecycleOwner) { ebooks ->
            onEbooksLoaded(ebooks)
        }

        // 观察单本书的状态更新
        viewModel?.getUpdateLiveData()?.observe(viewLifecycleOwner) { versionPair ->
            val md5 = versionPair!!.first!!
            // Each update is an (md5, value) pair. The second value is converted to Int and stored
            // in the adapter under the book's md5.
            val downloadProgress = versionPair.second.toInt()
            adapter?.putVersion(md5, downloadProgress)
        }
    }
    
    /**
     * 处理ebook数据加载完成的情况
     */
    private fun onEbooksLoaded(ebooks: List<Ebook>?) {
        // The refresh spinner is stopped whatever the result, including on null or empty lists.
        swipeRefreshLayout?.isRefreshing = false
        if (ebooks != null && !ebooks.isEmpty()) {
            statusLayout!!.hideStatus()
            adapter?.setNewData(ebooks.toMutableList())
            
            // 重新注册本地数据观察者
            ebookLiveData?.removeObservers(this)
            // Local records are only observed for a logged-in user. Otherwise the list keeps the
            // remote data and no local observer is attached.
            if (UserSession.isLoggedIn()) {
                ebookLiveData = AppDataBase.getInstance()!!.ebookDao()
                    .getAllEbook(UserSession.getUserId())
                // This observer is bound to the fragment's own lifecycle, not the view's. It is
                // removed explicitly before every reload and re-registration.
                ebookLiveData?.observe(this) { localEbooks ->
                    updateAdapterData(localEbooks)
                }
            }
        } else {
            // A null or empty result shows the empty state. Its action retries the load.
            statusLayout!!.showEmpty(R.string.empty_look_recommend, R.drawable.btn_default_empty, container!!) {
                refreshEbooks()
            }
        }
    }
    
    private fun updateAdapterData(localEbooks: List<Ebook>?) {
        val ebooks = adapter!!.data
        // Nothing to merge until the remote list has loaded.
        if (ebooks.size == 0) return
        
        // With no local records, or after logout, every tile falls back to status 0.
        if (localEbooks == null || localEbooks.isEmpty() || !UserSession.isLoggedIn()) {
            ebooks.forEach { it.ossStatus = 0 }
            adapter?.replaceData(ebooks)
            return
        }
        
        // 用本地记录替换列表中相同bookId的条目
        for (ossEbook in localEbooks) {
            var remoteEbook: Ebook? = null
            var index = -1
            // The loop does not stop at the first match, so every entry with the same bookId is
            // replaced. For example, remote ids [a, b] with a local record for b leave index 1
            // holding the local b and its stored ossStatus.
            for (i in ebooks.indices) {
                if (ebooks[i].bookId == ossEbook.bookId) {
                    remoteEbook = ossEbook
                    index = i
                    ebooks[i] = ossEbook
                }
            }
            if (remoteEbook == null) {
                ossEbook.ossStatus = 0
            }
        }
        // Sorting happens in place on the adapter's list before it is handed back, so display
        // order follows updateTime and not the remote order.
        Collections.sort(ebooks, UpdateTimeComparator())
        adapter?.replaceData(ebooks)
    }
    
    /**
     * Descending by updateTime. Entries without a time sort after those with one.
     */
    private class UpdateTimeComparator : Comparator<Ebook> {
        override fun compare(o1: Ebook, o2: Ebook): Int {
            // Given two entries with times, o2.compareTo(o1) is positive when o1 is older, so o1
            // sorts after o2. An entry with no time returns 1 against a timed one and sinks to the
            // end.
            return if (o1.updateTime == null) (if (o2.updateTime == null) 0 else 1)
            else if (o2.updateTime == null) -1
            else o2.updateTime!!.compareTo(o1.updateTime!!)
        }
    }

    fun showDeleteConfirm(ebook: Ebook) {
        val dialog = HuohuaConfirmDialog(
            activity!!,
            R.string.ebook_delete_tip,
            R.string.btn_text_cancel,
            R.string.delete,
            DialogResultListener { result ->
                if (result === DialogResult.POSITIVE) {
                    // Deletion only runs on the positive button. Cancel or dismiss leaves the book
                    // untouched.
                    deleteEbook(ebook)
                }
            }
        )
        dialog.show()
    }

    private fun setupRefresh() {
        swipeRefreshLayout?.setColorSchemeResources(
            android.R.color.holo_blue_light, android.R.color.holo_red_light,
            android.R.color.holo_orange_light, android.R.color.holo_green_light
        )
        // A pull-to-refresh goes through the same path as the initial load.
        swipeRefreshLayout?.setOnRefreshListener { refreshEbooks() }
    }

    private fun refreshEbooks() {
        // The local observer is detached until the next non-empty load re-attaches it.
        ebookLiveData?.removeObservers(this)
        // Results come back through the view model's list LiveData into onEbooksLoaded.
        viewModel?.loadEbooks()
    }

    private fun setupRecyclerView() {
        // When App.mainProcessFlag is true the grid has five columns; otherwise it has two.
        if (App.mainProcessFlag) {
            setupFiveColumnLayout()
        } else {
            setupTwoColumnLayout()
        }
        // The adapter starts with no data; the first loaded list is set through setNewData.
        adapter = EbookTabAdapter(activity!!, this, R.layout.ebook_item_ebooktab, null)
        adapter!!.setOnItemClickListener { _, _, position ->
            val ebook = adapter!!.data[position]
            // 按下载状态决定打开、暂停、下载或查看详情
            if (2 == ebook.ossStatus) {
                if (ebook.type == "ebook") {
                    // Status 2 opens content: type "ebook" opens the player and any other type
                    // opens the exercise screen.
                    openPlayer(ebook)
                } else {
                    openExercise(ebook)
                }
            } else if (ebook.ossStatus == 1 && ebook.zipStatus != 1) {
                // Status 1 pauses the transfer, but only when zipStatus is not 1. Status 1 with
                // zipStatus 1 falls through every branch and does nothing.
                EbookOssManager.instance.pauseEbook(ebook)
            } else if (ebook.ossStatus == 5
                || ebook.ossStatus == 4
                || ebook.ossStatus == 3
            ) {
                // Statuses 3, 4 and 5 start a download through the network checks in
                // downloadEbook.
                downloadEbook(ebook)
            } else if (0 == ebook.ossStatus) {
                // Status 0 opens the detail screen for the book id. Any status not listed here
                // ignores the tap.
                openEbookDetail(ebook)
            }
        }
        recyclerView?.adapter = adapter
    }

    private fun setupTwoColumnLayout() {
        recyclerView?.overScrollMode = View.OVER_SCROLL_NEVER
        val layoutManager = GridLayoutManager(context, 2)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.setHasFixedSize(true)
        recyclerView?.isVerticalScrollBarEnabled = false
        recyclerView?.itemAnimator = DefaultItemAnimator()
        val decoration = GridSpacingItemDecoration(
            2,
            resources.getDimensionPixelSize(R.dimen.ebook_grid_spacing),
            resources.getDimensionPixelSize(R.dimen.ebook_grid_edge_spacing),
            true
        )
        recyclerView?.addItemDecoration(decoration)
    }

    private fun setupFiveColumnLayout() {
        recyclerView?.overScrollMode = View.OVER_SCROLL_NEVER
        val layoutManager = GridLayoutManager(context, 5)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.setHasFixedSize(true)
        recyclerView?.itemAnimator = DefaultItemAnimator()
        recyclerView?.isVerticalScrollBarEnabled = false
        val decoration = GridSpacingItemDecoration(
            5,
            resources.getDimensionPixelSize(R.dimen.five_line_half_margin),
            resources.getDimensionPixelSize(R.dimen.five_line_margin),
            true
        )
        recyclerView?.addItemDecoration(decoration)
    }

    private fun openEbookDetail(ebook: Ebook) {
        val it = Intent(activity, EbookDetailActivity::class.java)
        it.putExtra(EbookDetailActivity.getEbookIdExtra(), ebook.bookId)
        activity!!.startActivity(it)
        (context as Activity).overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    private fun openPlayer(temp: Ebook) {
        val it = Intent(context, EBookPlayerActivity::class.java)
        // The player is given a file URL built from ComponentUrlBuilder's baseUrl, together with
        // the Ebook and an orientation flag of 0.
        it.putExtra("url", "file://" + ComponentUrlBuilder.getInstance().baseUrl)
        it.putExtra("data", temp)
        it.putExtra("SCREEN_ORIENTATION", 0)
        context!!.startActivity(it)
        (context as Activity).overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    private fun openExercise(temp: Ebook) {
        val intent = Intent(context, EbookExerciseActivity::class.java)
        intent.putExtra(
            "url",
            "file://" + EbookStorage.companion.getInstance().getIndexFile(temp.md5 ?: "")
        )
        intent.putExtra("data", temp)
        context!!.startActivity(intent)
        (context as Activity).overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    fun downloadEbook(data: Ebook) {
        // Without a network connection the user only sees a toast and nothing is queued.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.showToast(R.string.connect_network_first)
            return
        }
        // On Wi-Fi the download starts at once. On any other network it starts only after the user
        // confirms in the warning dialog.
        if (NetworkUtils.isWifi(context)) {
            EbookOssManager.instance.downloadSilently(data)
        } else {
            HuohuaDropWifiWarnDialog(
                activity!!, DialogResultListener { result ->
                    if (result === DialogResult.POSITIVE) {
                        EbookOssManager.instance.downloadSilently(data)
                    }
                }).show()
        }
    }

    fun extractEbook(ebook: Ebook) {
        // Only zipStatus 3 triggers EbookOssManager.download; any other value does nothing.
        if (3 == ebook.zipStatus) {
            EbookOssManager.instance.download(ebook)
        }
    }

    fun deleteEbook(ebook: Ebook) {
        // The tile is marked status 0 and saved before the records are removed, and the adapter is
        // notified so the tile redraws immediately.
        ebook.ossStatus = 0
        AppDataBase.getInstance()?.ebookDao()?.updateEbook(ebook)
        (recyclerView?.adapter as EbookTabAdapter).notifyDataSetChanged()
        val userId = UserSession.getUserId()
        EbookOssManager.instance.resetEbookStatus(ebook)
        // The book row, its break point and its oss record are all deleted for the current user
        // id. These calls run on the calling thread.
        AppDataBase.getInstance()!!.ebookDao().deleteEbook(ebook.bookId!!, userId)
        AppDataBase.getInstance()!!.ebookBreakPointDao().deleteEBookBreakPoint(userId, ebook.bookId!!)
        AppDataBase.getInstance()!!.ossRecordDao().deleteOssRecord(userId, ebook.bookId!!)
        // The book's md5 directory is deleted on the IO scheduler. Failures are only printed and
        // do not reach the user.
        Observable.create<Unit> {
            val dir = EbookStorage.companion.getInstance().getOrCreateMd5Dir(ebook.md5!!, false)
            FileUtils.deleteDirectory(dir)
        }
            .subscribeOn(Schedulers.io())
            .subscribe({}, { it.printStackTrace() })
    }

    fun updateDownloadProgress(temp: Ebook, downloadProgress: Int) {
        // Passes the book and the progress value straight to EbookOssManager.redownload.
        EbookOssManager.instance.redownload(temp, downloadProgress)
    }
}
