/*
 * Hosts the person-collection form view and a confirmation overlay, and connects both to the web
 * manager. getBundleData reads two photo strings and a SearchLibSyncCallbackBean from the intent,
 * and onCreateFunc passes them to the form. "Next" validates name and ID card before advancing the
 * form; "save" validates check type and phone, then adds the device id and stored record/archive
 * ids before calling saveCollRecord. A successful save keeps the returned bean and shows the
 * overlay, whose buttons either store that bean or clear the stored collection, then post a
 * ClosePageEvent and finish.
 */
package com.mobile.smartkit.personcollection;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.location.Address;
import com.blankj.utilcode.util.StringUtils;
import com.mobile.bean.AKUser;
import com.mobile.smartkit.R;
import com.mobile.smartkit.personcollection.common.bean.GetDictionaryCallbackBean;
import com.mobile.smartkit.personcollection.common.bean.SaveCollRecordBean;
import com.mobile.smartkit.personcollection.common.bean.SaveCollRecordCallbackBean;
import com.mobile.smartkit.personcollection.common.bean.SearchLibSyncCallbackBean;
import com.mobile.smartkit.personcollection.common.event.ClosePageEvent;
import com.mobile.smartkit.personcollection.common.util.PC_SharedPreferencesUtils;
import com.mobile.smartkit.personcollection.webinterface.contract.PCFaceCollectionWebContract;
import com.mobile.smartkit.personcollection.webinterface.control.PCFaceCollectionWebManager;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.common.StatusBarUtil;
import com.mobile.support.common.util.BaidDuLocation;
import com.mobile.support.common.util.CheckInput;
import com.mobile.support.common.util.IdcardUtils;
import com.mobile.support.common.util.T;
import com.mobile.util.AKUserUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * description :人员采集
 */

