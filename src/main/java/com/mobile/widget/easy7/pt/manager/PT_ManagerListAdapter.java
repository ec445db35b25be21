/*
 * Binds saved platform login entries to list rows and holds a selection mode for picking entries.
 * With checkIsOpen false, a row shows its name, marks the entry in use with a suffix and colour,
 * and reports clicks, long clicks and edit taps to the listener. With it true, a tap on the name
 * calls toggleCheckItem, which flips the select flag on the PTLoginInfo itself, counts the
 * selected entries and reports the count and whether all entries are selected. The selection state
 * lives on the list's own objects, and isAllSelect caches the last all-or-not result.
 */
package com.mobile.widget.easy7.pt.manager;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.pt.po.PTLoginInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器
 */
public class PT_ManagerListAdapter extends BaseAdapter {

  private LayoutInflater layoutInflater;

  /**
   * Kept by reference, so select flags set here are visible to whoever holds the same PTLoginInfo
   * objects; getCount and getItem treat null as empty, but getView and the selection methods need
   * a non-null list.
   */
  private List<PTLoginInfo> ptLoginInfos;

  /**
   * Switches rows between selection mode and normal mode; setting it does not redraw, so callers
   * refresh the list afterwards.
   */
  private boolean checkIsOpen = false;

  private Context context;

  private onCheckItemChangeListener oncCheckItemChangeListener;

  /**
   * Updated by toggleCheckItem, setCheckItemAll and setUncheckItemAll, and read by
   * toggleCheckItemAll to decide which way to flip.
   */
  private boolean isAllSelect = false;

  public PT_ManagerListAdapter(List<PTLoginInfo> ptLoginInfos, Context context) {
    this.ptLoginInfos = ptLoginInfos;
    this.context = context;
    layoutInflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    if (ptLoginInfos == null) {
      return 0;
    }
    return ptLoginInfos.size();
  }

