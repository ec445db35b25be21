/*
 * Base for custom LinearLayout widgets: the constructor keeps the context, then calls setInflate,
 * initViews and addListener in that order, so a subclass inflates its layout before it looks up
 * views and wires listeners; clicks reaching onClick are passed on to onClickListener.
 */
package com.mobile.support.common.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * @目的类的作用:自定义控件的基类
 */

public abstract class BaseView extends LinearLayout implements View.OnClickListener {

    protected Context context;
    protected Object delegate;
    protected View view;

    /**
     * These three hooks run from the superclass constructor, before any subclass field
     * initializers have run.
     */
    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        setInflate();
        initViews();
        addListener();
    }

    @Override
    public void onClick(final View v) {
                    onClickListener(v);
    }

    public abstract void initData(Object... args);

    public void setDelegate(Object delegate) {
        this.delegate = delegate;
    }

    protected abstract void setInflate();

    protected abstract void initViews();

    protected abstract void addListener();

    protected abstract void onClickListener(View v);


}
