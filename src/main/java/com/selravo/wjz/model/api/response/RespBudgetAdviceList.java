/*
 * Response wrapping a list of budget advice items inside a data model, where each item can be
 * turned into a BudgetAdviceDb row through assignment. The conversion copies the item's text,
 * link, time strings and ids and marks the row unread. It also asks ImageOptionUtil for a 120 by
 * 120 image URL and derives a local primary key from the sheet id and the advice id.
 */
package com.selravo.wjz.model.api.response;

import android.text.TextUtils;

import com.selravo.wjz.greendao.BudgetAdviceDb;
import com.selravo.wjz.http.ImageOptionUtil;
import com.selravo.wjz.model.api.HpBaseModel;
import com.selravo.wjz.utils.Security;

import java.util.List;

public class RespBudgetAdviceList extends RespBase {

    private RespBudgetAdviceModel data;

    public RespBudgetAdviceModel getData() {
        return data;
    }

    public void setData(RespBudgetAdviceModel data) {
        this.data = data;
    }


    /**
     * Typed on HpBaseModel with the database row and itself; assignment builds the row from this
     * instance's own getters.
     */
    public static class RespBudgetAdvice extends HpBaseModel<BudgetAdviceDb,RespBudgetAdvice> {

        private long id;
        /**
         * The sheet id is a String here, and its emptiness decides how the local key is derived.
         */
        private String user_sheet_id;
        private String advice_content;
        private String nav_url;
        private String begin_time;
        private String end_time;
        private String updated_time;
        private String img_url;

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getAdvice_content() {
            return advice_content;
        }

        public void setAdvice_content(String advice_content) {
            this.advice_content = advice_content;
        }

        public String getNav_url() {
            return nav_url;
        }

        public void setNav_url(String nav_url) {
            this.nav_url = nav_url;
        }

        public String getBegin_time() {
            return begin_time;
        }

        public void setBegin_time(String begin_time) {
            this.begin_time = begin_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getUpdated_time() {
            return updated_time;
        }

        public void setUpdated_time(String updated_time) {
            this.updated_time = updated_time;
        }

        public String getUser_sheet_id() {
            return user_sheet_id;
        }

        public void setUser_sheet_id(String user_sheet_id) {
            this.user_sheet_id = user_sheet_id;
        }

        @Override
        public BudgetAdviceDb assignment(RespBudgetAdvice budgetAdvice) {
            BudgetAdviceDb budgetAdviceDb;
            budgetAdviceDb = new BudgetAdviceDb();
            budgetAdviceDb.setUser_sheet_id(getUser_sheet_id());
            budgetAdviceDb.setBegin_time(getBegin_time());
            budgetAdviceDb.setEnd_time(getEnd_time());
            budgetAdviceDb.setAdvice_content(getAdvice_content());
            budgetAdviceDb.setNav_url(getNav_url());
            // The server's advice id goes into advice_id, which leaves the row's id free for the
            // locally derived key.
            budgetAdviceDb.setAdvice_id(getId());
            // Every converted row starts with isread set to 0.
            budgetAdviceDb.setIsread(0);
            // The stored image URL is whatever ImageOptionUtil builds for 120 by 120, not the raw
            // img_url.
            budgetAdviceDb.setImg_url(ImageOptionUtil.buildSizedUrl(getImg_url(), 120, 120));
            // 由账本id与建议id的摘要生成本地主键
            if (!TextUtils.isEmpty(getUser_sheet_id()))
                budgetAdviceDb.setId(Security.parseDigitsToLong(Security.md5(getUser_sheet_id() + getId()).substring(8, 24)).longValue());
            else
                budgetAdviceDb.setId(0L);
            // The id set above is 0 when user_sheet_id is empty; otherwise it comes from
            // characters 8 to 23 of the md5 of the sheet id joined to the advice id, so for sheet
            // id "12" and advice id 3 the hashed input is "123".
            return budgetAdviceDb;
        }
    }


    /**
     * Non-static inner class, so creating one needs an enclosing RespBudgetAdviceList, while
     * RespBudgetAdvice is static and needs none.
     */
    public class RespBudgetAdviceModel {

        List<RespBudgetAdvice> budgetAdvices;

        public List<RespBudgetAdvice> getBudgetAdvices() {
            return budgetAdvices;
        }

        public void setBudgetAdvices(List<RespBudgetAdvice> budgetAdvices) {
            this.budgetAdvices = budgetAdvices;
        }
    }
}
