/*
 * Keeps prompt point flags for each user as a bitmask in the ad_filename preferences, under
 * prompt_point followed by the user id. Flags are added with OR. A flag is tested by checking that
 * OR leaves the mask unchanged, and it is cleared with XOR only when all its bits are set.
 * refreshPointAsync clears a flag on a new thread, then posts event 59 carrying the flag and
 * false.
 */
package com.selravo.wjz.logic;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.model.view.CirclePointModel;
import com.selravo.wjz.other.EventCenter;
import com.lanrovan.wjz.tool.SPUtils;
import com.selravo.wjz.utils.UserInfoUtil;

import org.greenrobot.eventbus.EventBus;

public class CirclePointManager {

    /**
     * True when every bit of flag is already in keyFlag. For example, keyFlag 6 (110) with flag 2
     * (010) ORs to 6, so the result is true. A flag of 0 is always contained.
     */
    public static boolean containsFlags(long keyFlag,long flag){
        long a = keyFlag | flag;
        if(a == keyFlag){
            return true;
        }
        return false;
    }

    /**
     * Empty when there is no user info, so flags then share the bare prompt_point key.
     */
    public static String getUserPrefix(){
        String userPrefix = "" ;
        UserInfo info = UserInfoUtil.getInstance().getUserInfo() ;
        if(info != null){
            userPrefix += info.getUid();
        }
        return userPrefix ;
    }

    /* 按用户 添加颜色点 和 删除颜色点 */
    public static void addPointFlag(long flag){
        SPUtils spUtils = new SPUtils(MyApplication.getInstance().getAppContext(), "ad_filename");
        long keyFlag = spUtils.get("prompt_point"+getUserPrefix(),0l);
        keyFlag = keyFlag | flag ;

        spUtils.put("prompt_point"+getUserPrefix(),keyFlag);
    }

    public static long getPointFlags(){
        SPUtils spUtils = new SPUtils(MyApplication.getInstance().getAppContext(), "ad_filename");
        return spUtils.get("prompt_point"+getUserPrefix(),0l);
    }

    public static boolean hasPointFlag(long promptFlag){
        SPUtils spUtils = new SPUtils(MyApplication.getInstance().getAppContext(), "ad_filename");
        long keyFlag = spUtils.get("prompt_point"+getUserPrefix(),0l);
        long result = promptFlag | keyFlag ;
        if(result == keyFlag){
            return true ;
        }
        return false ;
    }

    public static void removePointFlag(long flag){
        SPUtils spUtils = new SPUtils(MyApplication.getInstance().getAppContext(), "ad_filename");
        long keyFlag = spUtils.get("prompt_point"+getUserPrefix(),0l);
        long result = flag | keyFlag ;
        if(result == keyFlag){
            // The check above ensures that all bits of flag are set, so XOR only clears them; for
            // example, 6 ^ 2 = 4.
            keyFlag = keyFlag ^ flag;
            spUtils.put("prompt_point"+getUserPrefix(),keyFlag);
        }
    }

    /* 按用户记录某个提示已显示的开关 */
    public static void markPromptShown(long promptId){
        SPUtils spUtils = new SPUtils(MyApplication.getInstance().getAppContext(), "ad_filename");
        // Stored under the uid plus promptId, without the prompt_point prefix, so it never touches
        // the flag mask.
        spUtils.put(getUserPrefix()+promptId,true);
    }

    public static void refreshPointAsync(final long promptFlag){
        new Thread(new Runnable() {
            @Override
            public void run() {
                removePointFlag(promptFlag);
                EventBus.getDefault().post(new EventCenter(59,new CirclePointModel(promptFlag,false)));
            }
        }).start();
    }
}
