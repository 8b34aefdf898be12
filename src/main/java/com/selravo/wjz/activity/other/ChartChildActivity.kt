/*
 * Shows the bill list for one chart entry, filtered by the begin/end times and optional category
 * or member label passed in the intent extras. onCreate turns those extras into a BillQueryReq and
 * hands it to an AccountFragment, binds ChartChildPresenter with the same values, and takes the
 * title from the label name. Event codes 6 and 17 make it rebroadcast code 311 with the label and
 * ask the presenter to publish its count. onDestroy tears down the fragment's presenter and posts
 * code 21.
 */
package com.selravo.wjz.activity.other

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.selravo.wjz.R
import com.selravo.wjz.basicres.base.Base
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity
import com.selravo.wjz.common.Log
import com.selravo.wjz.fragment.AccountFragment
import com.selravo.wjz.model.api.BillQueryReq
import com.selravo.wjz.model.database.UserCatelogNameIconCount
import com.selravo.wjz.mvp.presenter.ChartChildPresenter
import com.selravo.wjz.mvp.view.StatisticalAnalysisView
import com.selravo.wjz.mvp.view.TitleSettingView
import com.selravo.wjz.other.EventCenter
import com.selravo.wjz.other.ShareWechat
import com.selravo.wjz.basicres.view.NavigationBar
import com.lanrovan.wjz.tool.StringUtil
import com.selravo.wjz.utils.UserInfoUtil

import org.greenrobot.eventbus.EventBus

//图表的子界面显示
class ChartChildActivity : BaseSwipeBackActivity(), StatisticalAnalysisView, TitleSettingView {

    /**
     * Both stay 0 when the intent has no extras; the same pair goes into the bill query and into
     * mPresenter.bind.
     */
    var mBeginTime: Long = 0
    var mEndTime: Long = 0
    /**
     * Created once with the activity, so the single replace in loadBillFragment and the
     * destroyPresenter call in onDestroy act on the same instance.
     */
    private val fragment = AccountFragment()
    var mPresenter = ChartChildPresenter(this)
    /**
     * Stored by updateNavigationBarStyle; setTitle and the title set in onCreate do nothing while
     * it is still null.
     */
    var mNavigationBar: NavigationBar? = null
    var userCatelogNameIconCount: UserCatelogNameIconCount? = null

    override fun updateNavigationBarStyle(navigationBar: NavigationBar, life_cycle: Int) {
        mNavigationBar = navigationBar
        navigationBar.setTitleRes(R.string.app_name)
        navigationBar.setNavigationIcon(R.drawable.ic_back_white)
        // menu_share supplies the action_notice_share item handled in onItemSelectListener.
        navigationBar.setMenus(intArrayOf(R.menu.menu_share));
    }


    override fun setTitle(title: String) {
        mNavigationBar?.setTitle(title)
    }

