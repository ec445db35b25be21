/*
 * Backs a grid of image slots with local file paths, where the string 000000 marks an empty slot.
 * Each row loads its file through Glide with a fresh cache signature, shows a close button and a
 * label counted against five. The close button edits the same list the caller passed in and
 * refreshes the adapter.
 */
package com.mobile.widget.face.deployment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.mobile.widget.face.R;

import java.util.ArrayList;

public class UpAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, so removals made by the close button are visible to whoever supplied the
     * list.
     */
    private ArrayList<String> listUrls;

    public UpAdapter(ArrayList<String> listUrls, Context context) {
        this.listUrls = listUrls;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listUrls == null ? 0 : listUrls.size();
    }

    @Override
    public String getItem(int position) {
        return listUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Rows are recycled: a new row stores its child views in a ViewHolder tag, and a recycled
        // one reads them back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.up_img_item, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.up_img);
            holder.close = (TextView) convertView.findViewById(R.id.up_img_close);
            holder.count = (TextView) convertView.findViewById(R.id.txt_cur_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final String path = listUrls.get(position);
        /* 将path保存到View的Tag中, 以便后续使用 */
        holder.image.setTag(R.id.imageloader_uri, path);

        // The placeholder path hides both image and close button, leaving only the position label.
        if (holder.image.getTag(R.id.imageloader_uri).toString().equals("000000")) {
            holder.close.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
        } else {
            holder.close.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.VISIBLE);
            // A signature from the current time gives every bind a new cache key, so the file is
            // reread and a changed picture at the same path shows up.
            Glide.with(context)
                    .load("file:///" + path)
                    .signature(new StringSignature("" + System.currentTimeMillis()))
                    .into(holder.image);
        }

        // Shows the zero-based position, so the first row reads 0/5.
        holder.count.setText(position + "/5");

        holder.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the first occurrence of the path, drops one existing placeholder and
                // appends one at the end: [a, b, 000000] becomes [b, 000000] and [a, b] becomes
                // [b, 000000]. With a single entry nothing changes, though the adapter still
                // refreshes.
                if (listUrls.size() > 1) {
                    listUrls.remove(path);
                    listUrls.remove("000000");
                    listUrls.add("000000");
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView image;
        TextView close;
        TextView count;
    }


}
