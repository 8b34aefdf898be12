package com.lanrovan.android.middleware.ex.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrovan.android.middleware.ex.contacts.R;
import com.lanrovan.lib.common.utils.ViewUtils;

/**
 * Shows a list of strings in a dialog. Tapping a row reports that row's position to the
 * FinishListening given to the constructor and closes the dialog. MyAdapter inflates one text row
 * per item and hides the row divider on the last row.
 */
public class ListDialog extends Dialog implements AdapterView.OnItemClickListener {

	private ListView listView;
    private MyAdapter adapter;
    private FinishListening listener;
    private TextView titleView;

	/**
	 * With null items, dismiss is called and the constructor goes on with an empty list.
	 */
	public ListDialog(Context context, FinishListening listener, String... items) {
		super(context, R.style.webv_CustomDialog);
		this.setContentView(R.layout.webv_dig_list);
		this.listener = listener;
		if (items == null) {
			dismiss();
		}
		listView = (ListView) findViewById(R.id.webv_lvDayList);
		adapter = new MyAdapter(getContext());
		// Null items become an empty array here, so the loop does not throw after the early
		// dismiss.
		for (String item : items != null ? items : new String[0]) {
			adapter.add(item);
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		titleView = (TextView) findViewById(R.id.webv_tvTitle);
	}
    /**
     * Only the int-resource variant is redirected to the layout's title view;
     * setTitle(CharSequence) still goes to Dialog's own title.
     */
    @Override
    public void setTitle(int title) {
        titleView.setText(title);
    }
    public class MyAdapter extends ArrayAdapter {

        private LayoutInflater inflater;

        public MyAdapter(Context context) {
            super(context,0);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public int getCount() {
            return super.getCount();
        }
        
        @Override
        public int getPosition(Object item) {
        	// Any item that is not a String throws ClassCastException here.
        	return indexOfString((String)item);
        }
        
        public int indexOfString(String item) {
        	return super.getPosition(item);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated without a parent, so the row layout's own root layout params
                // are not applied against the list.
                convertView = inflater.inflate(R.layout.webv_list_text_item, null);
            }
            View divider = convertView.findViewById(R.id.wv_item_divider);
            // Rows are recycled, so a divider hidden on the last row must be shown again
            // explicitly when that view is reused for another position. With 3 items, only
            // position 2 hides it.
            if (getCount() - 1 == position) {
                ViewUtils.hideView(divider);
            } else {
                ViewUtils.showView(divider);
            }
            TextView dayTextView = (TextView) convertView.findViewById(R.id.wv_tvDay);
            dayTextView.setText((CharSequence) getItem(position));
            return convertView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// The listener is used without a null check, so a dialog built with a null listener throws
    	// on the first tap.
    	listener.onFinish(position);
    	ListDialog.this.dismiss();
    }

    public interface FinishListening {
    	void onFinish(int day);
    }
}
