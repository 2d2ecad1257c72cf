/*
 * Lets the user choose study preferences: a school level, a subject within it and, in press mode,
 * a press, each shown as a row of tappable chips in a FlexboxLayout. onCreate restores the saved
 * choice from UserPrefs JSON and then takes one of two paths. When logged out it renders a fixed
 * list of levels and loads that level's subjects. When logged in it loads the server favorite,
 * which triggers loading every subject grouped by level. LiveData observers rebuild the chips, and
 * every click or observer writes into the shared userFavorite, which the OK and skip buttons
 * persist and broadcast as a FavorChangedEvent.
 */
package com.garvebex.huohua.ui.setting

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.oss.download.DensityUtils
import app.oss.download.FavorChangedEvent
import app.oss.download.GsonHolder
import app.oss.download.SubjectItem
import app.oss.download.ToastUtil
import app.oss.download.UserSession
import com.google.android.flexbox.FlexboxLayout
import com.garvebex.huohua.R
import com.garvebex.huohua.entities.UserFavorite
import com.garvebex.huohua.ui.activities.HuohuaBaseActivity
import com.garvebex.huohua.ui.widget.CheckBox
import com.garvebex.huohua.viewmodel.FavorViewModel
import org.greenrobot.eventbus.EventBus

class FavoriteActivity : HuohuaBaseActivity() {
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    private lateinit var btnOk: TextView
    private lateinit var btnSkip: TextView

    /**
     * Each of these holds the chip currently highlighted in its group, so that a click can reset
     * that chip to the plain grey style before styling the new one; it is null after its group is
     * rebuilt and before anything matches.
     */
    private var selectedSchoolLevelView: TextView? = null
    private var selectedSubjectView: TextView? = null
    private var selectedPressView: TextView? = null

    /**
     * Shared selection state, mutated by chip clicks, mode switches and observers, and replaced
     * wholesale when the server favorite arrives; it is what OK saves.
     */
    private var userFavorite: UserFavorite = UserFavorite()

    /**
     * Read from the "navigation" extra; the value 1 shows the skip button and hides back, and any
     * other value keeps the default layout.
     */
    private var navigationMode: Int = 2 // 默认是2，无跳过按钮；1是有跳过按钮

    private lateinit var mViewModel: FavorViewModel

