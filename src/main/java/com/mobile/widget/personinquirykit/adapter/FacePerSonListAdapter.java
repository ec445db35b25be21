/*
 * Shows face-capture records in a RecyclerView, one row per PIFacePersonInfo, with the tollgate
 * name from its ControlFaceVO, the appear time, and a face image loaded through Glide. It keeps
 * the caller's list reference from the constructor or updateList, treats a null list as empty, and
 * reports row clicks to the delegate by position. The image URL comes from ImgUtil for the
 * record's sub-image entries. onViewRecycled cancels pending loads and resets the image, so a
 * reused row starts clean before its next bind.
 */
package com.mobile.widget.personinquirykit.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.support.common.util.TextUtil;
import com.mobile.widget.personinquirykit.R;
import com.mobile.widget.personinquirykit.bean.PIFacePersonInfo;
import com.mobile.widget.personinquirykit.util.ImgUtil;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.List;

public class FacePerSonListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<PIFacePersonInfo> accessPersonInfos = new ArrayList<>();
    private LayoutInflater mInflater;

    /**
     * This is a separate type from AccessPerSonListAdapter's interface of the same name, so a
     * delegate written for one can't be passed to the other.
     */
    public interface InspectionListViewAdapterDelegate {
        void onClickItem(int index);
    }

    private InspectionListViewAdapterDelegate delegate;

    public FacePerSonListAdapter(Context context, List<PIFacePersonInfo> persons) {
        mContext = context;
        accessPersonInfos = persons;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns the element at that position, or null when no list is held; an index outside the
     * list throws IndexOutOfBoundsException.
     */
    public Object getItem(int arg0) {
        if (accessPersonInfos == null) {
            return null;
        }
        return accessPersonInfos.get(arg0);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.face_list_tiem, parent, false);
        return new FaceListHolderChild(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final int itemPosition = position;

        if (viewHolder instanceof FaceListHolderChild) {

            final FaceListHolderChild holder = (FaceListHolderChild) viewHolder;

            // The tag is set before the null and empty checks, so even a row left unfilled carries
            // its position.
            holder.item.setTag(position);
            if (accessPersonInfos == null) {
                return;
            }
            if (accessPersonInfos.size() <= 0) {
                return;
            }

            // A new listener on each bind keeps the captured itemPosition in step with the row's
            // current data.
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate != null) {
                        delegate.onClickItem(itemPosition);
                    }
                }
            });

            PIFacePersonInfo personInfo = accessPersonInfos.get(itemPosition);
            PIFacePersonInfo.ControlFaceVOBean controlFaceVOBean = personInfo.getControlFaceVO();
            // Only name and time are cleared here; for a reused holder the image is reset in
            // onViewRecycled.
            holder.name.setText("");
            holder.time.setText("");
            // Either a null ControlFaceVO or an empty tollgate name leaves the name blank.
            if (controlFaceVOBean != null && !TextUtil.isEmpty(controlFaceVOBean.getTollgateName())) {
                holder.name.setText(controlFaceVOBean.getTollgateName());
            }
            if (!TextUtil.isEmpty(personInfo.getFaceAppearTime())) {
                String timeStr = personInfo.getFaceAppearTime();
                if (timeStr.contains("T")) {//2018-12-10T11:18:24   日期和时间中间转换成空格
                    timeStr = timeStr.replace("T", " ");
                }
                holder.time.setText(timeStr);
            }
            PIFacePersonInfo.SubImageListBean subImageListBean = personInfo.getSubImageList();
            if (subImageListBean != null) {
                List<PIFacePersonInfo.SubImageListBean.SubImageInfoObjectBean> subImageInfoObjectBeans = subImageListBean.getSubImageInfoObject();
                // The URL is whatever ImgUtil returns for these entries and the argument 11. An
                // empty result skips loading, which leaves the image set by onViewRecycled or by
                // the layout.
                String faceUrl = ImgUtil.getInstance().getPicUrl(11, mContext, subImageInfoObjectBeans);
                if (!TextUtil.isEmpty(faceUrl)) {
                    // face_down shows while the image loads, and face_faild shows if the load
                    // fails.
                    Glide.with(mContext).load(faceUrl).placeholder(R.mipmap.face_down).error(R.mipmap.face_faild).into(holder.img);//图片解析
                }
            }
        }
    }

    @Override
    public long getItemId(int arg0) {
        if (accessPersonInfos == null) {
            return 0;
        }
        return arg0;
    }

    @Override
    public int getItemCount() {
        if (accessPersonInfos == null) {
            return 0;
        }
        return accessPersonInfos.size();
    }

    private class FaceListHolderChild extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView name;
        private TextView area;
        public TextView time;
        private RelativeLayout item;

        public FaceListHolderChild(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.alarm_list_item_picture);
            name = (TextView) view.findViewById(R.id.alarm_list_item_alarmtype);
            area = (TextView) view.findViewById(R.id.alarm_list_item_alarmsource);
            time = (TextView) view.findViewById(R.id.alarm_list_item_alarmdate);
            item = (RelativeLayout) view.findViewById(R.id.alarm_item);
        }
    }

    /**
     * A null list is ignored. Otherwise only the reference is swapped, and the rows show the new
     * items after a notify call.
     */
    public void updateList(List<PIFacePersonInfo> list) {
        if (list == null) {
            L.e("list == null");
            return;
        }
        accessPersonInfos = list;
    }

    public void setDelegate(InspectionListViewAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Glide.clear cancels any pending request for this ImageView, so a load started for an
        // earlier record can't finish into the reused row. face_faild then shows until a later
        // bind loads a new image.
        if (holder != null) {
            if (holder instanceof FaceListHolderChild) {
                final FaceListHolderChild holderChild = (FaceListHolderChild) holder;
                Glide.clear(holderChild.img);
                holderChild.img.setImageResource(R.mipmap.face_faild);
            }
        }
        super.onViewRecycled(holder);
    }
}
