/*
 * Shows a modal password prompt in a dialog and hands the typed text, or a cancel, to a
 * caller-supplied delegate. showDialog displays the dialog and then keeps the calling thread
 * inside a nested message loop, so the caller does not continue until a callback throws a
 * RuntimeException. An eye icon, visible only while the text field has focus, switches the field
 * between masked and plain text.
 */
package com.mobile.widget.easy7.album.video;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.widget.easy7.R;

public class MdlgVideoEncryptController extends Dialog implements View.OnClickListener {

	private Button sureBtn;
	private Button cancelBtn;
	private TextView remainTextView;

	private EditText encrpyPsdEdtText;
	private ImageView encrpyPsdImgView;
	private RelativeLayout encrpyPsdRL;

	private LinearLayout oldPsdLL;
	private LinearLayout newPsdLL;
	private ImageView oldPsdImgBtn;
	private ImageView newPsdImgBtn;

	/**
	 * Receives confirm and cancel taps; it must be set before either button is tapped, since
	 * onClick calls it without a null check.
	 */
	private MdlgVideoDecryptDelegate decryDelegate;

	/**
	 * Starts false, so the first tap on the eye icon reveals the text; each later tap flips it
	 * back.
	 */
	private boolean showPassWord;
	private int type;

	public void setDecryptDelegate(MdlgVideoDecryptDelegate decryDelegate) {
		this.decryDelegate = decryDelegate;
	}

	public MdlgVideoEncryptController(Context context, int theme) {
		super(context, theme);
	}

	public MdlgVideoEncryptController(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.activity_smart_password_dialog);
		// Touches outside the dialog do not dismiss it.
		setCanceledOnTouchOutside(false);
		initViews();
		addListener();
	}

	private void initViews() {
		sureBtn = (Button) findViewById(R.id.sureBtn);
		cancelBtn = (Button) findViewById(R.id.cancelBtn);

		encrpyPsdEdtText = (EditText) findViewById(R.id.encrpyPsdEdtText);
		encrpyPsdImgView = (ImageView) findViewById(R.id.img_password);
		encrpyPsdRL = (RelativeLayout) findViewById(R.id.encrpyPsdRL);

		encrpyPsdImgView.setOnClickListener(this);

		// 输入框获得焦点时才显示密码可见切换按钮
		encrpyPsdEdtText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				encrpyPsdImgView.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
			}
		});
	}

	public void addListener() {
		cancelBtn.setOnClickListener(this);
		sureBtn.setOnClickListener(this);
	}
	
	public void showDialog(){
		super.show();
		// 阻塞等待，直到回调中抛出 RuntimeException 结束循环
		try {
			Looper.getMainLooper();
			// Runs the calling thread's message queue here, so taps on the dialog are still
			// dispatched while this method has not returned; the catch absorbs the exception that
			// leaves the loop, so showDialog itself returns normally.
			Looper.loop();
		} catch (RuntimeException e) {
			Log.d("----rename----", "over");
		}
		
	}
	

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.sureBtn) {
			// The text is passed exactly as typed, possibly empty, with no trimming or check.
			String oldPwd = encrpyPsdEdtText.getText().toString();
			decryDelegate.onClickDialogConfirm(oldPwd);
		} else if (viewId == R.id.cancelBtn) {
			decryDelegate.onClickDialogCancel();
		} else if (viewId == R.id.img_password) {
			if (showPassWord) {
				encrpyPsdEdtText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				showPassWord = false;
				encrpyPsdImgView.setBackgroundResource(R.drawable.device_pwd_apper); 
			} else {
				encrpyPsdEdtText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				showPassWord = true;
				encrpyPsdImgView.setBackgroundResource(R.drawable.device_pwd_hide);
			}
		} 
	}

	public interface MdlgVideoDecryptDelegate {
		void onClickDialogConfirm(String oldPwd);

		void onClickDialogCancel();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
		// A first back press returns false without reaching Dialog's own handler, so it does not
		// cancel the dialog; held-key repeats and all other keys get the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
	      return false;
		} else {
	      return super.onKeyDown(keyCode, event);
		}
     }

}
