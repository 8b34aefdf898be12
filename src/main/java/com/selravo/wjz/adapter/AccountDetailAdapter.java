/*
 * Lists an account's bills in a RecyclerView. setBills swaps in the list and redraws, and each row
 * shows a category name and a formatted amount.
 */
package com.selravo.wjz.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.R;
import com.selravo.wjz.model.api.UserBill;

import java.util.ArrayList;
import java.util.List;

/**
 * An account's bills, one row each: category and amount.
 */
public class AccountDetailAdapter extends RecyclerView.Adapter<AccountDetailAdapter.BillHolder> {

    /**
     * Starts empty so getItemCount works before setBills is called.
     */
    private List<UserBill> bills = new ArrayList<>();

    public void setBills(List<UserBill> bills) {
        // Null becomes an empty list. Otherwise the caller's own list is kept, so later changes to
        // it appear the next time the adapter redraws.
        this.bills = bills == null ? new ArrayList<UserBill>() : bills;
        notifyDataSetChanged();
    }

    @Override
    public BillHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BillHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ui_two_text, parent, false));
    }

    @Override
    public void onBindViewHolder(BillHolder holder, int position) {
        UserBill bill = bills.get(position);
        // Uses the second-level category name when it is non-empty, otherwise the first-level one.
        holder.name.setText(StringUtil.isNotEmpty(bill.getCatelog2_name()) ? bill.getCatelog2_name() : bill.getCatelog1_name());
        // A null amount is shown as 0.
        holder.value.setText(StringUtil.formatTwoDecimals(bill.getCash() == null ? 0 : bill.getCash()));
    }

    @Override
    public int getItemCount() {
        return bills.size();
    }

    /**
     * Looks up the two text views once for each inflated row.
     */
    static class BillHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView value;

        BillHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_ui_name);
            value = (TextView) itemView.findViewById(R.id.tv_ui_value);
        }
    }
}
