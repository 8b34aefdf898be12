/*
 * Plain budget record with public fields, filled through the apply helpers and createId, then
 * turned into a UserBudgetDb row by convert2BudgetDb. The helpers only assign fields, so they can
 * be called in any order.
 */
package com.selravo.wjz.budget.entity;

import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.utils.WjzUtil;

    public class UserBudgetEntity {
        public long id;
        public double amount;
        public long created;
        public long updated;
        public long uid;
        public long user_sheet_id;
        public long user_sheet_child_id;

        public int syncstatus;
        public int status;
        public String time;
        public int type;
        public int sheet_budget_type;
        public long type_id;
        public void applyId(long uid,long sheet_id,long sheet_child_id)
        {
            this.uid=uid;
            this.user_sheet_id=sheet_id;
            this.user_sheet_child_id=sheet_child_id;
        }

        public void applyStatus(int status,int synstatus)
        {
            this.status=status;
            this.syncstatus=synstatus;
        }

        public void applySheetBudgetType(int sheet_budget_type)
        {
            this.sheet_budget_type=sheet_budget_type;
        }

        public void applyTime(String time)
        {
            this.time=time;
        }

        /**
         * Replaces any existing id with the value from WjzUtil.generateRandomId.
         */
        public void createId()
        {
            id= WjzUtil.generateRandomId();
        }

        /**
         * Copies every field one to one, including created and updated, which no helper here sets.
         */
        public UserBudgetDb convert2BudgetDb()
        {
            UserBudgetDb budget=new UserBudgetDb();
            budget.setId(id);
            budget.setBudget(amount);
            budget.setCreated(created);
            budget.setUpdated(updated);
            budget.setUid(uid);
            budget.setUser_sheet_id(user_sheet_id);
            // A child sheet id of 0 is stored as null; type_id below gets the same treatment.
            budget.setUser_sheet_child_id(user_sheet_child_id!=0?user_sheet_child_id:null);
            budget.setSyncstatus(syncstatus);
            budget.setStatus(status);
            budget.setTime(time);
            budget.setType(type);
            budget.setSheet_budget_type(sheet_budget_type);
            budget.setType_id(type_id!=0?type_id:null);
            return budget;
        }
    }
