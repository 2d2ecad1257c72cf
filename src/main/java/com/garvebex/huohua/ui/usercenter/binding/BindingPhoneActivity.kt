/*
 * Links a phone number to an account whose name and password arrive as intent extras. It forwards
 * taps to BindingPhoneViewModel and renders that view model's LiveData: toasts for messages, a
 * countdown on the code button, animated errors under the phone or code field, and closing itself
 * once binding succeeds.
 */
package com.garvebex.huohua.ui.usercenter.binding

import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.garvebex.huohua.R
import com.garvebex.huohua.entities.TimeCount
import com.garvebex.huohua.ui.activities.HuohuaBaseActivity
import com.garvebex.huohua.viewmodel.BindingPhoneViewModel
import app.oss.download.DensityUtils
import app.oss.download.KeyboardUtils
import app.oss.download.ToastUtil
import java.util.Locale

class BindingPhoneActivity : HuohuaBaseActivity() {

    @BindView(R.id.editPhone)              lateinit var editPhone: android.widget.EditText
    @BindView(R.id.linePhone)              lateinit var linePhone: View
    @BindView(R.id.verifyCode)             lateinit var verifyCode: android.widget.EditText
    @BindView(R.id.lineVerifycode)         lateinit var lineVerifycode: View
    @BindView(R.id.requestVerifyCode)      lateinit var requestVerifyCode: TextView
    @BindView(R.id.txtError)               lateinit var txtError: TextView
    @BindView(R.id.btnSubmit)              lateinit var btnSubmit: TextView

    private lateinit var viewModel: BindingPhoneViewModel
    private var animatorSet: AnimatorSet? = null

    lateinit var account: String
    lateinit var password: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both extras are required here; if one is missing, the !! throws NullPointerException
        // before any view is set up.
        account = intent.getStringExtra("account")!!;
        password = intent.getStringExtra("password")!!;

        setContentViewByMode(R.layout.activity_bingding_phone, R.layout.activity_bingding_phone_dialog)
        // Binding must come after setContentViewByMode, because the annotated fields are looked up
        // in the inflated layout and stay uninitialised until then.
        ButterKnife.bind(this)

        viewModel = ViewModelProvider(this)[BindingPhoneViewModel::class.java]
        viewModel.message.observe(this) { msg -> showMessage(msg) }
        viewModel.countdown.observe(this) { timeCount -> updateCountdown(timeCount) }
        viewModel.phoneError.observe(this) { error -> onPhoneError(error) }
        viewModel.codeError.observe(this) { error -> onCodeError(error) }
        viewModel.bindSuccess.observe(this) { success -> onBindSuccess(success) }

        val vto = btnSubmit.viewTreeObserver
        // The listener is never removed, so the position check runs again after every layout pass
        // of the view tree.
        vto?.addOnGlobalLayoutListener { adjustButtonPosition() }
    }

    private fun showMessage(msg: String?) {
        ToastUtil.show(msg)
    }

    private fun updateCountdown(timeCount: TimeCount) {
        // If both flags are set, both branches run, and the completion branch decides the final
        // enabled state and text because it runs last.
        if (timeCount.start) {
            requestVerifyCode.isEnabled = false
            requestVerifyCode.text = String.format(Locale.getDefault(), "%ds后重试", timeCount.count)
        }
        if (timeCount.complete) {
            requestVerifyCode.isEnabled = true
            requestVerifyCode.text = "重新获取验证码"
        }
    }

    private fun onPhoneError(error: String?) {
        showErrorAnimated(editPhone, linePhone, error ?: "")
    }

    private fun onCodeError(error: String?) {
        showErrorAnimated(verifyCode, lineVerifycode, error ?: "")
    }

    private fun onBindSuccess(success: Boolean?) {
        if (success == true) {
            finish()
        }
    }

    // Keeps the submit button below the verify-code line
    private fun adjustButtonPosition() {
        // If the button has risen to or above the line's top edge, it is laid out again one
        // dp-converted offset below that edge with its height kept. For example, with the line top
        // at 400 and an offset of 30, the button spans 430 to 430 plus its height.
        if (btnSubmit.top <= lineVerifycode.top) {
            val offset = DensityUtils.dpToPx(10f)
            btnSubmit.layout(btnSubmit.left, lineVerifycode.top + offset,
                btnSubmit.right, lineVerifycode.top + btnSubmit.height + offset)
        }
    }

    private fun showErrorAnimated(text: android.widget.EditText, line: View, errorStr: String) {
        txtError.setText(errorStr)
        // Cancelling a running set first stops an older animation from still changing alpha and
        // colour while the new one starts.
        if (animatorSet != null && animatorSet!!.isStarted) animatorSet!!.cancel()
        animatorSet = AnimatorSet()
        val txtErrorAlpha = ObjectAnimator.ofFloat(txtError, View.ALPHA, 1f, 0f)
        val txtErrorBottom = ObjectAnimator.ofFloat(line, View.ALPHA, 1f, 0f)
        val startColor = resources.getColor(R.color.orangered)
        val endColor = resources.getColor(R.color.black)
        val valueAnimator = ValueAnimator()
        valueAnimator.setIntValues(startColor, endColor)
        valueAnimator.setEvaluator(ArgbEvaluator())
        valueAnimator.addUpdateListener { animation -> updateTextColor(text, animation) }
        // The set's duration is applied to all three children. Over 3000 ms, the error text and
        // the field's underline fade from opaque to transparent while the field text shifts from
        // orangered to black.
        animatorSet!!.duration = 3000
        animatorSet!!.playTogether(txtErrorAlpha, txtErrorBottom, valueAnimator)
        animatorSet!!.start()
    }

    private fun updateTextColor(editText: android.widget.EditText, animation: ValueAnimator) {
        // ArgbEvaluator yields packed ARGB ints, so the animated value is an Int that can be used
        // directly as a colour.
        editText.setTextColor(animation.animatedValue as Int)
    }

    override fun finish() {
        super.finish()
        // The back button and a successful bind both exit through here, so the keyboard is hidden
        // and the slide-out-right transition is applied in both cases.
        KeyboardUtils.hideSoftInput(this)
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_out_to_right)
    }

    @OnClick(R.id.back, R.id.requestVerifyCode, R.id.btnSubmit)
    fun onClick(view: View) {
        // Field text is read at tap time and passed on unchecked; the view model validates it and
        // reports failures through its error LiveData.
        when (view.id) {
            R.id.requestVerifyCode -> viewModel.requestSmsCode(editPhone.getText().toString())
            R.id.btnSubmit -> viewModel.bindPhone(account, password, editPhone.getText().toString(), verifyCode.getText().toString())
            R.id.back -> finish()
        }
    }

    companion object
}
