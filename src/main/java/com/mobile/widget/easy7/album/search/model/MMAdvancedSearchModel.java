/*
 * Empty model for the advanced search screen, with no state and no calls.
 */
package com.mobile.widget.easy7.album.search.model;

import com.mobile.widget.easy7.album.search.contract.MMAdvancedSearchContract;

public class MMAdvancedSearchModel implements MMAdvancedSearchContract.MMAdvancedSearchModel {
}
