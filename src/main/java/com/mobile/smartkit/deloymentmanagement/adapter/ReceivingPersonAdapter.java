/*
 * Shows a list of receiving persons in a RecyclerView, one row per person with their caption,
 * phone number and a delete area. The caller sets the list with setData and reads it back with
 * getDatas. Both refer to the same list object and neither refreshes the view, so the caller must
 * notify the adapter after changing it. Tapping the delete area passes the person object, not its
 * position, to the optional ClickListener, so the caller removes the person from the list itself.
 */
package com.mobile.smartkit.deloymentmanagement.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.smartkit.R;
import com.mobile.smartkit.deloymentmanagement.common.bean.ReceivingPerson;
import com.mobile.wiget.util.L;

import java.util.ArrayList;

public class ReceivingPersonAdapter extends RecyclerView.Adapter<ReceivingPersonAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private ClickListener mListener;
    private int iType;

    /**
     * Receives the person whose delete area was tapped; removing the person and refreshing the
     * view is left to the caller.
     */
    public interface ClickListener {
        void onDeleteReceivingPerson(ReceivingPerson receivingPerson);
    }

    public ReceivingPersonAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    private ArrayList<ReceivingPerson> mDatas = new ArrayList<>();

    /**
     * Null is ignored and the previous list is kept; otherwise the list is stored without copying.
     */
    public void setData(ArrayList<ReceivingPerson> datas) {
        if (datas == null) {
            return;
        }
        this.mDatas = datas;
    }
    public ArrayList<ReceivingPerson> getDatas(){
        return this.mDatas;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        //类似ListView中ViewHolder的功能，缓存itemView引用，提高性能
        protected TextView receivingPerson;
        protected TextView contact;
        protected RelativeLayout deletePerson;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            receivingPerson = itemView.findViewById(R.id.smartkit_input_receiving_person);
            contact = itemView.findViewById(R.id.smartkit_input_contact);
            deletePerson = itemView.findViewById(R.id.smartkit_input_delete_receiving_person_rl);
        }
    }

    /**
     * 创建ViewHolder
     *
     * @param viewGroup
     * @param i
     * @return
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.smartkit_receiving_personlist_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    /**
     * 设置值
     *
     * @param myViewHolder
     * @param position
     */
    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, int position) {

        // Skips binding if the shared list has shrunk below the position RecyclerView asks for, as
        // happens when items are removed without notifying.
        if (mDatas == null) {
            L.e("position >= mDatas.size()");
            return;
        }

        if (position >= mDatas.size()) {
            L.e("position >= mDatas.size()");
            return;
        }

        final ReceivingPerson receivingPerson = mDatas.get(position);

        if (receivingPerson == null) {
            return;
        }

        // Both texts are set on every bind of a non-null person, so a recycled row does not keep
        // an earlier person's values.
        myViewHolder.receivingPerson.setText(receivingPerson.getCaption());
        myViewHolder.contact.setText(receivingPerson.getPhoneNum());

        //设置点击事件
        myViewHolder.deletePerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDeleteReceivingPerson(receivingPerson);
                }
            }
        });

    }

    /**
     * 获取长度
     *
     * @return
     */
    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Replaces any earlier listener; null stops delete taps from being reported.
     */
    public void setRecyclerViewOnClickListener(ClickListener qlistener) {
        this.mListener = qlistener;
    }

}
