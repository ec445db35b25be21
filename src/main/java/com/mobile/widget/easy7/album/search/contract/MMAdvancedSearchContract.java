/*
 * Declares empty presenter, view and model roles for the advanced search screen. Presenter and
 * view take their lifecycle calls from the shared base interfaces.
 */
package com.mobile.widget.easy7.album.search.contract;

import com.mobile.widget.easy7.album.album.base.ImpBasePresenter;
import com.mobile.widget.easy7.album.album.base.ImpBaseView;

public interface MMAdvancedSearchContract {
    interface MMAdvancedSearchPresenter extends ImpBasePresenter {

    }

    interface MMAdvancedSearchView extends ImpBaseView {

    }

    interface MMAdvancedSearchModel {

    }
}
