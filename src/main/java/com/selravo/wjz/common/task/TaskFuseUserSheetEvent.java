/*
 * Merges one account book (the source) into another (the target) and then purges the source.
 * execute loads both books; when their currency strings differ it first requests a rate through
 * fetchExchangeRate, whose response handler stores it in exchangeRate and starts mergeSheet,
 * otherwise it calls mergeSheet directly. mergeSheet runs on an AsyncTask: it reads the source
 * bills and budgets once, moves sub-accounts, members and catalogs while rewriting member and
 * catalog ids inside those same lists, and only then saves bills and budgets. On completion it
 * notifies PresenterController and the TaskFinish callback, so setEventFinishCallback must be
 * called before execute.
 */
package com.selravo.wjz.common.task;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.common.Log;
import com.selravo.wjz.custom_interface.TaskEvent;
import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.db.service.ExchangeRateService;
import com.selravo.wjz.db.service.UserBillService;
import com.selravo.wjz.db.service.UserBudgetService;
import com.selravo.wjz.db.service.UserMemberService;
import com.selravo.wjz.db.service.UserSheetCatalogService;
import com.selravo.wjz.db.service.UserSheetChildService;
import com.selravo.wjz.db.service.UserSheetService;
import com.selravo.wjz.greendao.ExchangeRateDb;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.ui.view.ToastWjz;
import com.selravo.wjz.utils.CurrencyTacticsUtil;
import com.lanrovan.wjz.tool.JsonUtil;
import com.selravo.wjz.utils.MemoryData;
import com.lanrovan.wjz.tool.StringUtil;
import com.lanrovan.wjz.common.logger.LogUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 合并账本的账单、成员、类目
 */
public class TaskFuseUserSheetEvent implements TaskEvent {

    /**
     * Receives this task when the merge finishes; notifyFinished calls it directly, so it must be
     * set before the merge completes.
     */
    private TaskFinish<TaskEvent> callback;

    private final String tag = "TaskFuseUserSheetEvent";

    private long targetSheetId; //当前账本id
    private long sourceSheetId; //被合并的账本
    /**
     * Stays 0 when the currencies match, which is how mergeSheet picks a plain move over
     * conversion; it also stays 0 if the response carries no rate and no rate for the pair is
     * stored locally.
     */
    private double exchangeRate; //两账本币种的最新汇率

    public TaskFuseUserSheetEvent(long targetSheetId, long sourceSheetId) {
        this.targetSheetId = targetSheetId;
        this.sourceSheetId = sourceSheetId;
    }

    @Override
    public void execute() {
        // Both lookups must succeed; if either book is missing, the presenter is told the merge
        // failed and the callback is not fired.
        UserSheetDb targetBook = UserSheetService.getInstance().getSheetById(targetSheetId);
        UserSheetDb sourceBook = UserSheetService.getInstance().getSheetById(sourceSheetId);

        if (targetBook == null || sourceBook == null) {
            PresenterController.getInstance().notifyFuseFinish(false, targetSheetId);
            Log.d(tag, "账本不存在，合并账本失败");
            return;
        }

        String targetCurrency = targetBook.getCurrency();
        String sourceCurrency = sourceBook.getCurrency();

        if (!targetCurrency.equals(sourceCurrency)) {
            fetchExchangeRate(sourceCurrency, targetCurrency);
        } else {
            mergeSheet(sourceCurrency, targetCurrency);
        }

    }

    @Override
    public void setEventFinishCallback(TaskFinish<TaskEvent> callback) {
        this.callback = callback;
    }

