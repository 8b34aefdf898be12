package com.selravo.wjz.home.card.light;

import com.selravo.wjz.greendao.BudgetAdviceDb;

/**
 * Callbacks from rendered advice items. Both receive the advice that the clicked item shows.
 */
public interface ILightClickListener {
    /**
     * 点击亮点中的富text
     * @param advice   点击当前富text所对应的advice
     */
    void onRichTxtClick(BudgetAdviceDb advice);

    /**
     * 关闭当前的advice
     * @param advice   点击关闭当前的advice对象
     */
    void onCloseClick(BudgetAdviceDb advice) ;
}
