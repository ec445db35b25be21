package com.mobile.net;

/**
 * Base of the web models: gives them the shared HTTP helper.
 */
public abstract class BaseModelContract {

    protected final OkHttpTool tool = OkHttpTool.getInstance();
}