    /**
     * Every exit path (back, skip, OK, successful save) goes through here, so all of them get the
     * same slide-out animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_favorite)

        // 从 Intent 中获取 navigationMode
        navigationMode = intent.getIntExtra("navigation", 2)

        // 返回按钮
        findViewById<View>(R.id.btnBack)!!.setOnClickListener {
            onBackClicked(it)
        }

        findViewById<TextView>(R.id.tvTitle)!!.text = "偏好设置"

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)!!
        // The spinner is started before any load; the error, subjectsBySchoolLevel, favorite and
        // subjectList observers are what turn it off again.
        swipeRefreshLayout.isRefreshing = true // 进入页面时直接显示加载中
        setupSwipeRefresh()

        // These lateinit views must be bound here, before any listener or observer can touch them,
        // or access throws UninitializedPropertyAccessException.
        checkboxKnowledge = findViewById(R.id.checkbox_knowledge)!!
        checkboxPress = findViewById(R.id.checkbox_press)!!
        flewSchoolLevel = findViewById(R.id.flew_schoolLevel)!!
        flewSubject = findViewById(R.id.flew_subject)!!
        flewPress = findViewById(R.id.flew_press)!!
        btnOk = findViewById(R.id.btn_ok)!!
        btnSkip = findViewById(R.id.btn_skip)!!
        txtKnowledge = findViewById(R.id.txt_knowledge)!!
        txtPresse = findViewById(R.id.txt_press)!!
        // 显示或隐藏按钮
        if (navigationMode == 1) {
            btnSkip.visibility = View.VISIBLE
            findViewById<View>(R.id.btnBack)!!.visibility = View.GONE
        }
        btnSkip.setOnClickListener {
            onSkipClicked(it)
        }

        // 设置监听器
        checkboxKnowledge.setOnClickListener {
            onKnowledgeCheckClicked(it)
        }
        checkboxPress.setOnClickListener {
            onPressCheckClicked(it)
        }
        txtKnowledge.setOnClickListener {
            onKnowledgeTextClicked(it)
        }
        txtPresse.setOnClickListener {
            onPressTextClicked(it)
        }
        btnOk.setOnClickListener {
            onOkClicked(it)
        }
        // 初始化用户偏好
        val schoolLevels = arrayListOf("高中", "初中", "小学")

        val favoriteString = UserSession.getFavoriteSetting()
        // Gson yields null for a null or empty stored string, in which case the default object is
        // kept and given the first level in the list as its school level.
        val favorite = GsonHolder.instance.json().fromJson(favoriteString, UserFavorite::class.java)
        if (favorite != null) {
            userFavorite = favorite
        } else {
            userFavorite.schoolLevel = schoolLevels[0]
        }

        // 初始化ViewModel
        setupViewModel()

        // 如果未登录，先渲染学段，再拉取当前学段的科目
        if (!UserSession.isLoggedIn()) {
            // Logged out: the level chips come from the fixed list; populateSchoolLevels itself
            // calls loadSubjects for the matching level, and the call below asks again for the
            // current level.
            populateSchoolLevels(schoolLevels)
            userFavorite.schoolLevel?.let {
                mViewModel.loadSubjects(it)
            }
        } else {
            // 已登录：获取用户偏好
            mViewModel.loadFavorSetting(UserSession.getUserId())
        }
    }

    private fun setupViewModel() {
        mViewModel = ViewModelProvider(this).get(FavorViewModel::class.java)
        mViewModel.errorMessage.observe(this) { err ->
            ToastUtil.show(err)
            swipeRefreshLayout.isRefreshing = false
        }

        // 观察获取指定学段科目数据的LiveData
        mViewModel.subjectsBySchoolLevel.observe(this) { subjects ->
            swipeRefreshLayout.isRefreshing = false // 停止刷新动画
            populateSubjects(subjects, userFavorite.subject)
        }

        // Any value on message is handled as a finished save: the current selection is stored
        // locally, broadcast and the screen closed. This is how the logged-in OK path completes.
        mViewModel.message.observe(this) {
            userFavorite.press = userFavorite.press
            userFavorite.subject = userFavorite.subject
            userFavorite.schoolLevel = userFavorite.schoolLevel
            userFavorite.searchType = userFavorite.searchType
            UserSession.saveFavorite(userFavorite)
            EventBus.getDefault().post(FavorChangedEvent(userFavorite))
            ToastUtil.show("偏好设置成功")
            finish()
        }

        // Rebuilds the press chips. A null or empty list leaves the group empty and
        // userFavorite.press untouched.
        mViewModel.pressList.observe(this) { presses ->
            flewPress.removeAllViews()
            selectedPressView = null
            if (!presses.isNullOrEmpty()) {
                for (press in presses) {
                    val tv = TextView(this).apply {
                        textSize = 16f
                        text = press
                        gravity = Gravity.CENTER
                        // Restores the saved press if it appears in the new list.
                        if (userFavorite.press == press) {
                            userFavorite.press = press
                            selectedPressView = this
                            background = createSelectedBackground()
                            selectedPressView?.setTextColor(resources.getColor(R.color.colorPrimary))
                        }
                        // On tap, the old highlighted press is reset to plain grey and this one is
                        // styled and stored.
                        setOnClickListener {
                            // 设置状态
                            userFavorite.press = press

                            // 清除之前选中项
                            selectedPressView?.apply {
                                background = null
                                setTextColor(Color.parseColor("#333333"))
                            }

                            // 设置当前选中项
                            selectedPressView = this as TextView

                            // 设置选中样式
                            this.setBackgroundDrawable(createSelectedBackground())
                            selectedPressView?.setTextColor(resources.getColor(R.color.colorPrimary))
                        }

                        setPadding(DensityUtils.dp(8), 0, DensityUtils.dp(8), 0)
                    }
                    flewPress.addView(
                        tv,
                        FlexboxLayout.LayoutParams(
                            FlexboxLayout.LayoutParams.WRAP_CONTENT,
                            DensityUtils.dp(24)
                        )
                    )
                    // The params object handed to addView is the one the view keeps, so setting
                    // margins on it afterwards still gives each chip an 8dp right and 12dp bottom
                    // gap.
                    val params = tv.layoutParams as FlexboxLayout.LayoutParams
                    params.setMargins(0, 0, DensityUtils.dp(8), DensityUtils.dp(12))
                }
                // 默认选择第一个
                if (selectedPressView == null && flewPress.childCount > 0) {
                    userFavorite.press = presses[0]

                    selectedPressView = flewPress.getChildAt(0) as TextView?
                    selectedPressView?.background = createSelectedBackground()
                    selectedPressView?.setTextColor(resources.getColor(R.color.colorPrimary))
                }
            }
        }

        mViewModel.favorite.observe(this) { favorite ->
            swipeRefreshLayout.isRefreshing = false
            // Clearing the level chips first matters because refreshData can call loadFavorSetting
            // again; without it, the subjectList observer would append a second set of levels.
            flewSchoolLevel.removeAllViews()
            UserSession.saveFavorite(favorite)

            // 加载所有学段-科目
            mViewModel.loadAllSubjects()
            // From here on, userFavorite is the server object, so the subjectList observer matches
            // levels and subjects against it.
            userFavorite = favorite!!
            // 0 means knowledge mode, and 1 means press mode, which loads presses for the saved
            // level and subject; any other value leaves the checkboxes untouched.
            when (favorite.searchType) {
                0 -> {
                    checkboxKnowledge.isChecked = true
                    checkboxPress.isChecked = false
                    // 清除出版社视图
                    flewPress.removeAllViews()
                }

                1 -> {
                    checkboxKnowledge.isChecked = false
                    checkboxPress.isChecked = true
                    // 根据选中的学段和科目加载出版社
                    mViewModel.loadPresses(
                        userFavorite.schoolLevel ?: "",
                        userFavorite.subject ?: "",
                    )
                }
            }
        }

        // 学段-科目分组
        mViewModel.subjectList.observe(this) { subjectsGroup ->
            swipeRefreshLayout.isRefreshing = false
            subjectsGroup?.let {
                // 成功后渲染学段与科目
                val grouped = it.asSequence()
                val map = LinkedHashMap<String, MutableList<SubjectItem>>()
                for (siIt in grouped) {
                    val list = map.getOrPut(siIt.schoolLevel) { mutableListOf() }
                    list.add(siIt)
                }

                // Each group becomes one level chip; the chip equal to the saved level also
                // renders its subjects immediately.
                map.forEach { (level, list) ->
                    addSchoolLevelView(level, userFavorite.schoolLevel ?: "", list)
                }
            }
        }
    }

    private fun setupSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_light,
            android.R.color.holo_red_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_green_light
        )

        // Pull-to-refresh reloads through the same path that the first load used.
        swipeRefreshLayout.setOnRefreshListener {
            refreshData()
        }
    }

    /**
     * Logged in, this reloads the favorite, which rebuilds everything through the favorite
     * observer; logged out, it reloads only the current level's subjects, sending an empty string
     * if no level is set.
     */
    private fun refreshData() {
        val isLoggedIn = UserSession.isLoggedIn()
        // 如果已登录，再次拉取偏好；未登录，再次拉取当前学段的科目
        if (isLoggedIn) {
            val userId = UserSession.getUserId()
            mViewModel.loadFavorSetting(userId)
        } else {
            mViewModel.loadSubjects(userFavorite.schoolLevel ?: "")
        }
    }

