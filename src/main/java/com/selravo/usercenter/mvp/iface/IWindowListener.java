/*
 * Callbacks for actions in a window or dialog. Link clicks carry an id, a key, a link name, a URL
 * and a template type, and the deposit variant adds an amount. The remaining methods ask for
 * loading, sharing or dismissal.
 */
package com.selravo.usercenter.mvp.iface;

import com.selravo.usercenter.data.viewmodel.BaseItemVM;

public interface IWindowListener {
    void onClick(int id , int key , String linkName , String linUrl , int adTplTp);
    void onItemClick(BaseItemVM viewModel);
    void onDepositLinkUrlClick(int id , int key , String linkName , String linUrl , int adTplTp ,double deposit);
      void  onDepositClick(double deposit);
      void  onStickToAccountClick();
      void cancleDialog();
      void loadFinance();
      void loadUserInfo();
      void startSheetCashStatis();
      void shareToWechat(int module);

}