  @Override
  public Object getItem(int position) {
    if (ptLoginInfos == null) {
      return null;
    }
    return ptLoginInfos.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder holder = null;
    // Inflates and caches child views only for a new row; a recycled row reuses the ViewHolder
    // stored in its tag.
    if (convertView == null) {
      convertView = layoutInflater.inflate(R.layout.item_pt_manager_list, null);
      holder = new ViewHolder();
      holder.managerListNameTxt = (TextView) convertView.findViewById(R.id.text_item_listview_pt_manager_name);
      holder.managerListRightImg = (ImageView) convertView.findViewById(R.id.img_item_listview_pt_manager_next);
      holder.managerListEdirRl = (RelativeLayout) convertView.findViewById(R.id.rl_item_listview_pt_manager_next);
      holder.managerListCheckImg = (ImageView) convertView.findViewById(R.id.img_item_listview_pt_manager_check);
      holder.managerItemRl = (RelativeLayout) convertView.findViewById(R.id.rl_manager_item);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    final PTLoginInfo loginInfo = ptLoginInfos.get(position);
    // In selection mode the check image is set visible and then hidden again for unselected
    // entries, using INVISIBLE so the row keeps its width.
    if (checkIsOpen) {
      holder.managerListNameTxt.setText(loginInfo.getStrName());
      holder.managerListNameTxt.setTextColor(context.getResources().getColor(R.color.optiontext_color));
      holder.managerListCheckImg.setVisibility(View.VISIBLE);
      holder.managerListEdirRl.setVisibility(View.GONE);
      if (loginInfo.isSelect()) {
        holder.managerListCheckImg.setVisibility(View.VISIBLE);
      } else {
        holder.managerListCheckImg.setVisibility(View.INVISIBLE);
      }
    } else {
      // Only normal mode shows the in-use suffix and highlight colour; selection mode always uses
      // the plain name and colour.
      if (loginInfo.isUse()) {
        holder.managerListNameTxt.setText(loginInfo.getStrName() + context.getResources().getString(R.string.is_useing));
        holder.managerListNameTxt.setTextColor(context.getResources().getColor(R.color.pt_manager_select));
      } else {
        holder.managerListNameTxt.setText(loginInfo.getStrName());
        holder.managerListNameTxt.setTextColor(context.getResources().getColor(R.color.optiontext_color));
      }

      holder.managerListCheckImg.setVisibility(View.GONE);
      holder.managerListEdirRl.setVisibility(View.VISIBLE);

    }
    // Listeners are set again on every bind because rows are recycled; each one captures this
    // bind's position and loginInfo, replacing those of the row's earlier entry.
    holder.managerListEdirRl.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (oncCheckItemChangeListener != null) {
          oncCheckItemChangeListener.showUpdateView(loginInfo, false);
        }
      }
    });
    holder.managerListNameTxt.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (isCheckIsOpen()) {
          toggleCheckItem(position);
        } else {
          if (oncCheckItemChangeListener != null) {
            oncCheckItemChangeListener.onClickItem(loginInfo);
          }
        }
      }
    });
    // Returns true in both modes, so a long press never also fires the click listener, even in
    // selection mode where nothing is reported.
    holder.managerListNameTxt.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        if (!isCheckIsOpen()) {
          if (oncCheckItemChangeListener != null) {
            oncCheckItemChangeListener.onLongClick(position);
          }
        }
        return true;
      }
    });

    return convertView;
  }

  public void setOncCheckItemChangeListener(onCheckItemChangeListener oncCheckItemChangeListener) {
    this.oncCheckItemChangeListener = oncCheckItemChangeListener;
  }

  /**
   * Ignored while selection mode is on, so entries do not change under a selection in progress;
   * the new list takes effect only after the next notifyDataSetChanged.
   */
  public void update(List<PTLoginInfo> ptLoginInfos) {
    if (checkIsOpen) {
      return;
    }
    this.ptLoginInfos = ptLoginInfos;
  }

  //是否打开选择
  public boolean isCheckIsOpen() {
    return checkIsOpen;
  }

  public void setCheckIsOpen(boolean checkIsOpen) {
    this.checkIsOpen = checkIsOpen;
  }

  @Override
  public void notifyDataSetChanged() {
    super.notifyDataSetChanged();
  }

  public void toggleCheckItem(int position) {
    PTLoginInfo ptLoginInfo = ptLoginInfos.get(position);
    // An entry in use can never be selected this way: its flag is forced to false. With three
    // entries, one in use, at most two are selected, so this path reports onNotAllCheck.
    if (ptLoginInfo.isUse()) {
      ptLoginInfo.setSelect(false);
    } else {
      ptLoginInfo.setSelect(!ptLoginInfo.isSelect());
    }
    notifyDataSetChanged();
    int allSize = ptLoginInfos.size();
    int checkSize = 0;
    for (PTLoginInfo loginInfo : ptLoginInfos) {
      if (loginInfo.isSelect()) {
        ++checkSize;
      }
    }
    // Compares the count of selected entries with the list size; with two of three selected it
    // reports onNotAllCheck and sets isAllSelect to false.
    if (allSize == checkSize) {
      isAllSelect = true;
      if (oncCheckItemChangeListener != null) {
        oncCheckItemChangeListener.onAllCheck();
      }
    } else {
      isAllSelect = false;
      if (oncCheckItemChangeListener != null) {
        oncCheckItemChangeListener.onNotAllCheck();
      }
    }
    // Recounts through getAllCheckItemList, which gives the same number as checkSize above.
    int checkCount = getAllCheckItemList().size();
    if (checkCount == 0) {
      oncCheckItemChangeListener.isHasSelected(false);
    } else {
      oncCheckItemChangeListener.isHasSelected(true);
    }
    if (oncCheckItemChangeListener != null) {
      oncCheckItemChangeListener.onCheckCountChange(checkCount);
    }
  }

  public boolean isAllSelect() {
    return isAllSelect;
  }

  /**
   * Flips on the cached isAllSelect rather than on the current flags, then reports either the full
   * size or zero as the count.
   */
  public void toggleCheckItemAll() {
    if (isAllSelect) {
      setUncheckItemAll();
    } else {
      setCheckItemAll();
    }
    notifyDataSetChanged();
    if (oncCheckItemChangeListener != null) {
      if (isAllSelect) {
        oncCheckItemChangeListener.onCheckCountChange(ptLoginInfos.size());
      } else {
        oncCheckItemChangeListener.onCheckCountChange(0);
      }
    }
  }

  /**
   * Selects every entry, the one in use included, unlike toggleCheckItem.
   */
  private void setCheckItemAll() {
    for (PTLoginInfo loginInfo : ptLoginInfos) {
      loginInfo.setSelect(true);
    }
    isAllSelect = true;
  }

  private void setUncheckItemAll() {
    for (PTLoginInfo loginInfo : ptLoginInfos) {
      loginInfo.setSelect(false);
    }
    isAllSelect = false;
  }

  /**
   * Clears the flags and tells the listener, but does not call notifyDataSetChanged, so visible
   * check marks stay until the next refresh.
   */
  public void clearAllCheck() {
    setUncheckItemAll();
    if (oncCheckItemChangeListener != null) {
      oncCheckItemChangeListener.onNotAllCheck();
    }
  }

  /**
   * Returns a new list each call, in the adapter's order, holding the same PTLoginInfo objects, so
   * changing their flags changes the adapter's entries.
   */
  public List<PTLoginInfo> getAllCheckItemList() {
    List<PTLoginInfo> list = new ArrayList<>();
    for (PTLoginInfo loginInfo : ptLoginInfos) {
      if (loginInfo.isSelect()) {
        list.add(loginInfo);
      }
    }
    return list;
  }

  public interface onCheckItemChangeListener {
    void onAllCheck();

    void onNotAllCheck();

    void onCheckCountChange(int checkCount);

    void onClickItem(PTLoginInfo loginInfo);

    void onLongClick(int position);

    void showUpdateView(PTLoginInfo loginInfo, boolean isAdd);

    void isHasSelected(boolean isHasSelected);
  }

  private class ViewHolder {
    private TextView managerListNameTxt;
    private ImageView managerListRightImg;
    private RelativeLayout managerListEdirRl;
    private ImageView managerListCheckImg;
    private RelativeLayout managerItemRl;
  }
}
