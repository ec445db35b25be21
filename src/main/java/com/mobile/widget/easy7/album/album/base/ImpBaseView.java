/*
 * Progress-dialog show and hide calls that presenters invoke on their view.
 */
package com.mobile.widget.easy7.album.album.base;

public interface ImpBaseView {

    void showMyProgressDialog();

    void hiddenProgressDialog();
}