    @SuppressLint("StaticFieldLeak")
    private void mergeSheet(final String sourceCurrency, final String targetCurrency) {
        // The work runs off the main thread; progress values and the final result come back on the
        // main thread through onProgressUpdate and onPostExecute.
        new AsyncTask<Void, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                CurrencyTacticsUtil.getInstance().removeRecord(sourceSheetId);//更新币种

                publishProgress(1);
                // Bills and budgets are loaded once and passed by reference, so id changes made by
                // mergeMembers and mergeCatalogs reach the objects that mergeBills,
                // convertBillCurrency and mergeBudgets later save.
                List<UserBillDb> billDbs = UserBillService.getInstance().getSheetBills(sourceSheetId);
                List<UserBudgetDb> budgets = UserBudgetService.getInstance().findActiveBudgets(sourceSheetId, 0L, 0L);

                publishProgress(5);
                // Order matters: members and catalogs must be remapped before bills and budgets
                // are written, or the saved rows would keep source ids.
                mergeSheetChildren();
                publishProgress(10);
                mergeMembers(billDbs);
                publishProgress(20);
                mergeCatalogs(billDbs, budgets);
                publishProgress(30);

                // Zero means no rate was set, so bills move unchanged; any other value triggers
                // currency conversion.
                if (exchangeRate == 0) {
                    mergeBills(billDbs);
                } else {
                    convertBillCurrency(billDbs, sourceCurrency, targetCurrency);
                }
                mergeBudgets(budgets);
                // Purging comes after every child row has been reassigned to the target, so
                // nothing still points at the source when it is removed.
                UserSheetService.getInstance().purgeSheet(sourceSheetId);//最后删除账本
                publishProgress(100);
                // The background task always reports true; a false result reaches notifyFuseFinish
                // only from execute when a book is missing.
                return true;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                onMergeProgress(values);
            }

            @Override
            protected void onPostExecute(Boolean values) {
                onMergeDone(values);
            }

            protected void onMergeProgress(Integer... values) {
                Log.d(tag, "合并账本进度：" + values[0] + "%");
            }

