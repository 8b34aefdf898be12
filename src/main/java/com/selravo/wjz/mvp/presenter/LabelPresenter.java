package com.selravo.wjz.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selravo.wjz.fragment.LabelFragment;
import com.selravo.wjz.mvp.BaseFragmentPresenter;
import com.selravo.wjz.mvp.model.LabelFragmentModel;
import com.selravo.wjz.mvp.view.LabelFragmentView;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.ui.view.TagGroup;

/**
 * 标签视图构建器
 *
 */
public abstract class LabelPresenter<U extends LabelFragmentModel> extends BaseFragmentPresenter<LabelFragmentView, U> {
    /**
     * 上下文
     */
    protected Context context = getFragment().getContext();

    /**
     * The context field is initialized from getFragment() when the instance is created, so
     * getView() must already return the fragment at that point.
     */
    public LabelPresenter(LabelFragmentView view) {
        super(view);
    }

    /**
     * 绑定标签视图
     * @param holder holder
     * @param position 标签分组位置
     */
    public abstract void bindLabelHolder(LabelFragment.LabelAdapter.LabelHolder holder, int position);

    /**
     * 初始化header
     * @param headerView headerView
     */
    public void initHeaderView(View headerView) {

    }

    /**
     * 初始化footer
     * @param footerView footerView
     */
    public void initFooterView(View footerView) {

    }

    /**
     * 标签子条目点击回调
     * @param view tagView
     * @param groupIndex 标签分组index
     * @param valueIndex 标签位置
     */
    public abstract void onTagViewClick(LabelFragment.LabelAdapter.LabelHolder holder,TagGroup.TagView view, int groupIndex, int valueIndex);

    /**
     * 标签点击回调方法
     * @param view tagView
     * @param index 标签分组index
     * @return 用来做消耗点击事件处理
     */
    public boolean onTagClick(LabelFragment.LabelAdapter.LabelHolder holder,TagGroup.TagView view,int index) {
        // By default the click is not consumed, which leaves it for the tag view itself to handle.
        return false;
    }

    /**
     * item条目数
     * @return 条目数
     */
    public abstract int getItemCount();

    /**
     * item类型获取
     * @param position 条目位置
     * @return 条目类型
     */
    public int getItemType(int position) {
        return 0;
    }

    /**
     * 获取footer数目
     * @return footer条目数量
     */
    public int getFooterCount() {
        return 0;
    }

    /**
     * 获取header数目
     * @return header条目数量
     */
    public int getHeaderCount(){
        return 0;
    }

    public void onShow(){

    }

    public void onHide(){

    }

    /**
     * viewPager 页卡切换
     * @param position 下一个将要显示的pager
     */
    public void onPageSelected(int position){

    }

    /**
     * 弹出对话选择项回调，标签管理里面判断点击的是确定，取消还是删除功能
     * @param which 点击列表位置
     * @param tag dialog tag
     */
    public void onDialogClick(int which, int tag) {
    }

    /**
     * 弹出选择菜单点击，标签管理里面判断是删除，编辑还是加入常用的操作
     * @param which 点击列表位置
     */
    public void onItemMenuClick(int which){
    }

    /**
     * 初始化recyclerView时会调用，由于标签管理有分割线，所以这里进行初始化，子类有需要可以重写
     * @param recyclerView 要初始化的recyclerView
     */
    public void setupRecyclerView(RecyclerView recyclerView) {

    }

    /**
     * onActivityResult回调
     *
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){

    }

    public LabelFragment getFragment() {
        // The view must be a LabelFragment, or this cast throws.
        return (LabelFragment) getView();
    }

    @Override
    public void onNavigationBarChanged(NavigationBar nb, int currentIndex) {
    }
}
