/*
 * Receives the UserBill behind a row that was tapped or long-pressed.
 */
package com.selravo.wjz.adapter.expandadapter;

import com.selravo.wjz.model.api.UserBill;

public interface ItemClickListener {

  void itemClicked(UserBill user);

  void itemLongClicked(UserBill user);
}
