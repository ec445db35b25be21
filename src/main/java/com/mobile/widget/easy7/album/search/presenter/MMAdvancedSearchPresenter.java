/*
 * Presenter for the advanced search screen that holds the view and an empty model. It carries no
 * search logic of its own.
 */
package com.mobile.widget.easy7.album.search.presenter;

import com.mobile.widget.easy7.album.search.contract.MMAdvancedSearchContract;
import com.mobile.widget.easy7.album.search.model.MMAdvancedSearchModel;

public class MMAdvancedSearchPresenter implements MMAdvancedSearchContract.MMAdvancedSearchPresenter {
    private MMAdvancedSearchContract.MMAdvancedSearchView mView;
    private MMAdvancedSearchContract.MMAdvancedSearchModel model;

    public MMAdvancedSearchPresenter(MMAdvancedSearchContract.MMAdvancedSearchView mView) {
        this.mView = mView;
        model = new MMAdvancedSearchModel();
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    @Override
    public void onDetach() {

    }
}
