/*
 * A custom overlay view whose dialog is shown or hidden by changing the visibility of one inner
 * LinearLayout, which the controller shows after a successful save. Taps on its close, sure and
 * cancel views go through onClickListener to matching delegate methods, but only when the delegate
 * implements PCPersonCollectionDialogViewDelegate.
 */
package com.mobile.smartkit.personcollection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.smartkit.R;
import com.mobile.support.common.base.BaseView;

public class PCPersonCollectionDialogView extends BaseView {

	private TextView smartkit_person_collection_sure;
	private TextView smartkit_person_collection_cancel;
	private ImageView smartkit_person_collection_close;
	private LinearLayout smartkit_person_collection_dialog_ll;

	public PCPersonCollectionDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		// Passing this as root attaches the inflated layout directly to this view.
		view = LayoutInflater.from(context).inflate(R.layout.smartkit_person_collection_dialog_view, this);
	}

	@Override
	protected void initViews() {
		smartkit_person_collection_sure = (TextView) findViewById(R.id.smartkit_person_collection_sure);
		smartkit_person_collection_cancel = (TextView) findViewById(R.id.smartkit_person_collection_cancel);
		smartkit_person_collection_close = (ImageView) findViewById(R.id.smartkit_person_collection_close);
		smartkit_person_collection_dialog_ll = (LinearLayout) findViewById(R.id.smartkit_person_collection_dialog_ll);
	}

	/**
	 * Only the three buttons get listeners, so taps on the dialog background dispatch nothing.
	 */
	@Override
	protected void addListener() {
		smartkit_person_collection_sure.setOnClickListener(this);
		smartkit_person_collection_cancel.setOnClickListener(this);
		smartkit_person_collection_close.setOnClickListener(this);
	}

	@Override
	public void initData(Object... objects) {

	}

	/**
	 * Only the inner layout changes visibility; this view itself stays visible.
	 */
	public void showDialog(){
		smartkit_person_collection_dialog_ll.setVisibility(VISIBLE);
	}

	public void hideDialog(){
		smartkit_person_collection_dialog_ll.setVisibility(GONE);
	}


	@Override
	protected void onClickListener(View view) {
		// Dispatches by view id. If the delegate does not implement the interface, the instanceof
		// checks make every tap a no-op.
		int i = view.getId();
		if (i == R.id.smartkit_person_collection_close) {//关闭当前界面
			if (delegate instanceof PCPersonCollectionDialogViewDelegate) {
				((PCPersonCollectionDialogViewDelegate) delegate).onClickCloseButton();
			}
		} else if (i == R.id.smartkit_person_collection_sure) {//保存
			if (delegate instanceof PCPersonCollectionDialogViewDelegate) {
				((PCPersonCollectionDialogViewDelegate) delegate).onClickSureButton();
			}
		} else if (i == R.id.smartkit_person_collection_cancel) {
			if (delegate instanceof PCPersonCollectionDialogViewDelegate) {
				((PCPersonCollectionDialogViewDelegate) delegate).onClickCancelButton();
			}
		}
	}

	/**
	 * The delegate decides what each button means; in the controller each choice ends by finishing
	 * the screen.
	 */
	public interface PCPersonCollectionDialogViewDelegate {
		void onClickCloseButton();

		void onClickSureButton();

		void onClickCancelButton();
	}
}
