/*
 * Stores budget advice received from the server and announces it. execute skips advice that
 * BudgetAdviceService reports as already read, saves the rest in one call, and posts event 316 or
 * 326 depending on WjzUtil.isWjzApp(). With a null or empty list nothing is saved or posted, but
 * the finish callback is called in every case.
 */
package com.selravo.wjz.common.task;

import com.selravo.wjz.custom_interface.TaskEvent;
import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.db.service.BudgetAdviceService;
import com.selravo.wjz.greendao.BudgetAdviceDb;
import com.selravo.wjz.model.api.response.RespBudgetAdviceList;
import com.selravo.wjz.other.EventCenter;
import com.selravo.wjz.utils.WjzUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TaskBudgetAdviceEvent implements TaskEvent {

    private TaskFinish<TaskEvent> finishCallback;
    private List<RespBudgetAdviceList.RespBudgetAdvice> budgetAdvices;

    public TaskBudgetAdviceEvent(List<RespBudgetAdviceList.RespBudgetAdvice> budgetAdvices) {
        this.budgetAdvices = budgetAdvices;
    }

    @Override
    public void execute() {
        //保存数据库
    if (budgetAdvices!=null && budgetAdvices.size()>0){
        List<BudgetAdviceDb> budgetAdviceDbs = new ArrayList<>();
        BudgetAdviceDb budgetAdviceDb;
        for (RespBudgetAdviceList.RespBudgetAdvice budgetAdvice : budgetAdvices){
            // Each response item converts itself into a database row, and the read check runs on
            // that row.
            budgetAdviceDb = budgetAdvice.assignment(budgetAdvice);
            if(!BudgetAdviceService.getInstance().isRead(budgetAdviceDb)){
                budgetAdviceDbs.add(budgetAdviceDb);
            }
        }
        BudgetAdviceService.getInstance().saveAll(budgetAdviceDbs);
        EventBus.getDefault().post(new EventCenter(WjzUtil.isWjzApp() ? 316 : 326));
    }
        //分发消息消息结束
        finishCallback.finish(this);
    }


    @Override
    public void setEventFinishCallback(TaskFinish<TaskEvent> callback) {
        this.finishCallback = callback;
    }

}
