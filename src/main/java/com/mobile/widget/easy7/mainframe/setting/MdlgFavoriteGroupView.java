/*
 * Shows a full-height popup with edit and delete options for one favourite group and reports the
 * user's choice through a delegate. The popup is built once in the constructor. Each call to
 * showFavoriteGroupView swaps in the current list and position, sizes the popup to the screen
 * minus the status bar, and shows it at the bottom. Tapping edit opens a rename dialog that, on a
 * non-empty entry, passes the group's id and new name to the delegate. Tapping delete opens a
 * confirm dialog that passes the stored position. Both callbacks do nothing unless setDelegate has
 * supplied a delegate first.
 */
package com.mobile.widget.easy7.mainframe.setting;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.common.vo.FavouriteGroup;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.album.common.CommomDialog;
import com.mobile.widget.easy7.common.util.KeyBoardUtils;
import com.mobile.widget.easy7.pt.utils.CommomEditDialog;

import java.util.List;

/**
 * Acts as the click listener for its own edit and delete labels, so the onClick switch below
 * routes both taps by view id.
 */
public class MdlgFavoriteGroupView extends LinearLayout implements View.OnClickListener {
    private PopupWindow favoriteGroupPopupWindow;
    private Context context;
    private RelativeLayout editDeleteLl;
    private TextView editNameTxt;
    private TextView deleteNameTxt;
    private MdlgFavoriteGroupViewDelegate delegate;
    private List<FavouriteGroup> favouriteGroups;
    private CommomEditDialog dialog;
    /**
     * Index of the group the popup acts on. It is set on every show and read later by the dialog
     * callbacks, after the popup itself has closed.
     */
    private int position;

    /**
     * The list given here is replaced on each showFavoriteGroupView call, so it only matters if a
     * dialog runs before the first show.
     */
    public MdlgFavoriteGroupView(List<FavouriteGroup> favouriteGroups, Context context) {
        super(context);
        this.context = context;
        this.favouriteGroups = favouriteGroups;
        initViews();

    }

    /**
     * 初始化视图的相关对象
     */
    private void initViews() {
        // Inflated with a null root, so the layout is never attached to this LinearLayout. It only
        // becomes the popup's content view.
        editDeleteLl = (RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.dlg_localsetting_favoritegroup_view, null);
        editNameTxt = (TextView) editDeleteLl.findViewById(R.id.txt_favoritegroup_edit);
        deleteNameTxt = (TextView) editDeleteLl.findViewById(R.id.txt_favoritegroup_delete);
        // The backdrop view closes the popup when tapped, which lets the user back out without
        // choosing edit or delete.
        editDeleteLl.findViewById(R.id.img_bg_alpha).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                favoriteGroupPopupWindow.dismiss();
            }
        });
        addListener();
        // Created with content but no size; width and height are set in showFavoriteGroupView
        // before each show.
        favoriteGroupPopupWindow = new PopupWindow(editDeleteLl);
    }

    /**
     * 设置监听
     */
    public void addListener() {
        editNameTxt.setOnClickListener(this);
        deleteNameTxt.setOnClickListener(this);
    }

    /**
     * The cast throws ClassCastException for an object that does not implement the interface.
     * Passing null is accepted and leaves both actions doing nothing.
     */
    public void setDelegate(Object delegate) {
        this.delegate = (MdlgFavoriteGroupViewDelegate) delegate;

    }

    /**
     * 编辑或删除显示出来的布局
     *
     */
    public void showFavoriteGroupView(List<FavouriteGroup> favouriteGroups, View v, int position) {
        this.favouriteGroups = favouriteGroups;
        this.position = position;
        int maxHeight = ScreenUtils.getScreenHeight(context);
        // The height excludes the status bar, e.g. a 1920 px screen with a 75 px status bar gives
        // 1845 px.
        int realMaxHeight = maxHeight - ScreenUtils.getStatusHeight(context);
        editDeleteLl.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, realMaxHeight));
        favoriteGroupPopupWindow.setHeight(realMaxHeight);
        favoriteGroupPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
        // Focusable plus a background drawable lets the back key and outside touches dismiss the
        // popup.
        favoriteGroupPopupWindow.setFocusable(true);
        favoriteGroupPopupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        favoriteGroupPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View view) {
        // Each option opens its dialog first and then closes the popup. The position field keeps
        // the target group for the dialog's later callback.
        switch (view.getId()) {
            case R.id.txt_favoritegroup_edit:
                showDialog();
                favoriteGroupPopupWindow.dismiss();
                break;
            case R.id.txt_favoritegroup_delete:
                showDleteDialog();
                favoriteGroupPopupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 重命名
     */
    private void showDialog() {
        // No dialog opens for a null list, a position past the end or a null entry. For example,
        // with 3 groups and position 3 it returns at once.
        if (favouriteGroups == null || position >= favouriteGroups.size() || favouriteGroups.get(position) == null) {
            return;
        }
        // The group's current name is handed to the edit dialog as its text argument.
        String errString = favouriteGroups.get(position).getGroupName();
        dialog = new CommomEditDialog(context, R.style.dialog, errString,
                new CommomEditDialog.OnCloseListener() {

                    @Override
                    public void onClickCancel(EditText editText) {
                        if (editText != null) {
                            KeyBoardUtils.closeKeybord(editText, context);
                        }
                    }

                    @Override
                    public void onClick(EditText editText, String password) {
                        if (editText != null) {
                            KeyBoardUtils.closeKeybord(editText, context);
                        }
                        // On empty input only a toast is shown and dismiss is never reached, so
                        // the user can type again.
                        if (TextUtils.isEmpty(password)) {
                            Toast.makeText(context,
                                    getResources().getString(R.string.device_input_can_not_be_empty), Toast.LENGTH_SHORT)
                                    .show();
                            return;
                        } else {
                            // The rename is keyed by the group's id rather than its list position.
                            editGroupName(favouriteGroups.get(position).getGroupId(), password);
                            dialog.dismiss();
                        }
                    }
                });

        dialog.setTitle(context.getResources().getString(R.string.device_videoplay_favoritecolection_pleaseinput));
        dialog.setHint(context.getResources().getString(R.string.device_videoplay_favoritecolection_pleaseinput));
        dialog.setNegativeButton(context.getResources().getString(R.string.cancel));
        dialog.setPositiveButton(context.getResources().getString(R.string.cl_public_sure));
        dialog.show();
    }

    /**
     * 删除对话框
     */
    private void showDleteDialog() {
        CommomDialog dialog = new CommomDialog(context, R.style.dialog);
        dialog.show();
        dialog.setTitle(getResources().getString(R.string.setting_delete_favorite_group));
        dialog.setListener(new CommomDialog.OnCloseListener() {

            @Override
            public void onClick(Dialog dialog) {
                // Confirming forwards the stored position, not a group id, to the delegate.
                deleteGroupName();
            }
        });
    }

    private void editGroupName(String id, String groupName) {
        // Also serves as the null check, since instanceof is false for a null delegate.
        if (delegate instanceof MdlgFavoriteGroupViewDelegate) {
            delegate.onClickEditName(id, groupName);
        }
    }

    private void deleteGroupName() {
        if (delegate instanceof MdlgFavoriteGroupViewDelegate) {
            delegate.onClickDelete(position);
        }
    }

    /**
     * 收藏分组的回调接口
     *
     */
    public interface MdlgFavoriteGroupViewDelegate {
        /**
         * 点击编辑的列表项
         */
        public void onClickEditName(String id, String groupName);

        /**
         * 点击删除的列表项
         */
        public void onClickDelete(int position);
    }

}