    private fun onBackClicked(v: View) {
        finish()
    }

    /**
     * Saves a new favorite without calling the view model, copying level, subject and searchType
     * and filling fixed defaults when the level or subject is empty; press is not copied, so it
     * keeps UserFavorite's default.
     */
    private fun onSkipClicked(v: View) {
        val tempFavorite = UserFavorite()

        // 检查 schoolLevel 是否为空
        if (TextUtils.isEmpty(userFavorite.schoolLevel)) {
            tempFavorite.schoolLevel = "高中"
        } else {
            tempFavorite.schoolLevel = userFavorite.schoolLevel
        }

        // 检查 subject 是否为空
        if (TextUtils.isEmpty(userFavorite.subject)) {
            tempFavorite.subject = "高中数学"
        } else {
            tempFavorite.subject = userFavorite.subject
        }
        tempFavorite.searchType = userFavorite.searchType
        // 保存用户偏好设置
        UserSession.saveFavorite(tempFavorite)
        EventBus.getDefault().post(FavorChangedEvent(tempFavorite))

        finish()
    }

    /**
     * Bound in onCreate; any access earlier throws.
     */
    private lateinit var checkboxKnowledge: CheckBox
    private lateinit var checkboxPress: CheckBox
    private lateinit var flewSchoolLevel: FlexboxLayout
    private lateinit var flewSubject: FlexboxLayout
    private lateinit var flewPress: FlexboxLayout
    private lateinit var txtKnowledge: TextView
    private lateinit var txtPresse: TextView

