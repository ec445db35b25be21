package com.mobile.widget.face.persontrack;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * The list part the person track adapters share: the context they inflate with and the rows' data.
 */
public abstract class PersonTrackListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> list;

    public PersonTrackListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        if (list == null) {
            return null;
        }
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void updataList(List<T> list) {
        this.list = list;
    }
}
