/*
 * Empty model with no state or members, implementing the contract's model interface.
 */
package com.mobile.widget.easy7.album.img.model;

import com.mobile.widget.easy7.album.img.contract.MMImageDetailsContract;

public class MMImageDetailsActivityModel implements MMImageDetailsContract.MMImageDetailsActivityModel {
    public MMImageDetailsActivityModel() {
    }
}
