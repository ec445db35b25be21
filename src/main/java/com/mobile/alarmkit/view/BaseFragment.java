/*
 * Abstract support-library Fragment base that only stores one boolean flag behind a getter and
 * setter.
 */
package com.mobile.alarmkit.view;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
    private boolean isFirst;

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }
}
