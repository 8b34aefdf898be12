/*
 * Lists bill reminders in a RecyclerView. Each item's client type serves both as its view type and
 * as the switch in onBindViewHolder. Type 1 shows the header text, type 2 the add text, and any
 * other type the reminder's name with its time and period. Every holder receives the data list and
 * the click listener when it is created.
 */
package com.selravo.wjz.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selravo.wjz.R;
import com.selravo.wjz.adapter.base.OnItemClickListener;
import com.selravo.wjz.model.api.UserAlertClass;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The bill reminders: the list's first row (client type 1) is its header, the row of client type
 * 2 adds a reminder, every other row is a reminder with its time and period.
 */
public class BillNoticeAdapter extends RecyclerView.Adapter<MyViewHolder<UserAlertClass>> {

    private final Context context;
    private List<UserAlertClass> data;
    /**
     * Handed to each holder when that holder is created.
     */
    private OnItemClickListener<UserAlertClass> onItemClickListener;

    public BillNoticeAdapter(Context context, List<UserAlertClass> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(List<UserAlertClass> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Different client types keep separate pools of recycled holders, even though all of them
        // use the same layout.
        return data.get(position).getClientTypeItem();
    }

    @Override
    public MyViewHolder<UserAlertClass> onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used: every row inflates item_ui_two_text.
        return new MyViewHolder<>(LayoutInflater.from(context).inflate(R.layout.item_ui_two_text, parent, false),
                data, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(MyViewHolder<UserAlertClass> holder, int position) {
        UserAlertClass alert = data.get(position);
        switch (alert.getClientTypeItem()) {
            case 1:
                holder.findTextView(R.id.tv_ui_name).setText(R.string.ui_notice_header);
                holder.findTextView(R.id.tv_ui_value).setText("");
                break;
            case 2:
                holder.findTextView(R.id.tv_ui_name).setText(R.string.ui_notice_add);
                holder.findTextView(R.id.tv_ui_value).setText("");
                break;
            default:
                holder.findTextView(R.id.tv_ui_name).setText(alert.getName());
                // the period as the add page shows it: the code's word at the same index of the two arrays
                String circle = "";
                String[] codes = context.getResources().getStringArray(R.array.user_alert_zhouqi_english_items);
                for (int i = 0; i < codes.length; i++) {
                    // A null circle never matches, so only the time is shown.
                    if (codes[i].equalsIgnoreCase(alert.getCircle())) {
                        circle = " " + context.getResources().getStringArray(R.array.user_alert_zhouqi_items)[i];
                    }
                }
                // begin_time is in seconds: 3600 becomes 3,600,000 ms and is shown as hour and
                // minute in the device's time zone, followed by the period when one was found.
                holder.findTextView(R.id.tv_ui_value).setText(
                        new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(alert.getBegin_time() * 1000)) + circle);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty; getItemViewType and onBindViewHolder expect a list whenever
        // the count is above zero.
        return data == null ? 0 : data.size();
    }
}
