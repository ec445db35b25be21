/*
 * Presenter contract: report whether a view is held, and release resources on teardown.
 */
package com.mobile.widget.easy7.album.album.base;

public interface ImpBasePresenter {
    boolean isViewAttach();
    void onDetach();

}