    /**
     * The checkbox and its label both route to the same mode switch.
     */
    private fun onKnowledgeCheckClicked(v: View) {
        selectKnowledgeMode()
    }

    private fun onPressCheckClicked(v: View) {
        selectPressMode()
    }

    private fun onKnowledgeTextClicked(v: View) {
        selectKnowledgeMode()
    }

    private fun onPressTextClicked(v: View) {
        selectPressMode()
    }

    /**
     * Logged in, the save is delegated and the screen stays open until the message observer fires;
     * on failure, errorMessage shows a toast instead. Logged out, the four fields are copied into
     * a fresh object, saved locally, broadcast and the screen finishes at once.
     */
    private fun onOkClicked(v: View) {
        if (UserSession.isLoggedIn()) {
            // 保存当前用户偏好
            mViewModel.saveFavor(userFavorite)
        } else {
            val tempFavorite = UserFavorite()

            tempFavorite.schoolLevel = userFavorite.schoolLevel

            tempFavorite.subject = userFavorite.subject

            tempFavorite.searchType = userFavorite.searchType

            tempFavorite.press = userFavorite.press
            // 保存用户偏好设置
            UserSession.saveFavorite(tempFavorite)

            EventBus.getDefault().post(FavorChangedEvent(tempFavorite))

            finish()
        }

    }
    /**
     * This acts only on a real switch, so tapping the already-checked mode does nothing. The press
     * chips are removed, but userFavorite.press keeps its value.
     */
    private fun selectKnowledgeMode() {
        if (!checkboxKnowledge.isChecked) {
            checkboxKnowledge.isChecked = true
            checkboxPress.isChecked = false
            userFavorite.searchType = 0
            // 清除出版社视图
            flewPress.removeAllViews()
        }
    }

    /**
     * On switching into press mode, presses are requested for the current level and subject, with
     * empty strings when either is unset; the pressList observer then draws them.
     */
    private fun selectPressMode() {
        if (!checkboxPress.isChecked) {
            checkboxPress.isChecked = true
            checkboxKnowledge.isChecked = false
            userFavorite.searchType = 1
            // 根据选中的学段、科目加载相应的出版社
            userFavorite.press = userFavorite.press
            mViewModel.loadPresses(
                userFavorite.schoolLevel ?: "",
                userFavorite.subject ?: "",
            )
        }
    }

