package com.lanrovan.android.neutron.router;

import android.app.Activity;
import android.net.Uri;

/**
 * A routing request built from one URL, plus the caller's activity, request code, extra content
 * and callback.
 */
public interface IBundle {

    /**
     * 设置跳转的Activity
     *
     * @param activity 环境
     */
    void setActivity(Activity activity);

    /**
     * 设置回调的RequestCode
     *
     * @param requestCode Result的Code
     */
    void setRequestCode(int requestCode);

    /**
     * 参数追加
     *
     * @param content JSON字符串
     */
    void setContent(String content);

    /**
     * 回调控制
     *
     * @param callBack 回调函数
     */
    void setCallBack(INeutronCallBack callBack);

    /**
     * URL解析状态
     *
     * @return 状态
     */
    IBundle.ParseStatus getParseStatus();

    /**
     * 进行路由
     */
    void start();

    /**
     * 获取Activity
     *
     * @return Activity
     */
    Activity getActivity();

    /**
     * 获取当前参数封装
     *
     * @return 统跳参数
     */
    Params getParams();

    /**
     * 获取回调函数
     *
     * @return 回调
     */
    INeutronCallBack getCallBack();

    /**
     * 获取URL
     *
     * @return URL
     */
    Uri getURL();

    /**
     * 获取来源,即URI的 scheme://host/path 部分
     * @return 来源
     */
    String getSource();

    /**
     * 上下文设置
     *
     * @param activity 上下文
     * @deprecated 废弃
     */
    @Deprecated
    IBundle buildActivity(Activity activity);

    /**
     * RequestCode设置
     *
     * @param requestCode Result的Code
     * @deprecated 废弃
     */
    @Deprecated
    IBundle buildRequestCode(int requestCode);

    /**
     * 跳转回调
     *
     * @param callBack 回调函数
     * @deprecated 废弃
     */
    @Deprecated
    IBundle buildCallBack(INeutronCallBack callBack);

    /**
     * 参数追加
     *
     * @param content JSON字符串
     * @deprecated 废弃
     */
    @Deprecated
    IBundle buildContent(String content);

    /**
     * URL解析状态:URL错误、参数错误、没有错误
     */
    enum ParseStatus {
        /**
         * Set for an empty URL, a non-"nt" scheme, or a query that fails to parse.
         */
        URL_ERROR,
        /**
         * BaseBundle never sets this value.
         */
        PARAMETER_ERROR,
        PARSE_OK;
    }

}