            protected void onMergeDone(Boolean values) {
                LogUtil.tag(tag).i("类目合并完成，目标账本ID->" + targetSheetId + " 被合并账本ID-->" + sourceSheetId);
                PresenterController.getInstance().notifyFuseFinish(values, targetSheetId);
                notifyFinished();
                Log.d(tag, "合并账本" + (values ? "成功" : "失败"));
            }

        }.execute();
    }

    /**
     * 获取两个币种的汇率
     */
    private void fetchExchangeRate(final String sourceCurrency, String targetCurrency) {
        // The hashCode of this task is passed as the last argument alongside the listener.
        ApiInterfaceMethods.getExchangeRate(sourceCurrency, targetCurrency, sourceSheetId, new HttpListener() {
            @Override
            public void finish(Object result) {
                handleExchangeResponse((RespTBase) result);
            }

            public void handleExchangeResponse(RespTBase t) {
                // Only a status equal to "0000" leads to a merge; any other status just shows the
                // returned message, and neither the presenter nor the callback hears back.
                if ("0000".equals(t.getStatus())) {
                    LinkedTreeMap<String, Object> map = (LinkedTreeMap<String, Object>) t.getData();
                    // Gson parses JSON numbers into Double inside a LinkedTreeMap, which is why
                    // the value is cast directly; when the key is absent, the locally stored rate
                    // for the same currency pair is used instead.
                    Double exchange_rate = (Double) map.get("exchange_rate");
                    if (exchange_rate != null) {
                        exchangeRate = exchange_rate;
                    } else {
                        ExchangeRateDb exchangeRate_db = ExchangeRateService.getInstance().findRate(sourceCurrency, targetCurrency);
                        if (exchangeRate_db != null) {
                            exchangeRate = exchangeRate_db.getExchange();
                        }
                    }

                    mergeSheet(sourceCurrency, targetCurrency);
                } else {
                    ToastWjz.getInstance().show(t.getMessage());
                }
            }
        }, hashCode());
    }

    /**
     * 合并账本子账户，子账户名称，会在各类目中选择时显示
     */
    private void mergeSheetChildren() {
        // Each sub-account of the source is re-pointed to the target without any duplicate check;
        // a sync status of 9 is changed to 1, the same rule applied to members, bills and budgets
        // below.
        List<UserSheetChildDb> sheetChildrenList = UserSheetChildService.getInstance().getSheetChildren(sourceSheetId);
        for (UserSheetChildDb item : sheetChildrenList) {
            item.setUser_sheet_id(targetSheetId);
            if (item.getSyncstatus() == 9) {
                item.setSyncstatus(1);
            }
        }
        UserSheetChildService.getInstance().saveChildren(sheetChildrenList);
        Log.d(tag, "子账本合并完成，总计：" + sheetChildrenList.size() + "条数据");
    }

    /**
     * 合并账本成员
     */
    private void mergeMembers(List<UserBillDb> billDbs) {
        // Members are matched by name within the target. An unmatched member is moved over. A
        // matched one is not moved; instead its target id replaces the source member id in the
        // bills, and if the target copy has status -1 it takes the source member's status and is
        // saved with sync status 1.
        List<UserMemberDb> memberDbs = UserMemberService.getInstance().findBySheet(sourceSheetId);
        List<UserMemberDb> memberDbsForSave = new ArrayList<>();
        for (UserMemberDb item : memberDbs) {
            UserMemberDb targetSheetMember = UserMemberService.getInstance().findByNameAndSheet(targetSheetId, item.getName());
            if (targetSheetMember == null) {
                item.setUser_sheet_id(targetSheetId);
                if (item.getSyncstatus() == 9) {
                    item.setSyncstatus(1);
                }
                memberDbsForSave.add(item);
            } else {
                if (targetSheetMember.getStatus() == -1) {
                    /**
                     * 若在目标账本中，该成员被删除，则恢复被删除的成员
                     */
                    targetSheetMember.setStatus(item.getStatus());
                    targetSheetMember.setSyncstatus(1);
                    memberDbsForSave.add(targetSheetMember);
                }

                remapMemberId(billDbs, item.getId(), targetSheetMember.getId());
            }
        }
        Log.d(tag, "账本成员合并完成，总计：" + memberDbs.size() + "个成员，目标账本新增" + memberDbsForSave.size() + "个成员");
        UserMemberService.getInstance().saveMembers(memberDbsForSave);
    }

    /**
     * 因为账单使用某个成员后，成员id固定在账单中。所以在合并账单时，若某个账单对应的成员id有变化，就替换成新的id
     */
    private void remapMemberId(List<UserBillDb> billDbs, long sourceMemberId, long tagetMemberId) {
        // Only bills whose member id changes have sync status 9 reset here; the rest are handled
        // when mergeBills or convertBillCurrency moves them.
        for (UserBillDb item : billDbs) {
            if (item.getUser_member_id() == sourceMemberId) {
                item.setUser_member_id(tagetMemberId);
                if (item.getSyncstatus() == 9) {
                    item.setSyncstatus(1);
                }
            }
        }
    }

    /*
     * 合并账本类目
     *
     * 类目合并分 新增类目 和 恢复已删除类目 外加 相同名称的 不同类目
     * 与目标账本 catalog_id 冲突的类目，catalog_id 改为自身的 id
     */
    private void mergeCatalogs(List<UserBillDb> sourceBills, List<UserBudgetDb> budgets) {
        //待合并账本的类目
        List<UserSheetCatalogDb> sourceCatalogs = UserSheetCatalogService.getInstance().listDeletedCatalogs(sourceSheetId);
        // Collects both the revived target catalogs and the source catalogs that move across, all
        // written in one saveCatalogs call at the end.
        List<UserSheetCatalogDb> catalogsForSave = new ArrayList<>();

        // With no source catalogs, nothing is saved, the memory map is untouched, and bills and
        // budgets keep their catalog ids.
        if (null == sourceCatalogs || sourceCatalogs.isEmpty()) {
            return;
        }
        // assignCatalogSort pre-increments this value for each moved catalog: if 4 is returned,
        // the first moved catalog gets 5 and the second gets 6.
        int sort_order = UserSheetCatalogService.getInstance().findMinSortOrder(targetSheetId);
        for (UserSheetCatalogDb item : sourceCatalogs) {
            String sourceCatalogName = item.getName();
            long itemId;

            //如果类目名称为空则忽略
            if (TextUtils.isEmpty(sourceCatalogName)) {
                continue;
            }

            //先从目标账本中取出同名类目
            UserSheetCatalogDb targetSheetCatalog = UserSheetCatalogService.getInstance().findDeletedByName(targetSheetId, item.getIsincome(),
                    sourceCatalogName);
            // A same-name catalog with the same income flag in the target absorbs the source
            // catalog. The source one is marked -3 and not saved, and a target copy with status -1
            // is set to 1 and saved. When the catalog ids differ, bills and budgets using the
            // source id are pointed to the target id.
            if (targetSheetCatalog != null) {
                itemId = item.getCatalog_id();
                if (itemId == targetSheetCatalog.getCatalog_id()) { //如果类目id相同，只标记为已合并
                    markCatalogMerged(catalogsForSave, item, targetSheetCatalog);
                    continue;
                }
                markCatalogMerged(catalogsForSave, item, targetSheetCatalog);
                remapCatalogId(sourceBills, budgets, item, targetSheetCatalog, itemId);
                continue;
            }
            /*
             * 检测目标账本中是否有相同的catalog_id
             */
            itemId = item.getCatalog_id();
            UserSheetCatalogDb targetCatalog = UserSheetCatalogService.getInstance().findActiveCatalog(targetSheetId, itemId);

            // The source catalog id is already used by an active target catalog, so the catalog
            // takes its own row id as its catalog id and references to the old value are remapped;
            // for example, catalog_id 12 with row id 340 becomes 340, and every bill with catelog1
            // 12 becomes 340.
            if (targetCatalog != null) {
                item.setCatalog_id(item.getId());
                sort_order = assignCatalogSort(sort_order, item);
                catalogsForSave.add(item);
                remapCatalogId(sourceBills, budgets, item, item, itemId);
            } else {
                sort_order = assignCatalogSort(sort_order, item);
                catalogsForSave.add(item);
            }
        }

        // The in-memory catalog map is refreshed only when the target is the sheet id
        // PresenterController currently holds; entries are keyed by catalog id, so moved and
        // revived catalogs are added or overwritten.
        if (targetSheetId == PresenterController.getInstance().getSheetId()) {
            /*
             * 内存数据处理
             */
            LinkedHashMap<Long, UserSheetCatalogDb> targetSheetCatalogsMap = MemoryData.getCatalogMap(targetSheetId);
            for (UserSheetCatalogDb item : catalogsForSave) {
                targetSheetCatalogsMap.put(item.getCatalog_id(), item);
            }
        }
        LogUtil.tag(tag).i("目标账本合并后生成的类目-->" + JsonUtil.toJson(catalogsForSave, List.class));
        UserSheetCatalogService.getInstance().saveCatalogs(catalogsForSave);
    }

    /**
     * Moves the catalog to the target with sync status 1 and the next sort value, returning that
     * value so the caller can continue the sequence.
     */
    private int assignCatalogSort(int sort_order, UserSheetCatalogDb item) {
        item.setUser_sheet_id(targetSheetId);
        item.setSyncstatus(1);
        item.setSort_order(++sort_order);
        return sort_order;
    }

    /**
     * 因为账单与预算使用类目后，类目id会存储在对应的账单或预算中。所以在合并账单时，若某个账单或预算对应的类目id有变化，就替换成新的id
     */
    private void remapCatalogId(List<UserBillDb> sourceBills, List<UserBudgetDb> budgetList, UserSheetCatalogDb newCatalog, UserSheetCatalogDb existingCatalog,
                                long oldCatalogId) {
        //处理账单里面类目ID
        if (sourceBills != null && !sourceBills.isEmpty()) {
            // Bills are matched on catelog1 only, and matching ones take existingCatalog's catalog
            // id.
            for (UserBillDb billDb : sourceBills) {
                if (null == billDb) {
                    continue;
                }
                //老的类目id，就只用替换成新的id
                if (billDb.getCatelog1() == oldCatalogId) {
                    billDb.setCatelog1(existingCatalog.getCatalog_id());
                }
            }
        }

        //处理预算里面类目ID
        if (budgetList != null && !budgetList.isEmpty()) {
            for (UserBudgetDb item : budgetList) {
                if (null == item) {
                    continue;
                }
                // Only budgets of type 2 have their type_id compared with the old catalog id;
                // other types keep type_id unchanged.
                if (item.getType() != 2) {
                    continue;
                }
                //老的类目id，就只用替换成新的id
                if (item.getType_id() == oldCatalogId) {
                    item.setType_id(existingCatalog.getCatalog_id());
                }
            }
        }
    }

    private void markCatalogMerged(List<UserSheetCatalogDb> catalogsForSave, UserSheetCatalogDb sourceCatalog,
                                   UserSheetCatalogDb targetCatalog) {
        // The source catalog is only marked in memory; the target catalog is added to the save
        // list, and only when its status was -1.
        sourceCatalog.setStatus(-3);
        if (targetCatalog.getStatus() == -1) {
            targetCatalog.setStatus(1);
            catalogsForSave.add(targetCatalog);
        }
    }

    /**
     * 账单不需要判重；将原账本上所有的账单迁移至目标账本下
     */
    private void mergeBills(List<UserBillDb> billDbs) {

        // Bills are moved without de-duplication; keywords_label is overwritten with the target id
        // as text, for example "57" for sheet 57.
        for (UserBillDb billDb : billDbs) {
            billDb.setUser_sheet_id(targetSheetId);
            billDb.setKeywords_label(targetSheetId + "");
            if (billDb.getSyncstatus() == 9) {
                billDb.setSyncstatus(1);
            }
        }
        //目标账本=>合并后的账本
        UserBillService.getInstance().insertOrReplaceBills(billDbs);
        Log.d(tag, "账本账单合并完成，总计：" + billDbs.size() + "条数据");
    }

    /**
     * 合并预算
     */
    private void mergeBudgets(List<UserBudgetDb> budgets) {
        // A null or empty budget list means there is nothing to save.
        if (null == budgets || budgets.isEmpty()) {
            return;
        }

        for (UserBudgetDb item : budgets) {
            item.setUser_sheet_id(targetSheetId);
            if (item.getSyncstatus() == 9) {
                item.setSyncstatus(1);
            }
        }
        UserBudgetService.getInstance().saveBudgets(budgets);
    }

    /*
     * 币种换算后，需要更新被合并账本下所有账单的 currency , ammount , cash , exchange 字段，
     * 并迁移至目标账本
     */
    private void convertBillCurrency(List<UserBillDb> sourceBills, String source_currency_code, String old_currency_code) {

        // With exchangeRate 7 and a source-currency bill of cash 10, ammount becomes 10, exchange
        // becomes 1/7 ≈ 0.1429 and cash becomes 70. A bill in old_currency_code (the target
        // currency passed by mergeSheet) gets exchange 1. Any other currency takes the stored rate
        // from old_currency_code to it, keeping its exchange if none is stored. Cash is multiplied
        // by the rate in every case.
        for (int i = 0; i < sourceBills.size(); i++) {
            UserBillDb billDb = sourceBills.get(i);
            //伪币种的处理，改为源账本币种
            if (StringUtil.isEmpty(billDb.getCurrency())) {
                billDb.setCurrency(source_currency_code);
                //修改amount
                double nextAmmount = billDb.getCash();
                billDb.setAmmount(nextAmmount);
            }
            if (billDb.getCurrency().equals(source_currency_code)) {//源账本币种
                double nextAmmount = billDb.getCash();
                billDb.setAmmount(nextAmmount);

                billDb.setExchange(1 / exchangeRate);
            } else if (old_currency_code.equals(billDb.getCurrency())) {//目标账本币种
                billDb.setExchange(1d);
            } else {
                ExchangeRateDb rateDb = ExchangeRateService.getInstance().findRate(old_currency_code, billDb.getCurrency());
                if (rateDb != null) {
                    billDb.setExchange(rateDb.getExchange());
                }
            }

            double nextCash = billDb.getCash() * exchangeRate;
            billDb.setCash(nextCash);

            billDb.setUser_sheet_id(targetSheetId);
            billDb.setKeywords_label(targetSheetId + "");
            if (billDb.getSyncstatus() == 9) {
                billDb.setSyncstatus(1);
            }
        }

        UserBillService.getInstance().insertOrReplaceBills(sourceBills);
    }

    /**
     * Called from onMergeDone on the main thread.
     */
    private void notifyFinished() {
        callback.finish(this);
    }

}