    /**
     * A fresh drawable is built for each chip: white fill, all four corners rounded 12dp (the
     * array holds an x and a y radius per corner, hence eight values) and a 1dp colorPrimary
     * border.
     */
    private fun createSelectedBackground(): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.setColor(Color.WHITE)
        drawable.setCornerRadii(
            floatArrayOf(
                DensityUtils.dp(12).toFloat(),
                DensityUtils.dp(12).toFloat(),
                DensityUtils.dp(12).toFloat(),
                DensityUtils.dp(12).toFloat(),
                DensityUtils.dp(12).toFloat(),
                DensityUtils.dp(12).toFloat(),
                DensityUtils.dp(12).toFloat(),
                DensityUtils.dp(12).toFloat(),
            )
        )
        drawable.setStroke(DensityUtils.dp(1), resources.getColor(R.color.colorPrimary))
        return drawable
    }

    /**
     * Used only when logged out: one chip per fixed level, the saved level highlighted with its
     * subjects requested, then the checkboxes synced to searchType.
     */
    private fun populateSchoolLevels(schoolLevels: List<String>) {
        for (schoolLevel in schoolLevels) {
            val tv = TextView(this).apply {
                textSize = 16f
                text = schoolLevel
                gravity = Gravity.CENTER


                if (schoolLevel == userFavorite.schoolLevel) {
                    userFavorite.schoolLevel = schoolLevel

                    selectedSchoolLevelView = this

                    background = createSelectedBackground()
                    selectedSchoolLevelView?.setTextColor(resources.getColor(R.color.colorPrimary))

                    // 恢复该学段下的科目选择
                    mViewModel.loadSubjects(userFavorite.schoolLevel ?: "")
                } else {
                    background = null
                    setTextColor(Color.parseColor("#333333"))
                }
                // A level tap moves the highlight, clears presses if press mode is on, then
                // requests the new level's subjects, which reload the presses once they arrive.
                setOnClickListener {
                    // 设置当前选中状态
                    userFavorite.schoolLevel = schoolLevel

                    // 清除之前的选中状态
                    selectedSchoolLevelView?.apply {
                        background = null
                        setTextColor(Color.parseColor("#333333"))
                    }

                    // 设置当前选中状态
                    selectedSchoolLevelView = this as TextView

                    // 设置背景
                    (this).background = createSelectedBackground()
                    selectedSchoolLevelView?.setTextColor(resources.getColor(R.color.colorPrimary))

                    // 清除旧出版社，待该学段科目加载后再加载出版社
                    if (checkboxPress.isChecked) {
                        flewPress.removeAllViews()
                    }

                    // 加载科目数据
                    mViewModel.loadSubjects(userFavorite.schoolLevel ?: "")
                }
            }


            // Level chips have a fixed size of 60dp by 24dp, unlike press chips, which wrap their
            // text.
            flewSchoolLevel.addView(
                tv,
                FlexboxLayout.LayoutParams(
                    DensityUtils.dp(60),
                    DensityUtils.dp(24)
                )
            )
            val params = tv.layoutParams as FlexboxLayout.LayoutParams
            params.setMargins(0, 0, DensityUtils.dp(8), DensityUtils.dp(12))

        }

        // 如果没有本地保存的学段，默认选择第一个
        if (TextUtils.isEmpty(userFavorite.schoolLevel)) {
            userFavorite.schoolLevel = schoolLevels[0]
            userFavorite.searchType = 0

            selectedSchoolLevelView = flewSchoolLevel.getChildAt(0) as TextView?
            selectedSchoolLevelView?.background = createSelectedBackground()
            selectedSchoolLevelView?.setTextColor(resources.getColor(R.color.colorPrimary))

        }

        // Any non-zero searchType counts as press mode here.
        when (userFavorite.searchType) {
            0 -> {
                checkboxKnowledge.setChecked(true, false)
                checkboxPress.setChecked(false, false)
            }

            else -> {
                checkboxKnowledge.setChecked(false, false)
                checkboxPress.setChecked(true, false)
            }
        }
    }

    /**
     * Used only when logged in: the subjects for this level are already in memory, so tapping the
     * chip repopulates subjects without a network call.
     */
    private fun addSchoolLevelView(
        schoolLevel: String, defaultSchoolLevel: String, subjects: List<SubjectItem>?
    ) {
        val tv = TextView(this).apply {
            textSize = 16f
            text = schoolLevel
            gravity = Gravity.CENTER
            // Matching the saved level also writes it back and draws its subjects right away.
            if (schoolLevel == defaultSchoolLevel) {
                userFavorite.schoolLevel = defaultSchoolLevel
                selectedSchoolLevelView = this
                background = createSelectedBackground()
                selectedSchoolLevelView?.setTextColor(resources.getColor(R.color.colorPrimary))
                // 默认选中项直接同步科目
                populateSubjects(subjects, userFavorite.subject)
            } else {
                background = null
                setTextColor(Color.parseColor("#333333"))
            }
            setOnClickListener {
                // 设置当前选中状态
                userFavorite.schoolLevel = schoolLevel
                // 清除之前的选中状态
                selectedSchoolLevelView?.apply {
                    background = null
                    setTextColor(Color.parseColor("#333333"))
                }
                // 设置当前选中状态
                selectedSchoolLevelView = this as TextView

                (this).background = createSelectedBackground()
                selectedSchoolLevelView?.setTextColor(resources.getColor(R.color.colorPrimary))

                // 根据已加载的科目进行同步并加载出版社
                populateSubjects(subjects, userFavorite.subject)
                if (checkboxPress.isChecked) {
                    mViewModel.loadPresses(
                        userFavorite.schoolLevel ?: "",
                        userFavorite.subject ?: ""
                    )
                }
            }
        }
        flewSchoolLevel.addView(
            tv,
            FlexboxLayout.LayoutParams(
                DensityUtils.dp(60),
                DensityUtils.dp(24)
            )
        )
        val params = tv.layoutParams as FlexboxLayout.LayoutParams
        params.setMargins(0, 0, DensityUtils.dp(8), DensityUtils.dp(12))
    }

    /**
     * Rebuilds the subject chips from scratch, selecting the one whose full name equals
     * defaultSubject or, failing that, the first; either way, presses are requested if press mode
     * is on.
     */
    private fun populateSubjects(
        subjectList: List<SubjectItem>?,
        defaultSubject: String?
    ) {
        // 清除之前的数据
        flewSubject.removeAllViews()
        // 清空之前选择的视图引用
        selectedSubjectView = null

        subjectList?.forEach { subject ->
            val tv = TextView(this).apply {
                textSize = 16f
                // 显示时去掉科目名中的学段前缀
                text = subject.name.replace(subject.schoolLevel, "")
                gravity = Gravity.CENTER

                // The match uses the full stored name, not the shortened label.
                if (subject.name == defaultSubject) {
                    userFavorite.subject = subject.name
                    selectedSubjectView = this
                    background = createSelectedBackground()
                    selectedSubjectView?.setTextColor(resources.getColor(R.color.colorPrimary))

                    // 加载出版社
                    if (checkboxPress.isChecked) {
                        mViewModel.loadPresses(
                            userFavorite.schoolLevel ?: "",
                            userFavorite.subject ?: ""
                        )
                    }
                } else {
                    background = null
                    setTextColor(Color.parseColor("#333333"))
                }
                setOnClickListener {
                    // 设置状态
                    userFavorite.subject = subject.name

                    selectedSubjectView?.apply {
                        background = null
                        setTextColor(Color.parseColor("#333333"))
                    }

                    selectedSubjectView = this as TextView

                    background = createSelectedBackground()
                    selectedSubjectView?.setTextColor(resources.getColor(R.color.colorPrimary))

                    // 加载出版社
                    if (checkboxPress.isChecked) {
                        mViewModel.loadPresses(
                            userFavorite.schoolLevel ?: "",
                            userFavorite.subject ?: "",
                        )
                    }
                }
            }
            flewSubject.addView(
                tv,
                FlexboxLayout.LayoutParams(
                    DensityUtils.dp(60),
                    DensityUtils.dp(24)
                )
            )
            val params = tv.layoutParams as FlexboxLayout.LayoutParams
            params.setMargins(0, 0, DensityUtils.dp(8), DensityUtils.dp(12))
        }

        // 如果没有默认科目，默认选择第一个
        if (selectedSubjectView == null && flewSubject.childCount > 0) {
            userFavorite.subject = subjectList!![0].name

            selectedSubjectView = flewSubject.getChildAt(0) as TextView?
            selectedSubjectView?.background = createSelectedBackground()
            selectedSubjectView?.setTextColor(resources.getColor(R.color.colorPrimary))

            // 加载出版社
            if (checkboxPress.isChecked) {
                mViewModel.loadPresses(
                    userFavorite.schoolLevel ?: "",
                    userFavorite.subject ?: ""
                )
            }
        }
    }

    /**
     * Touches that reach the activity because no child view consumed them are handed to
     * swipeRefreshLayout, and its result is returned as the activity's.
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return swipeRefreshLayout.dispatchTouchEvent(ev)
    }

    companion object
}
