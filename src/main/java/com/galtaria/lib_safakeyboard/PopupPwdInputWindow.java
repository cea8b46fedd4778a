/*
 * Numeric password keypad, shown either in a separate PopupWindow or inline inside this layout,
 * depending on the show_keyboard_by_pop attribute read in initWindow. Each digit press writes a
 * "." mask into the edit field and hands the real digit to a KbGuardJNILib instance through
 * pushChar; delete removes the character before the cursor and calls popChar. The guard-backed
 * methods do nothing, or return 0, null or -1, while kbguard_run_fg is false. clickMode decides
 * whether edit-pwd and max-length events go to the Java listeners (0) or to JavaScript functions
 * in the WebView given to setWebv.
 */
package com.galtaria.lib_safakeyboard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galtaria.secsuite.keyboardguard.KbGuardJNILib;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class PopupPwdInputWindow extends LinearLayout implements
		View.OnClickListener, View.OnFocusChangeListener {
	private android.widget.PopupWindow popupWindow;
	private ImageView imageView_close;
	private LayoutInflater layoutInflater;
	private android.view.View contentLayout;
	private TextView mTvEditPwd;
	private Context mContext;
	private Activity mActivity;
	private CloseClickListener closeClickListener;
	private PwdEidtTextCoustonView mPwdEidtText;
	/**
	 * Button ids in the same order as KEY_LABELS; index i of one matches index i of the other, and
	 * onClick relies on that to map a pressed id to its digit.
	 */
	private static final Integer[] KEYS = { R.id.key_1, R.id.key_2,
			R.id.key_3, R.id.key_4, R.id.key_5, R.id.key_6,
			R.id.key_7, R.id.key_8, R.id.key_9, R.id.key_0 };

	/**
	 * Static, so a shuffle in setupKeys reorders the labels for every instance in the process.
	 */
	private static String[] KEY_LABELS = { "1", "2", "3", "4", "5", "6", "7",
			"8", "9", "0" };

	/**
	 * Input length cap; both the LengthFilter and the check in onClick use it.
	 */
	private int maxLen = 6;
	/**
	 * Skips initWindow, so no layout is inflated and the key, field and popup references stay
	 * null.
	 */
	public PopupPwdInputWindow(Context context) {
		super(context);

	}

	public PopupPwdInputWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWindow(attrs);
	}

	public void setEditPwdClickListener(
			EditPwdClickListener editPwdClickListener) {
		mEditPwdClickListener = editPwdClickListener;
	}

	public void setReachMaxLengthListener(
			ReachMaxLengthListener reachMaxLengthListener) {
		mReachMaxLengthListener = reachMaxLengthListener;
	}

	public void setOnCloseBtnClick(CloseClickListener closeClickListener) {
		this.closeClickListener = closeClickListener;
	}

	public interface EditPwdClickListener {
		public void onEditPwdClick();
	}

	public interface ReachMaxLengthListener {
		public void onReachMaxLength();
	}

	public interface CloseClickListener {
		public void onCloseClick();
	}

	private EditPwdClickListener mEditPwdClickListener;
	private ReachMaxLengthListener mReachMaxLengthListener;
	/**
	 * 0 routes events to the Java listeners; any other value sends them to webView as javascript:
	 * URLs.
	 */
	private int clickMode;
	private WebView webView;
	@TargetApi(Build.VERSION_CODES.DONUT)
	@JavascriptInterface
	public void initWindow(AttributeSet attrs) {
		mContext = getContext();
		// The cast requires the view's Context to be an Activity. FLAG_SECURE keeps the window out
		// of screenshots and off non-secure displays.
		mActivity= (Activity)mContext;
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		// If KeyboardUtil.isEmulator reports true, the process kills itself before any UI is
		// built.
		if(KeyboardUtil.isEmulator()){
			android.os.Process.killProcess(android.os.Process.myPid());

		}

        // 初始化声音池
        _soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        // The pool plays up to 10 streams at once; the returned sample id is what play and unload
        // use later.
        _soundPoolMap = _soundPool.load(mContext, R.raw.dtmf, 1);

		TypedArray typedArray = null;
		if ((typedArray = mContext.obtainStyledAttributes(attrs,
				R.styleable.PopupPwdInputWindow)) != null) {

			// Pop mode is the default when the attribute is absent.
			boolean isPop = typedArray.getBoolean(
					R.styleable.PopupPwdInputWindow_show_keyboard_by_pop,
					true);
			// Pop mode inflates into a separate PopupWindow; inline mode inflates into this
			// view. Both wire the keys.
			if (isPop) {
				layoutInflater = LayoutInflater.from(mContext);
				// Inflated without a parent, so this layout lives only inside the PopupWindow.
				contentLayout = layoutInflater.inflate(
						R.layout.poppwdinput, null);

				setupKeys(contentLayout);

				// 创建一个PopuWidow对象
				popupWindow = new PopupWindow(contentLayout,
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				// 设置动画样式
				popupWindow.setAnimationStyle(R.style.animation);
				// 设置软键盘不挡
				popupWindow
						.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				// 设置允许在外点击消失
				popupWindow.setOutsideTouchable(true);
				// 设置Popup获取焦点
				popupWindow.setFocusable(true);

				// On dismissal the activity window alpha returns to 1 and the field is cleared, so
				// a reopened popup starts with empty input.
				popupWindow
						.setOnDismissListener(new PopupWindow.OnDismissListener() {
							@Override
							public void onDismiss() {
								android.view.WindowManager.LayoutParams params = mActivity
										.getWindow().getAttributes();
								params.alpha = 1f;
								mActivity.getWindow().setAttributes(params);
								mPwdEidtText.setText("");
							}
						});

				// 关闭按钮
				imageView_close = (ImageView) contentLayout
						.findViewById(R.id.img_close);
				imageView_close.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// In pop mode the close button dismisses the popup; in inline mode it
						// notifies closeClickListener instead.
						dismissPopup();
					}
				});

				// 键盘
			} else {
				// Inflating with this view as root attaches the keypad as a child of this layout.
				contentLayout = ((LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.poppwdinput_two, this);

				setupKeys(contentLayout);

				// 关闭按钮
				imageView_close = (ImageView) contentLayout
						.findViewById(R.id.img_close);
				imageView_close.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (closeClickListener != null)
							closeClickListener.onCloseClick();
					}
				});

			}
		}

		// These lookups run in both modes, so both layouts must provide tv_edit_pwd,
		// imePasswordEdit and img_close.
		mTvEditPwd = (TextView) contentLayout.findViewById(R.id.tv_edit_pwd);
		mTvEditPwd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(clickMode==0){
				if (mEditPwdClickListener != null) {
					mEditPwdClickListener.onEditPwdClick();
				}}else{
					webView.loadUrl("javascript:popEditPwdClick()");
				}
			}
		});

		/**
		 * EdiText
		 */
		mPwdEidtText = (PwdEidtTextCoustonView) contentLayout
				.findViewById(R.id.imePasswordEdit);
		mPwdEidtText.setEidtPwdTag(0);
		mPwdEidtText.setOnFocusChangeListener(this);
		// TYPE_NULL keeps the system soft keyboard from opening, so input arrives only through the
		// keys here.
		mPwdEidtText.setInputType(InputType.TYPE_NULL);
		setMaxLength(maxLen);
		mPwdEidtText.setClickable(false);

		mPwdEidtText
				.setOnEidtTextChangeListener(new PwdEidtTextCoustonView.OnEidtTextChangeListener() {
					@JavascriptInterface
					@Override
					public void onEidtTextLengthFull() {
						// Reaching full length closes the popup before notifying. In inline mode
						// dismissPopup finds no popup and does nothing.
						dismissPopup();
						if(clickMode==0){
						if (mReachMaxLengthListener != null) {
							mReachMaxLengthListener.onReachMaxLength();
						}}else{
							webView.loadUrl("javascript:popPwdReachMaxLength()");
						}
					}

				});
		typedArray.recycle();
	}
	protected void setFlag(int setD){
		this.clickMode=setD;
	}
	protected void setWebv(WebView webView){
		this.webView=webView;
	}
	/**
	 * 密钥键盘初始化
	 * 
	 * @param keyboardLayout
	 */
	private void setupKeys(View keyboardLayout) {

		// 打乱数字
		if (mDisorderKeyboard) {
			// Arrays.asList is backed by KEY_LABELS, so shuffle permutes that array in place, and
			// toArray copies back into the same array.
			List<String> list = Arrays.asList(KEY_LABELS);
			Collections.shuffle(list);
			KEY_LABELS = list.toArray(KEY_LABELS);
		}

		for (int i = 0; i < KEYS.length; i++) {
			Button key = (Button) keyboardLayout.findViewById(KEYS[i]);
			// Each button shows the label at its own index, so after a shuffle the button with id
			// key_1 may show any digit.
			key.setText(String.format(Locale.getDefault(), "%s", KEY_LABELS[i]));
			key.setOnClickListener(this);
		}
		keyboardLayout.findViewById(R.id.key_del).setOnClickListener(this);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

	}

	@Override
	public void onClick(View v) {
		// The play arguments give full left and right volume, priority 0, no loop and normal rate.
		if (mIsopenTuchSund && _soundPool != null) {
            /* 播放声音 */
			_soundPool.play(_soundPoolMap, 1, 1, 0, 0, 1);
		}
		int id = v.getId();
		if (id == R.id.key_del) {
			// Removes the character just before the cursor and tells the guard to drop one
			// character. When the cursor sits at position 0, nothing is removed even if the field
			// has text.
			if (mPwdEidtText.getText().length() > 0) {
				int start = mPwdEidtText.getSelectionStart();
				if (start > 0) {
					mPwdEidtText.getText().delete(start - 1, start);
					popChar();
				}
			}
		} else if (id == R.id.tv_edit_pwd || id == R.id.img_close) {

		} else {
			// Presses beyond maxLen stop here, before reaching the guard. For example, with maxLen
			// 6 a seventh digit returns at this check.
			if (mPwdEidtText.getText().length() >= maxLen) {
				return;
			}
			int start = mPwdEidtText.getSelectionStart();
			for (int i = 0; i < KEYS.length; i++) {
				if(id==KEYS[i]){
					pushChar(KEY_LABELS[i]);
				}
			}
			// Only a "." appears in the field; the digit itself goes only to pushChar.
			mPwdEidtText.getEditableText().insert(start, ".");
		}
	}

	/**
	 * Returns true only when a popup was showing and has now been dismissed.
	 */
	public boolean dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			return true;
		}
		return false;
	}

	/**
	 * 設置數字鍵背景
	 */
	protected void setNumKeyBg(int resId) {
		// A resource id of 0 means leave the keys unchanged.
		if (resId == 0) {
			return;
		}
		for (int i = 0; i < KEYS.length; i++) {
			int keyId = KEYS[i];
			((Button) contentLayout.findViewById(keyId))
					.setBackgroundResource(resId);
		}
	}

	/**
	 * 設置數字鍵文字顏色
	 */
	@SuppressWarnings("deprecation")
	protected void setNumKeyTextColor(int resId) {
		if (resId == 0) {
			return;
		}
		for (int i = 0; i < KEYS.length; i++) {
			int keyId = KEYS[i];
			((Button) contentLayout.findViewById(keyId))
					.setTextColor(getResources().getColor(resId));
		}
	}

	/**
	 * 设置最大输入长度
	 * 
	 * @param maxLen
	 */
	private void setMaxLength(int maxLen) {
		// A negative length is ignored; 0 would make the filter reject every character.
		if (maxLen < 0)
			return;
		mPwdEidtText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				maxLen) });
	}

	private SoundPool _soundPool;
	private int _soundPoolMap;
	private int _soundResId = R.raw.dtmf;
	/**
	 * Every kbGuard call in this class is gated on this flag.
	 */
	private boolean kbguard_run_fg = false;
	private KbGuardJNILib kbGuard;


	/**
	 * 得到脱敏后的密碼長度
	 * 
	 * @return 脱敏后的密碼長度，控件未啟用時返回0
	 */
	public int getPwdlength() {

		if (!kbguard_run_fg) {
			return 0;
		}
		return kbGuard.getLength();
	}

	private boolean mDisorderKeyboard;
	/**
	 * 設置軟鍵盤數字是否亂序
	 * 
	 * @param disorderKeyboard
	 */
	private void setDisorderKeyBoard(boolean disorderKeyboard) {
		// Runs setupKeys again, which needs contentLayout to be inflated already; each call with
		// true reshuffles the labels.
		this.mDisorderKeyboard = disorderKeyboard;
		setupKeys(contentLayout);
	}

	/**
	 * 設置字典過濾條件
	 */
	public void setDictionaryFilter(String minPasswordStrength) {
		if (!kbguard_run_fg) {
			return;
		}
		kbGuard.setDictFilter(minPasswordStrength);
	}

	/**
	 * 取得加密后的控件中的用户输入密码
	 * 
	 * @return 密碼密文，控件未啟用時返回null
	 */

	public String getEncResult() throws UnsupportedEncodingException {
		if (!kbguard_run_fg) {
			return null;
		}
		return kbGuard.getEncResult();
	}

	/**
	 * 設置regex
	 * 
	 * @param regex
	 *            正則表達式字符串
	 */
	public void setRegex(String regex) {
		if (!kbguard_run_fg) {
			return;
		}
		kbGuard.setRegex(regex);
	}

	/**
	 * 設置算法模式
	 * 
	 * @param algorithmMode
	 *            算法模式
	 */
	public void setAlgorithmMode(int algorithmMode) {
		if (!kbguard_run_fg) {
			return;
		}
		kbGuard.setAlgorithmMode(algorithmMode);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Rebuilds the pool after a detach has released it, loading the current _soundResId.
		// mContext is set only by initWindow.
		if (_soundPool == null && mContext != null) {
			_soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
			_soundPoolMap = _soundPool.load(mContext, _soundResId, 1);
		}
	}

	/**
	 * 從窗口分離時關閉彈出的軟鍵盤
	 */
	@Override
	protected void onDetachedFromWindow() {
		// The popup is dismissed before the view leaves the window. The pool is released and set
		// to null so that onAttachedToWindow can rebuild it.
		dismissPopup();
		if (_soundPool != null) {
			_soundPool.release();
			_soundPool = null;
		}
		super.onDetachedFromWindow();
	}

	private void pushChar(String passwordChar) {
		if (!kbguard_run_fg) {
			return;
		}
		kbGuard.pushPwdChar(passwordChar);
	}

	private void popChar() {

		if (!kbguard_run_fg) {
			return;
		}
		kbGuard.popPwdChar();
	}


	/**
	 * 獲取控件的版本號
	 */
	public long getVersion() {
		if (!kbguard_run_fg) {
			return -1;
		}
		return kbGuard.getVersion();
	}


	/**
	 * 向控件中傳入nonce
	 *
	 * @param nonce
	 */
	public void setNonce(String nonce) {
		if (!kbguard_run_fg) {
			return;
		}
		kbGuard.setNonce(nonce);
	}

	/**
	 * 獲取最近一次的錯誤碼
	 */
	public String getLastErrorCode() {
		if (!kbguard_run_fg) {
			return null;
		}
		return kbGuard.getLastErrorCode();
	}

	/**
	 * 獲取kbProtocol
	 */
	public String getKbProtocol() {
		if (!kbguard_run_fg) {
			return null;
		}
		return kbGuard.getKbProtocol();
	}

	private boolean mIsopenTuchSund = false;

	/**
	 * 控制是否開啟鍵盤觸摸聲音
	 *
	 * @param isopen
	 *            false:關閉,true:開啟
	 */
	public void setIsopenTuchSund(boolean isopen) {
		this.mIsopenTuchSund = isopen;
	}

	/**
	 * 设置按键声音
	 * @param resId
	 */
	public void setTouchMusic(int resId){
		if (resId != 0 ) {
			// The id is stored even when no pool exists, so the next attach loads it.
			_soundResId = resId;
			// 重新加载声音
			if (_soundPool != null) {
				_soundPool .unload(_soundPoolMap);
				_soundPoolMap = _soundPool.load(mContext, resId, 1);
			}
		}
	}


	/**
	 * 设置数字键的背景和文字颜色，prop为1时生效
	 */
	public void setKeyboardBtDownProp(int prop) {
		// Only 1 applies the selector background and black text; any other value leaves the keys
		// unchanged.
		if (prop == 1) {
			setNumKeyBg(R.drawable.key_bg_color_selector);
			setNumKeyTextColor(R.color.black);
		}
	}
}