    /**
     * The fragment is loaded only when extras exist, but the presenter is bound either way, with
     * zero times and a null label if there are none.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super<BaseSwipeBackActivity>.onCreate(savedInstanceState)
        val bundle = intent.extras
        if (bundle != null) {
            mBeginTime = bundle.getLong("begin_time")
            mEndTime = bundle.getLong("end_time")
            // The cast allows null; a missing "label_type" extra skips the filters below.
            userCatelogNameIconCount = bundle.get("label_type") as UserCatelogNameIconCount?;

            var qBillQueryReq = BillQueryReq()
            qBillQueryReq.begin = mBeginTime
            qBillQueryReq.end = mEndTime
            if (userCatelogNameIconCount != null) {
                var mUidlist = ArrayList<Long>()
                // A uId of 0 or below falls back to the logged-in user, so the query always
                // carries exactly one uid.
                if (userCatelogNameIconCount!!.uId > 0) {
                    mUidlist.add(userCatelogNameIconCount!!.uId)
                } else {
                    mUidlist.add(UserInfoUtil.getInstance().uid)
                }
                qBillQueryReq.uidlist = mUidlist

                //如果是查询分类
                if (userCatelogNameIconCount!!.catelogId > 0) {
                    var mCateloglist = ArrayList<Long>()
                    mCateloglist.add(userCatelogNameIconCount!!.catelogId)
                    qBillQueryReq.cateloglist = mCateloglist
                }

                //如果是查询成员
                if (userCatelogNameIconCount!!.memberId >= 0) {
                    var mMemberlist = ArrayList<Long>()
                    mMemberlist.add(userCatelogNameIconCount!!.memberId)
                    qBillQueryReq.memberlist = mMemberlist
                }

                // Cost entries map to income 0 and income entries to income 1.
                if (userCatelogNameIconCount!!.isCost) {//支出
                    qBillQueryReq.income = 0
                } else {
                    qBillQueryReq.income = 1
                }
            }
            // With a null label the query carries only begin and end.
            loadBillFragment(qBillQueryReq)
        }
        // An empty or missing catelogName keeps the title set in updateNavigationBarStyle.
        if (userCatelogNameIconCount != null && StringUtil.isNotEmpty(userCatelogNameIconCount!!.catelogName)) {
            mNavigationBar?.setTitle(userCatelogNameIconCount!!.catelogName)
        }
        mPresenter.bind(mBeginTime, mEndTime, userCatelogNameIconCount)
        presenter = mPresenter
        Log.d(TAG, "mBeginTime $mBeginTime mEndTime $mEndTime")

    }

    /**
     * The fragment reads the query back from its "billQueryReq" argument, and its own
     * navigation-bar and home handling are switched off so this activity's bar stays in charge.
     */
    private fun loadBillFragment(billQueryReq: BillQueryReq) {

        fragment.setNeedUpdateNavigationBar(false)

        val bundle = Bundle()
        bundle.putSerializable("billQueryReq", billQueryReq)
        bundle.putBoolean("need_expense_when_long_click", true)

        fragment.arguments = bundle
        fragment.setUserVisibleHint(true)
        fragment.setSheetHomeEnabled(false)
        // commitAllowingStateLoss lets the replace go through even after state has been saved, at the
        // cost of possibly losing it on restore.
        (supportFragmentManager.findFragmentById(R.id.fragment_content_id) as? AccountFragment)?.destroyPresenter()
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_content_id, fragment).commitAllowingStateLoss()
    }

    override fun getOverridePendingTransitionMode(): Base.TransitionMode {
        return Base.TransitionMode.RIGHT
    }

    override fun getContentView(): Int {
        return R.layout.activity_chart_child
    }

    override fun <T : View> getView(viewId: Int): T {
        // The unchecked cast is not checked at runtime here; a view of the wrong type fails with
        // ClassCastException where the caller first uses it as T.
        return findViewById(viewId) as T
    }

    override fun isApplyEventBus(): Boolean {
        return true
    }

    override fun onItemSelectListener(viewId: Int): Boolean {
        when (viewId) {
            R.id.action_notice_share -> {
                // Only the ll_content layout is shared, not the whole window; returning true marks
                // the menu item as handled.
                var view = findViewById(R.id.ll_content) as LinearLayout
                ShareWechat.shareView(this, view)
                return true
            }
            else -> {
                return super.onItemSelectListener(viewId)
            }
        }
    }

    override fun toggleOverridePendingTransition(): Boolean {
        return true
    }

    override fun onDestroy() {
        // Runs before super.onDestroy so the fragment's presenter is released while the activity
        // is still alive.
        fragment.destroyPresenter()
        EventBus.getDefault().post(EventCenter(21));
        super.onDestroy()
    }

    override fun onEventMainThread(eventCenter: EventCenter) {
        when (eventCenter.eventCode) {
            // Every other event code is ignored; the posted 311 carries the current label, which
            // may be null.
            6, 17 -> {
                EventBus.getDefault().post(
                    EventCenter(
                        311,
                        userCatelogNameIconCount
                    )
                )
                mPresenter.publishCount()

            }
        }
    }

}
