/*
 * Builds a settings screen for switching the server environment, toggling developer and debug
 * flags, running a network speed test and showing build and device data. onCreate inflates the
 * layout and connects the SpeedTestViewModel's count LiveData to the result label. It then runs a
 * fixed sequence of setup methods, each of which copies a stored value from UserSession or
 * URLConfigHelper into a widget and attaches a listener that writes changes back. Saving a new
 * environment shows a toast and closes the activity. A speed test starts on each onResume, and
 * NetSpeedTester is stopped on each onPause.
 */
package com.garvebex.huohua.ui.huohuaConfig;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.umeng.socialize.utils.DeviceConfig;
import com.garvebex.huohua.App;
import com.garvebex.huohua.core.api.URLConfigHelper;
import com.garvebex.huohua.ui.activities.HuohuaWebViewActivity;
import com.garvebex.huohua.ui.courseware.CoursewareImportActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import app.oss.download.FileUtils2;
import kotlin.jvm.internal.Intrinsics;
import app.oss.download.ToastUtil;
import app.oss.download.AppLogger;
import app.oss.download.ComponentUrlBuilder;
import app.oss.download.UserSession;
import app.oss.download.HostValidator;
import app.oss.download.NetSpeedTester;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import com.garvebex.huohua.R;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class HuohuaConfigActivity extends AppCompatActivity {
    @NotNull
    public static final Companion Companion = new Companion(null);
    /**
     * Assigned in setupEnvRadioGroup, and only used there after that assignment.
     */
    @Nullable
    private RadioGroup envRadioGroup;
    /**
     * The label that both shows speed-test results and starts a test when tapped; it is looked up
     * in onCreate before any use.
     */
    @Nullable
    private TextView speedTestResultView;
    /**
     * Null only if the provider lookup fails, which is why the click handler and onResume check
     * it.
     */
    @Nullable
    private SpeedTestViewModel speedTestViewModel;
    /**
     * Written only by showComponentVersions.
     */
    @Nullable
    private TextView versionInfoView;

    @NotNull
    public Map<Integer, View> viewCache = new LinkedHashMap();

    /**
     * Opens the typed text as a URL in HuohuaWebViewActivity when the Done action is sent. It
     * returns true for every action, so other editor actions are consumed without their default
     * handling.
     */
    private static final boolean handleUrlInputAction(HuohuaConfigActivity activity, EditText inputView, TextView v, int actionId, KeyEvent keyEvent) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            Intent intent = new Intent(activity, HuohuaWebViewActivity.class);
            intent.putExtra("url", inputView.getText().toString());
            activity.startActivity(intent);
        }
        return true;
    }

    private static final void onPlaceholderClick(View view) {
    }

    private final void setupPlaceholderButton() {
        findViewById(R.id.fileExplorer).setOnClickListener(view -> onPlaceholderClick(view));
    }

    /**
     * Opens a fixed public HTML5 feature-test page in the in-app web view, using the clicked
     * view's context to build the intent.
     */
    private static final void openH5Test(HuohuaConfigActivity activity, View v) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intent intent = new Intent(v.getContext(), HuohuaWebViewActivity.class);
        intent.putExtra("url", "https://html5test.com/index.html");
        activity.startActivity(intent);
    }

    private final void setupH5TestButton() {
        findViewById(R.id.text_html5test).setOnClickListener(view -> openH5Test(this, view));
    }

    /**
     * Unlike the URL input, this returns false for actions other than Done, leaving them to the
     * default handling. On Done the text is saved as the host environment only if HostValidator
     * accepts it. A toast is shown in both cases, but the activity closes only on success.
     */
    private static final boolean handleEnvInputAction(TextView envInputView, HuohuaConfigActivity activity, TextView v, int actionId, KeyEvent keyEvent) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (actionId != EditorInfo.IME_ACTION_DONE) return false;

        if (HostValidator.INSTANCE.isValid(envInputView.getText().toString())) {
            UserSession.saveHostEnv(envInputView.getText().toString());
            ToastUtil.show("环境切换成功，请退出登录，重新启动APP");
            activity.finish();
        } else {
            ToastUtil.show("请输入正确的IP地址");
        }
        return true;
    }

    /**
     * The field is prefilled with the current environment only when that value passes the same
     * validation used on save. A stored value that HostValidator rejects leaves the layout's own
     * text in place.
     */
    private final void setupEnvInput() {
        TextView textView = (TextView) findViewById(R.id.textIP);
        String baseUrl = URLConfigHelper.INSTANCE.getEnv();
        if (HostValidator.INSTANCE.isValid(baseUrl)) {
            textView.setText(baseUrl);
        }
        textView.setOnEditorActionListener((view, actionId, keyEvent) -> handleEnvInputAction(textView, this, view, actionId, keyEvent));
    }

    private static final void onMoreColorsClick(View view) {
    }

    private final void setupMoreColorsButton() {
        ((TextView) findViewById(R.id.more_colors_button)).setOnClickListener(view -> onMoreColorsClick(view));
    }

    /**
     * Builds a multi-line report. It lists the font, courseware player and teaching player
     * versions from ComponentUrlBuilder, then the "version" key of version.json in the component
     * plugin directory, then one line per subdirectory. For a subdirectory "abc" whose
     * version.json holds version 1.2, that line reads "abc版本:1.2". Any failure, such as a missing
     * top-level version.json or listFiles returning null, is rethrown unchecked and propagates out
     * of onCreate.
     */
    private final void showComponentVersions() {
        try {
            StringBuilder stringBuilder = new StringBuilder();

            ComponentUrlBuilder.Companion componentUrls = ComponentUrlBuilder.Companion;
            String fontVersion = componentUrls.getInstance().getFontVersion();
            stringBuilder.append("字体版本:" + fontVersion + '\n');

            String coursewarePlayerVersion = componentUrls.getInstance().getCoursewarePlayerVersion();
            stringBuilder.append("课件播放器版本:" + coursewarePlayerVersion + '\n');

            String teachingPlayerVersion = componentUrls.getInstance().getTeachingPlayerVersion();
            stringBuilder.append("教参播放器版本:" + teachingPlayerVersion + '\n');

            File componentPluginFile = componentUrls.getInstance().getComponentPluginFile();
            JSONObject versionJson = new JSONObject(FileUtils2.readText(new File(componentPluginFile, "version.json")));
            stringBuilder.append("素材通用播放器版本:" + versionJson.get("version") + '\n');

            File[] files = componentPluginFile.listFiles();
            Intrinsics.checkNotNullExpressionValue(files, "componentPluginFile.listFiles()");
            ArrayList<File> arrayList = new ArrayList<>();
            // Only directories count; plain files in the plugin directory are skipped.
            for (File file2 : files) {
                if (file2.isDirectory()) {
                    arrayList.add(file2);
                }
            }

            for (File fileMaterial : arrayList) {
                stringBuilder.append(fileMaterial.getName());
                stringBuilder.append("版本:");
                File versionJsonFile = new File(fileMaterial, "version.json");
                // A subdirectory without its own version.json gets "none" rather than stopping the
                // report.
                if (versionJsonFile.exists()) {
                    JSONObject versionInfo = new JSONObject(FileUtils2.readText(versionJsonFile));
                    stringBuilder.append(versionInfo.get("version"));
                    stringBuilder.append("\n");
                } else {
                    stringBuilder.append("none");
                    stringBuilder.append("\n");
                }
            }

            TextView textView = versionInfoView;
            if (textView != null) {
                textView.setText(stringBuilder);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Selects the radio button that matches the stored base URL, and shows any unrecognised value
     * as PROD. The listener is attached only after this initial check, so restoring the state does
     * not call onEnvRadioChanged and close the activity.
     */
    private final void setupEnvRadioGroup() {
        envRadioGroup = (RadioGroup) findViewById(R.id.config_rg);

        String baseUrl = URLConfigHelper.INSTANCE.getEnv();
        // A switch on a String needs a non-null value, so a null from getEnv throws
        // NullPointerException here.
        switch (baseUrl) {
            case URLConfigHelper.BASE_URL_DEV:
                RadioGroup radioGroup = envRadioGroup;
                Intrinsics.checkNotNull(radioGroup);
                radioGroup.check(R.id.rb_DEV);
                break;
            case URLConfigHelper.BASE_URL_TEST:
                RadioGroup radioGroup2 = envRadioGroup;
                Intrinsics.checkNotNull(radioGroup2);
                radioGroup2.check(R.id.rb_TEST);
                break;
            case URLConfigHelper.BASE_URL_STAGE:
                RadioGroup radioGroup3 = envRadioGroup;
                Intrinsics.checkNotNull(radioGroup3);
                radioGroup3.check(R.id.rb_STAGE);
                break;
            case URLConfigHelper.BASE_URL_PROD:
                RadioGroup radioGroup4 = envRadioGroup;
                Intrinsics.checkNotNull(radioGroup4);
                radioGroup4.check(R.id.rb_PROD);
                break;
            default:
                RadioGroup radioGroup5 = envRadioGroup;
                Intrinsics.checkNotNull(radioGroup5);
                radioGroup5.check(R.id.rb_PROD);
                break;
        }

        RadioGroup radioGroup6 = envRadioGroup;
        Intrinsics.checkNotNull(radioGroup6);
        radioGroup6.setOnCheckedChangeListener((radioGroup, checkedId) -> onEnvRadioChanged(this, radioGroup, checkedId));
    }

    /**
     * Maps the checked id to a base URL, using PROD for rb_PROD and for any unknown id. It then
     * saves the URL, shows a toast and closes the activity.
     */
    private static final void onEnvRadioChanged(HuohuaConfigActivity activity, RadioGroup group, int checkedId) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        String baseUrl = URLConfigHelper.BASE_URL_PROD;
        switch (checkedId) {
            case R.id.rb_DEV:
                baseUrl = URLConfigHelper.BASE_URL_DEV;
                break;
            case R.id.rb_TEST:
                baseUrl = URLConfigHelper.BASE_URL_TEST;
                break;
            case R.id.rb_STAGE:
                baseUrl = URLConfigHelper.BASE_URL_STAGE;
                break;
        }
        UserSession.saveHostEnv(baseUrl);
        ToastUtil.show("环境切换成功，请退出登录，重新启动APP");
        activity.finish();
    }

    /**
     * modeFlag stays 0 when dev mode is off, so no mode button is checked then even if a type was
     * stored. A value of 1 selects rb4G and 2 selects rbWifi, matching what onModeRadioChanged
     * writes.
     */
    private final void setupModeSwitch() {
        boolean devMode = UserSession.isDevModeEnabled();
        int modeFlag = 0;
        if (devMode) {
            modeFlag = UserSession.getDevModeType();
        }
        SwitchCompat devModeControlSwitch = (SwitchCompat) findViewById(R.id.switchNet);
        RadioGroup modeRadioGroup = (RadioGroup) findViewById(R.id.rg);
        devModeControlSwitch.setChecked(devMode);
        // 0 and 8 are View.VISIBLE and View.GONE, the same values the switch listener uses by
        // name.
        modeRadioGroup.setVisibility(devMode ? 0 : 8);

        switch (modeFlag) {
            case 1:
                modeRadioGroup.check(R.id.rb4G);
                break;
            case 2:
                modeRadioGroup.check(R.id.rbWifi);
                break;
        }

        // Both listeners are attached after the initial state is applied, so restoring it writes
        // nothing back to UserSession.
        devModeControlSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> onModeSwitchChanged(modeRadioGroup, compoundButton, isChecked));
        modeRadioGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> onModeRadioChanged(radioGroup, checkedId));
    }

    /**
     * Changes only the visibility and the enabled flag; the stored mode type is kept. Turning dev
     * mode back on therefore restores the previous choice the next time this screen is built.
     */
    private static final void onModeSwitchChanged(RadioGroup modeRadioGroup, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            modeRadioGroup.setVisibility(View.VISIBLE);
            UserSession.setDevModeEnabled(true);
        } else {
            modeRadioGroup.setVisibility(View.GONE);
            UserSession.setDevModeEnabled(false);
        }
    }

    /**
     * Ids other than rb4G and rbWifi leave the stored type unchanged.
     */
    private static final void onModeRadioChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb4G:
                UserSession.setDevModeType(1);
                break;
            case R.id.rbWifi:
                UserSession.setDevModeType(2);
                break;
        }
    }

    /**
     * Dispatches on each LiveData value. null is ignored and a positive number is shown as the
     * current speed. The completion marker logs and shows completion, and zero or any other
     * negative value shows an error. Every label update is posted through runOnUiThread.
     */
    private static final void onSpeedTestResult(HuohuaConfigActivity activity, Integer net_speed) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (net_speed == null) return;

        if (net_speed > 0) {
            activity.runOnUiThread(() -> showSpeedTestProgress(activity, net_speed));
            return;
        }

        // -2 marks a finished speed test
        if (net_speed == -2) {
            // Logs the tester's current speed before the label switches to the completion text.
            Companion.reportSpeed();
            activity.runOnUiThread(() -> showSpeedTestComplete(activity));
            return;
        }

        activity.runOnUiThread(() -> showSpeedTestError(activity));
    }

    /**
     * Writes the raw number with no unit, so 512 becomes the text "512".
     */
    private static final void showSpeedTestProgress(HuohuaConfigActivity activity, Integer net_speed) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        TextView textView = activity.speedTestResultView;
        if (textView == null) return;
        textView.setText(String.valueOf(net_speed));
    }

    private static final void showSpeedTestComplete(HuohuaConfigActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        TextView textView = activity.speedTestResultView;
        if (textView == null) return;
        textView.setText("测试完成");
    }

    private static final void showSpeedTestError(HuohuaConfigActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        TextView textView = activity.speedTestResultView;
        if (textView == null) return;
        textView.setText("测试错误");
    }

    /**
     * Mirrors UserSession's debug flag. The listener is set after setChecked, so initialising the
     * box writes nothing back.
     */
    private final void setupCheckboxSetting() {
        CheckBox checkBox = (CheckBox) findViewById(R.id.chLog);
        checkBox.setChecked(UserSession.isDebug());
        checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> onCheckboxChanged(compoundButton, isChecked));
    }

    private static final void onCheckboxChanged(CompoundButton buttonView, boolean isChecked) {
        UserSession.setDebug(isChecked);
    }

    /**
     * The result label doubles as the start button. Results come back to the label only through
     * the count LiveData observed in onCreate.
     */
    private static final void onSpeedTestButtonClick(HuohuaConfigActivity activity, View v) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        SpeedTestViewModel speedTestViewModel = activity.speedTestViewModel;
        if (speedTestViewModel == null) return;
        speedTestViewModel.startCountdown();
    }

    /**
     * Depends on onCreate having looked up speedTestResultView first. If the label is missing from
     * the layout, no listener is set.
     */
    @SuppressLint({"Range"})
    private final void setupSpeedTestButton() {
        TextView textView = speedTestResultView;
        if (textView == null) return;
        textView.setOnClickListener(view -> onSpeedTestButtonClick(this, view));
    }

    /**
     * Copies the app's database file (huohua.db) as "huohua_ttt" to the app's external files directory. The toast
     * appears only if the destination exists afterwards, and copy failures are rethrown unchecked.
     */
    private static final void onCopyDatabaseClick(HuohuaConfigActivity activity, View v) {
        try {
            Intrinsics.checkNotNullParameter(activity, "this$0");
            File appRootFile = activity.getApplicationContext().getDatabasePath("huohua.db");
            String appRootPath = appRootFile.getPath();
            File dbFile = new File(App.getAppContext().getExternalFilesDir(null), "huohua_ttt");
            FileUtils2.copy(new File(appRootPath), dbFile);
            if (dbFile.exists()) {
                ToastUtil.show("复制数据库成功");
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private final void setupCopyDatabaseButton() {
        findViewById(R.id.txtDBFork).setOnClickListener(view -> onCopyDatabaseClick(this, view));
    }

    /**
     * Reads the device id and MAC address through DeviceConfig with this activity as context, and
     * shows each with a fixed prefix.
     */
    private final void showDeviceInfo() {
        TextView deviceIdTextView = (TextView) findViewById(R.id.txtDeviceId);
        TextView macAddressTextView = (TextView) findViewById(R.id.txtMac);

        String deviceId = DeviceConfig.getDeviceId(this);
        deviceIdTextView.setText("DeviceId:" + deviceId);

        String mac = DeviceConfig.getMac(this);
        macAddressTextView.setText("MAC地址:" + mac);
    }

    private final void setupSearchInput() {
        EditText editText = (EditText) findViewById(R.id.webUrlEdit);
        editText.setOnEditorActionListener((view, actionId, keyEvent) -> handleUrlInputAction(this, editText, view, actionId, keyEvent));
    }

    /**
     * Acts only on request code 100 with RESULT_OK. The returned "path" extra is parsed as a Uri
     * and opened in CoursewareImportActivity, and then this screen closes. data must be non-null
     * in that case, or the check throws.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode != 100) return;
        if (resultCode != RESULT_OK) return;

        Intrinsics.checkNotNull(data);
        String selectFile = data.getStringExtra("path");
        Intent intent = new Intent(this, CoursewareImportActivity.class);
        intent.setData(Uri.parse(selectFile));
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huohua_config);

        // Both labels are looked up before the observer and the setup methods below use them.
        speedTestResultView = (TextView) findViewById(R.id.date_time_suggestion_label);
        versionInfoView = (TextView) findViewById(R.id.txtVersion);

        // ViewModelProvider keeps the same SpeedTestViewModel across configuration changes.
        // Observing with this activity as lifecycle owner stops delivery once it is destroyed.
        SpeedTestViewModel viewModel = new ViewModelProvider(this).get(SpeedTestViewModel.class);
        speedTestViewModel = viewModel;
        if (viewModel != null) {
            LiveData countValue = viewModel.getCountValue();
            if (countValue != null) {
                countValue.observe(this, (Observer<Integer>) num -> onSpeedTestResult(this, num));
            }
        }

        // setupSpeedTestButton has to run after the label lookup above. showComponentVersions runs
        // last, so its possible exception comes only after every listener is attached.
        setupEnvRadioGroup();
        setupEnvInput();
        setupH5TestButton();
        setupPlaceholderButton();
        setupSearchInput();
        setupCheckboxSetting();
        setupModeSwitch();
        setupCopyDatabaseButton();
        setupSpeedTestButton();
        showDeviceInfo();
        setupMoreColorsButton();
        showComponentVersions();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the tester when the screen leaves the foreground; onResume starts a fresh test
        // each time it returns.
        NetSpeedTester.Companion.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SpeedTestViewModel speedTestViewModel = this.speedTestViewModel;
        if (speedTestViewModel == null) return;
        speedTestViewModel.startSpeedTest();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged. The
        // RuntimeException return type exists only so that callers can write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Logs NetSpeedTester's current speed with a kb/s suffix through AppLogger.
         */
        public final void reportSpeed() {
            AppLogger.Companion.getInstance().log(4, "当前网速", NetSpeedTester.Companion.getSpeed() + "kb/s");
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
