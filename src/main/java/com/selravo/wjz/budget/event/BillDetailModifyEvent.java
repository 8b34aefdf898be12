/*
 * Event payload reporting that a bill was deleted or changed. Callers set the bill and operate
 * type on the Builder, then buildEvent wraps a new instance in a BaseEvent. The builder does not
 * post the event, so the caller must send it. operate_type defaults to 0, which is
 * OPERATE_TYPE_DELETE, if setOperateType is never called.
 */
package com.selravo.wjz.budget.event;

import com.selravo.wjz.budget.entity.UserBillEntity;
import com.lanrovan.wjz.event.BaseEvent;

import lombok.Getter;
import lombok.NoArgsConstructor;

@NoArgsConstructor
public class BillDetailModifyEvent {
    @Getter  private  UserBillEntity userBillEntity;
    public static final int OPERATE_TYPE_DELETE = 0;
    public static final int OPERATE_TYPE_MODIFY = 1;
    @Getter private int operate_type;//0代表删除 1 代表新增、修改等影响其他页面的操作

    public static class Builder {
        private int operate_type;
        private UserBillEntity userBill;

        public Builder setUserBill(UserBillEntity userBill) {
            this.userBill = userBill;
            return this;
        }

        public Builder setOperateType(int operate_type) {
            this.operate_type = operate_type;
            return this;
        }

        /**
         * Returns the wrapper without posting it; the payload's fields can't be changed after this
         * call.
         */
        public BaseEvent buildEvent() {
            BillDetailModifyEvent event = new BillDetailModifyEvent();
            event.userBillEntity = userBill;
            event.operate_type = operate_type;
            return new BaseEvent<>(event);
        }
    }
}