public class PCPersonCollectionController extends BaseController implements
		PCPersonCollectionView.PCPersonCollectionViewDelegate,
		PCPersonCollectionDialogView.PCPersonCollectionDialogViewDelegate,
		PCFaceCollectionWebContract.PCPersonCollectionView {

	private PCPersonCollectionView pcPersonCollectionView;
	private PCPersonCollectionDialogView pcPersonCollectionDialogView;

	private String idCardPhoto;//身份证照片
	private String facePhoto;//人脸照片
	/**
	 * Never null after getBundleData, so initData always receives a bean.
	 */
	private SearchLibSyncCallbackBean searchLibSyncCallbackBean;//上级界面传递过来的参数

	@Override
	protected void getBundleData() {
		idCardPhoto = (String) getIntent().getSerializableExtra("idCardPhoto");
		facePhoto = (String) getIntent().getSerializableExtra("facePhoto");
		searchLibSyncCallbackBean = (SearchLibSyncCallbackBean) getIntent().getSerializableExtra("data");
		// When the caller sends no "data" extra, an empty bean replaces null.
		if (searchLibSyncCallbackBean == null){
			searchLibSyncCallbackBean = new SearchLibSyncCallbackBean();
		}
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.smartkit_person_collection_controller);

		// On API 19 and above this clears the translucent flags, lays content out behind the
		// system bars, draws the bar background with colour 0 and switches to light-mode status
		// icons.
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			StatusBarUtil.setStatusBarColor(this, 0);
			StatusBarUtil.StatusBarLightMode(this);
		}

		// These lookups must follow setContentView, because findViewById finds nothing before the
		// layout is set.
		pcPersonCollectionView = (PCPersonCollectionView) findViewById(R.id.video_collectionView);
		pcPersonCollectionView.setDelegate(this);
		pcPersonCollectionView.initData(idCardPhoto,facePhoto,searchLibSyncCallbackBean);
		pcPersonCollectionDialogView = (PCPersonCollectionDialogView) findViewById(R.id.smartkit_person_collection_dialog_view);
		pcPersonCollectionDialogView.setDelegate(this);

        // The address is read once, at creation, from the location singleton; it is not refreshed
        // later.
        Address addressObject = BaidDuLocation.getInstance().getAddressObject();
        pcPersonCollectionView.setAddress(addressObject);
	}

	@Override
	public void MainNotifyFun(int index, int requestCode, String name,
							  int resource, Object value) {

	}

	@Override
	public void MessageNotify(int requestCode, String name, int resource,
							  int value) {

	}


	@Override
	public void onClickBack() {
		finish();
	}


	@Override
	public void onClickSaveButton(SaveCollRecordBean data) {
		// Check type is mandatory; the phone number is optional, but a non-empty one must pass
		// checkPhone.
		if (data.getCheckType() == null){
			T.showShort(this,"请选择核查类型");
			return;
		}else {
			if (!StringUtils.isEmpty(data.getPhoneNumber())){//已经输入了手机号
				if (!checkPhone(data.getPhoneNumber())){
					T.showShort(this,"请输入正确的手机号");
					return;
				}
			}
			AKUser akUser = AKUserUtils.getUserInfo(this);
			data.setDeviceId(PC_SharedPreferencesUtils.getDeviceId(this));
			List<SaveCollRecordCallbackBean> personCollection = PC_SharedPreferencesUtils.getPersonCollection(this);
			// Records kept by onClickSureButton supply parallel lists, with record ids as
			// relationIds and archive ids as archiveIds at the same index; two stored records give
			// two two-element lists in stored order. With nothing stored, both lists stay unset on
			// the bean.
			if ( personCollection != null && personCollection.size() > 0){
				List<String> relationIds = new ArrayList<>();
				List<String> archiveIds = new ArrayList<>();
				for (SaveCollRecordCallbackBean onePersonCollection : personCollection) {
					relationIds.add(onePersonCollection.getRecordId());
					archiveIds.add(onePersonCollection.getArchiveId());
				}
				data.setRelationIds(relationIds);
				data.setArchiveIds(archiveIds);
			}
			// The outcome comes back through saveCollRecordSuccess or saveCollRecordFailed, with
			// the progress callbacks around the request.
			PCFaceCollectionWebManager.getInstance().saveCollRecord(this,akUser,data);
		}

	}

	/**
	 * Matches exactly eleven digits with a leading 1, for example a 1 followed by ten digits. Ten
	 * or twelve digits, or a leading 2, fail. Callers skip empty input, because Pattern.matcher
	 * throws on null.
	 */
	public static boolean checkPhone(String phone) {
		String regex = "^[1][0-9]{10}$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(phone);
		return m.matches();
	}
	@Override
	public void onClickPreviousButton() {

	}

	@Override
	public void onClickNextButton(SaveCollRecordBean saveCollRecordBean) {
		// The name is checked before the ID card. The first failing check shows a toast and
		// returns, and only when both pass does the form advance.
		if (StringUtils.isEmpty(saveCollRecordBean.getName())) {
			T.showShort(this,"请输入姓名");
			return;
		}else if (!CheckInput.checkName(saveCollRecordBean.getName())){
			T.showShort(this,"姓名只支持支持中英文数字");
			return;
		}
		List<String> relationNameList = new ArrayList<>();
		relationNameList.add("BH-0001");
		if (StringUtils.isEmpty(saveCollRecordBean.getIdCard())) {
			T.showShort(this,"请输入身份证号");
			return;
		}else if (!IdcardUtils.validateCard(saveCollRecordBean.getIdCard())){
			T.showShort(this,"请输入正确的身份证号");
			return;
		}else {
			pcPersonCollectionView.nextStep();
		}
	}

	@Override
	public void onClickCloseButton() {
		// Close clears the stored collection, like cancel, but posts the event with "all" instead
		// of "".
		PC_SharedPreferencesUtils.resetPersonCollection(this);
		EventBus.getDefault().post(new ClosePageEvent("all"));
		finish();
	}


	@Override
	public void onClickSureButton() {
		// Stores the bean from the last successful save. Before any success it is the empty bean
		// from the field initializer.
		PC_SharedPreferencesUtils.savePersonCollection(this,saveCollRecordCallbackBean);
		EventBus.getDefault().post(new ClosePageEvent(""));
		finish();

	}

	@Override
	public void onClickCancelButton() {
		// Cancel discards every stored record rather than adding the current one.
		PC_SharedPreferencesUtils.resetPersonCollection(this);
		EventBus.getDefault().post(new ClosePageEvent(""));
		finish();

	}

	@Override
	public void getType() {
		// Requests the dictionary. Success hands the list to the form through getDictSuccess, and
		// failure is ignored.
		AKUser akUser = AKUserUtils.getUserInfo(this);
		PCFaceCollectionWebManager.getInstance().getDict85(this, akUser);
	}

	@Override
	public void getDictSuccess(List<GetDictionaryCallbackBean> list) {
		pcPersonCollectionView.initDict(list);
	}

	@Override
	public void getDictFailed(int statusCode) {

	}

	/**
	 * Initialised up front so onClickSureButton never stores null, even if no save has succeeded
	 * yet.
	 */
	private SaveCollRecordCallbackBean saveCollRecordCallbackBean = new SaveCollRecordCallbackBean();
	@Override
	public void saveCollRecordSuccess(SaveCollRecordCallbackBean data) {
		saveCollRecordCallbackBean = data;
		pcPersonCollectionDialogView.showDialog();
	}

	@Override
	public void saveCollRecordFailed(int statusCode) {
		T.showShort(this,"保存失败,请稍后再试");
	}

	@Override
	public void showMyProgressDialog() {
		// Null-guarded, because progress callbacks can arrive before onCreateFunc assigns the view
		// or after it is gone.
		if (pcPersonCollectionView != null){
			pcPersonCollectionView.circleProgressBarView.showProgressBar();
		}
	}

	@Override
	public void hiddenProgressDialog() {
		if (pcPersonCollectionView != null){
			pcPersonCollectionView.circleProgressBarView.hideProgressBar();
		}
	}
}
