/*
 * Backs a date section header through data binding. setEntity, also reached through setModel,
 * links the SectionEntity to this view model and copies its prepared spannable date and day-total
 * descriptions. It also flags whether the day's expense or income total is exactly zero.
 * toggleExpanded flips the expanded flag, stores the new state on the entity and reports it to the
 * listener given at construction.
 */
package com.selravo.wjz.budget.vm;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.SpannableStringBuilder;

import com.selravo.wjz.budget.entity.SectionEntity;

public class SectionItemVM extends BaseViewModel {

    public ObservableField<SpannableStringBuilder> dateDesc = new ObservableField<>();

    public ObservableField<SpannableStringBuilder> totalCashDesc = new ObservableField<>();

    public ObservableField<SpannableStringBuilder> totalExpenseDesc = new ObservableField<>();

    public ObservableField<SpannableStringBuilder> totalIncomeDesc = new ObservableField<>();

    public ObservableField<SpannableStringBuilder> simpleDateDesc = new ObservableField<>();

    public ObservableBoolean noExpense = new ObservableBoolean(false);

    public ObservableBoolean noIncome = new ObservableBoolean(false);

    /**
     * Sections start expanded; setEntity does not read the entity's expanded state, so only
     * toggleExpanded changes this flag.
     */
    public ObservableBoolean expanded = new ObservableBoolean(true);

    private SectionEntity entity;

    private ISectionItemVMAttach attachListener;

    @Override
    public Object getModel() {
        return getEntity();
    }

    @Override
    public void setModel(Object model) {
        setEntity((SectionEntity) model);
    }

    public SectionItemVM() {

    }

    public SectionItemVM(ISectionItemVMAttach listener) {
        this.attachListener = listener;
    }

    public void setEntity(SectionEntity entity) {
        if (entity != null)
            entity.attachViewModel(this);
        this.entity = entity;
        // A null entity clears the reference but leaves the observables showing the previous
        // section's values.
        if (entity != null) {
            this.dateDesc.set(entity.get_date_content_desc());
            this.totalCashDesc.set(entity.get_total_day_cash_desc());
            this.totalExpenseDesc.set(entity.get_total_day_expense_desc());
            this.totalIncomeDesc.set(entity.get_total_day_income_desc());
            this.simpleDateDesc.set(entity.get_simple_date_desc());
            this.noExpense.set(entity.getTotal_day_expense() == 0);
            this.noIncome.set(entity.getTotal_day_income() == 0 ? true : false);
        }
    }

    public SectionEntity getEntity() {
        return entity;
    }

    /**
     * The flag is flipped first so that the entity and the listener both receive the new state;
     * the listener is called even when no entity is set, with null.
     */
    public void toggleExpanded() {
        expanded.set(!expanded.get());
        if (entity != null)
            entity.setExpanded(expanded.get());
        if (attachListener != null)
            attachListener.onExpandChanged(entity, expanded.get());
    }

    public interface ISectionItemVMAttach {
        public void onExpandChanged(SectionEntity sectionEntity, boolean expanded);
    }
}
