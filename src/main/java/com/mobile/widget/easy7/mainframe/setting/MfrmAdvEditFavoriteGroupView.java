/*
 * Custom view that lists favourite groups in a ListView and turns the user's gestures into calls
 * on its MfrmAddFvoritegroupViewDelegate. Tapping the add icon opens a name dialog, and tapping a
 * row asks the delegate to open that group's channels. Long-pressing a row opens
 * MdlgFavoriteGroupView, whose rename and delete callbacks are passed on to the delegate
 * unchanged. The controller supplies data first through showFavoriteGroup, which creates the
 * adapter, and later through refreshList, which only updates an adapter that already exists. Every
 * delegate call is guarded by an instanceof check, so a delegate of any other type receives
 * nothing.
 */
package com.mobile.widget.easy7.mainframe.setting;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.mobile.common.vo.FavouriteGroup;
import com.mobile.support.common.base.BaseView;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;
import com.mobile.widget.easy7.pt.utils.CommomEditDialog;
import com.mobile.wiget.util.L;

import java.util.List;

public class MfrmAdvEditFavoriteGroupView extends BaseView implements AdapterView.OnItemLongClickListener, MdlgFavoriteGroupView.MdlgFavoriteGroupViewDelegate, AdapterView.OnItemClickListener {


    private ImageView addFavoritegroupBackImg;

    private ListView editFavoriteGroupListView;

    private ImageView editFavoriteGroupAddBtn;

    private AttributeSet attrs;

    private MdlgFavoriteGroupView favoriteGroupView;

    /**
     * Shared with the long-press dialog; replaced by showFavoriteGroup and refreshList.
     */
    private List<FavouriteGroup> favouriteGroupsList;

    private FavoriteGroupListAdapter favoriteGroupListAdapter;

    private CommomEditDialog commomEditDialog;


    public MfrmAdvEditFavoriteGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_mainfram_localsetting_favorite_group_view, this);
    }

    @Override
    public void initData(Object... obj) {
        // A null varargs array is logged and ignored; otherwise the first argument is stored as
        // the group list.
        if (obj == null) {
            L.e("data = null");
            return;
        }
        favouriteGroupsList = (List<FavouriteGroup>) obj[0];
    }

    @Override
    protected void initViews() {
        editFavoriteGroupAddBtn = (ImageView) findViewById(R.id.img_add);
        editFavoriteGroupListView = (ListView) findViewById(R.id.lv_localsetting_editFavoriteGroup);
        addFavoritegroupBackImg = (ImageView) findViewById(R.id.img_add_favorite_group_back);
        // The dialog is built with whatever favouriteGroupsList holds at this moment, which may
        // still be null, but onItemLongClick passes the current list each time it opens the
        // dialog.
        favoriteGroupView = new MdlgFavoriteGroupView(favouriteGroupsList, context);
        favoriteGroupView.setDelegate(this);
    }

    @Override
    protected void addListener() {
        // Both icons use this view as their click listener, and their ids are told apart in
        // onClickListener.
        editFavoriteGroupAddBtn.setOnClickListener(this);
        addFavoritegroupBackImg.setOnClickListener(this);
        editFavoriteGroupListView.setOnItemLongClickListener(this);
        editFavoriteGroupListView.setOnItemClickListener(this);
    }

    public void refreshList(List<FavouriteGroup> favouriteGroupsList) {
        // Does nothing until showFavoriteGroup has created the adapter, so the first load has to
        // go through showFavoriteGroup; a null list also leaves the current rows showing.
        if (favouriteGroupsList == null || favoriteGroupListAdapter == null) {
            return;
        }
        this.favouriteGroupsList = favouriteGroupsList;
        favoriteGroupListAdapter.setFavouriteGroups(favouriteGroupsList);
        favoriteGroupListAdapter.notifyDataSetChanged();
    }

    public void showFavoriteGroup(List<FavouriteGroup> favouriteGroupsList) {
        // The field is set before the null check, so a null argument clears the list used by the
        // long-press dialog while the adapter keeps its old rows.
        this.favouriteGroupsList = favouriteGroupsList;
        if (favouriteGroupsList == null) {
            L.e("favouriteGroupsList == null");
            return;
        }
        // The first call builds the adapter; later calls reattach the same adapter and push the
        // new list into it.
        if (favoriteGroupListAdapter == null) {
            favoriteGroupListAdapter = new FavoriteGroupListAdapter(context, favouriteGroupsList);
            editFavoriteGroupListView.setAdapter(favoriteGroupListAdapter);
        } else {
            editFavoriteGroupListView.setAdapter(favoriteGroupListAdapter);
            favoriteGroupListAdapter.showFavoriteGroup(favouriteGroupsList);
            favoriteGroupListAdapter.notifyDataSetChanged();
        }

    }

    private void showDialog() {
        commomEditDialog = new CommomEditDialog(context, R.style.dialog,
                "", new CommomEditDialog.OnCloseListener() {
            @Override
            public void onClick(EditText editText, String text) {
                // Empty input keeps the dialog open and shows a toast. Otherwise the name goes to
                // the delegate and the dialog closes, even when the controller then rejects the
                // name as a duplicate.
                if (TextUtils.isEmpty(text)) {
                    T.showShort(context, R.string.device_input_can_not_be_empty);
                    return;
                }
                addGroupName(text);
                commomEditDialog.dismiss();
            }

            @Override
            public void onClickCancel(EditText editText) {

            }

        });
        commomEditDialog.setHint(context.getResources().getString(R.string.input_new_favoritegroup_name)).setPositiveButton(context.getResources().getString(R.string.setting_gesture_password_sure)).setNegativeButton(context.getResources().getString(R.string.setting_gesture_password_cancle)).setTitle(context.getResources().getString(R.string.add_new_favoritegroup_name)).show();
    }

    private void addGroupName(String groupName) {
        if (delegate instanceof MfrmAddFvoritegroupViewDelegate) {
            ((MfrmAddFvoritegroupViewDelegate) delegate).onClickAddGroupName(groupName);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The current list and the pressed position are passed, so the dialog acts on the row that
        // was long-pressed.
        favoriteGroupView.showFavoriteGroupView(favouriteGroupsList, this, position);
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (delegate instanceof MfrmAddFvoritegroupViewDelegate) {
            ((MfrmAddFvoritegroupViewDelegate) delegate).onClickJumpToChannelList(position);
        }
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.img_add:
                showDialog();
                break;
            case R.id.img_add_favorite_group_back:
                if (delegate instanceof MfrmAddFvoritegroupViewDelegate) {
                    ((MfrmAddFvoritegroupViewDelegate) delegate).onClickBack();
                }
                break;
        }
    }

    @Override
    public void onClickDelete(int position) {
        if (delegate instanceof MfrmAddFvoritegroupViewDelegate) {
            ((MfrmAddFvoritegroupViewDelegate) delegate).onClickDelete(position);
        }
    }

    @Override
    public void onClickEditName(String groupId, String groupName) {
        if (delegate instanceof MfrmAddFvoritegroupViewDelegate) {
            ((MfrmAddFvoritegroupViewDelegate) delegate).onClickEditName(groupId, groupName);
        }
    }

    /**
     * Implemented by the hosting controller; positions refer to rows of the list last given to
     * this view.
     */
    public interface MfrmAddFvoritegroupViewDelegate {

        public void onClickAddGroupName(String groupName);

        public void onClickBack();

        public void onClickJumpToChannelList(int position);

        public void onClickDelete(int position);

        public void onClickEditName(String groupId, String groupName);
    }

}
