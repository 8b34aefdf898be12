/*
 * Implements the presenter by forwarding each call to the model and doing nothing when the model
 * is null. Model callbacks are relayed to the view, and each one first checks that the view is not
 * null. Some names differ between the two sides: banlist calls model.banklist, requestNewmine
 * calls loadNewmine, and setVerticalAdsBubbleAndTipsReaded calls setBubbleAndTipsReaded.
 * financeVisible answers false when there is no model.
 */
package com.selravo.usercenter.mvp.presenter;

import android.text.TextUtils;

import com.selravo.usercenter.data.viewmodel.MineSystemChildVM;
import com.selravo.usercenter.data.viewmodel.MineVerticalAdsChildVM;
import com.selravo.usercenter.mvp.Contract;

public class UserCenterPresenterImpl implements Contract.IPresenter
{
    /**
     * Either reference may be null; every method and callback checks before use instead of
     * failing.
     */
    final Contract.IView view;
    private final Contract.IModel model;

    public UserCenterPresenterImpl(Contract.IModel model, Contract.IView view)
    {
        this.model = model;
        this.view = view;
    }

    @Override
    public void requestNewmine(long newminecount, Contract.OnNewMineFetchedListener listener)
    {
        if (model != null) {
            // The listener goes to the model unchanged, so the new-mine callback is not relayed
            // through the view.
            model.loadNewmine(newminecount , listener);
        }
    }

    @Override
    public void loadUserInfo()
    {
        if (model != null) {
             model.loadUserInfo();
        }
    }

    @Override
    public void loadFinance()
    {
        if (model != null) {
            model.loadFinance();
        }
    }

    @Override
    public void startSheetCashStatis()
    {
        if (model != null) {
            model.startSheetCashStatis();
        }
    }

    @Override
    public void setVerticalAdsBubbleAndTipsReaded(MineVerticalAdsChildVM vm) {
        if (model != null) {
            model.setBubbleAndTipsReaded(vm);
        }
    }

    @Override
    public void setSystemBubbleAndTipsReaded(MineSystemChildVM vm)
    {
        if (model != null) {
            model.setSystemBubbleAndTipsReaded(vm);
        }
    }

    @Override
    public boolean financeVisible()
    {
        // With no model, finance is reported as not visible.
        return model == null ? false :model.financeVisible();
    }

    @Override
    public void updateDeposit(long ts)
    {
        if (model != null) {
            // The lambda is the OnDepositChangedListener; ts goes only to the model, and the view
            // just hears that the deposit changed.
            model.updateDeposit(ts, () -> {
                if (view != null) view.updateDeposit();
            });
        }


    }

    @Override
    public void punchIn() {
          if (model != null) {
              // An anonymous listener relays each model callback to the matching IView method.
              model.punchIn(new Contract.OnPunchInListener() {
                  @Override
                  public void getPunchImageUrl(String imgurl)
                  {
                      if (view != null) view.getPunchImageUrl(imgurl);
                  }

                  @Override
                  public void showToast(String show) {

                      // A null or empty toast message is dropped, so the view never shows a blank
                      // toast.
                      if (view != null && !TextUtils.isEmpty(show)) {
                          view.showToast(show);
                      }
                  }

                  @Override
                  public void showLoading()
                  {
                    if (view != null) {
                        view.showLoading();
                    }
                  }

                  @Override
                  public void hideLoading()
                  {
                      if (view != null) {
                          view.hideLoading();
                      }
                  }
              });
          }
    }

    @Override
    public void banlist() {
        if (model != null) {
            // The presenter's banlist maps to the model's banklist.
            model.banklist();
        }
    }

    @Override
    public void login() {
        if (model != null) {
            model.login();
        }
    }

    @Override
    public void requestActiveNotice()
    {
        if (model != null) {
            model.requestActiveNotice();
        }
    }
}
