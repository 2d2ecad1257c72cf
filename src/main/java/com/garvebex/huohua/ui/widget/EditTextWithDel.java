/*
 * Puts a clear icon in the right compound-drawable slot whenever the field has text and removes it
 * when the field is empty, checking after every edit and once at construction. A finger lifted
 * over the icon's area empties the field and notifies the optional TextDeleteListener.
 */
package com.garvebex.huohua.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.garvebex.huohua.R;

/**
 * 带有删除按钮的编辑框。在编辑框不为空时，右侧会提供一个删除按钮，用于删除编辑框中的所有内容。
 */
public class EditTextWithDel extends HuohuaEditTextView {

	private Drawable clearDrawable;// 清除图标
	private Context context;
	private TextDeleteListener textDeleteListener;
	
	public EditTextWithDel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	/**
	 * 各种初始化
	 */
	private void initView() {
		setFocusableInTouchMode(true);

		// 获取图片
		@SuppressWarnings("deprecation") 
		Drawable tempDrawable = context.getResources().getDrawable(R.drawable.textclear);
		clearDrawable = tempDrawable;

		
		// 18 dp in pixels, e.g. 54 px at density 3.0; bounds must be set by hand because
		// setCompoundDrawables does not size the drawable.
		int dp_18 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18,
				getResources().getDisplayMetrics());
		
		// 设置图片的大小
		clearDrawable.setBounds(0, 0,
				dp_18,
				dp_18 );

		// 设置输入框里面内容发生改变的监听
		addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updateClearIcon();
			}
		});
		updateClearIcon();
	}

	/**
	 * 更新清除图标
	 */
	private void updateClearIcon(){
		Drawable[] drawables = getCompoundDrawables();

		if (length() > 0) {
			// The left, top and bottom drawables are kept, and only the right slot changes.
			this.setCompoundDrawables(drawables[0],drawables[1],clearDrawable,drawables[3]);
		}else{
			this.setCompoundDrawables(drawables[0],drawables[1],null,drawables[3]);
		}


	}


	@SuppressWarnings("deprecation")
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	//当手指抬起的位置在clean的图标的区域，我们将此视为进行清除操作
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (clearDrawable != null &&
				event.getAction() == MotionEvent.ACTION_UP) {
			// Touch coordinates are compared with the view's own bounds.
			int x = (int) event.getX();
			int y = (int) event.getY();
			
			Rect rect = new Rect();
			rect.set(0, 0, getWidth(), getHeight());
			// The hit area is the full height and, measured from the right edge, the icon's
			// intrinsic width plus the right padding; e.g. width 600, icon 54 and padding 30 give
			// x from 516 to 599.
			rect.left = rect.right -
					clearDrawable.getIntrinsicWidth()-getPaddingRight();
			if (rect.contains(x, y)) {
				setText("");

				if (textDeleteListener != null) {
					textDeleteListener.onTextDeleted();
				}
			}
		}
		// The event is always passed on, so normal focus and cursor handling still run.
		return super.onTouchEvent(event);
	}

	public interface TextDeleteListener {
		void onTextDeleted();
	}

	public void setTextDeleteListener(TextDeleteListener listener) {
		textDeleteListener = listener;
	}
}
