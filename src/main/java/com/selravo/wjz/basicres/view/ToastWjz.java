/*
 * An eagerly created singleton that shows at most one custom toast at a time, using the
 * application context from ApplicationDataManager. Each show call cancels the previous toast and
 * inflates a fresh message view. It then builds a new Toast and places it near the bottom or at
 * the center. Empty messages, as judged by StringUtil.isEmpty, are ignored without touching a
 * toast already on screen.
 */
package com.selravo.wjz.basicres.view;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.selravo.wjz.basiclib.api.datamanger.ApplicationDataManager;
import com.selravo.wjz.basicres.R;
import com.lanrovan.wjz.tool.StringUtil;

public class ToastWjz {
  private static ToastWjz instance = new ToastWjz();
  private Toast toast;
  private TextView messageView;

  public static ToastWjz getInstance() {
    return instance;
  }

  private ToastWjz() {

  }

  public void showCenter(String message) {
    showCenter(message, Toast.LENGTH_SHORT);
  }

  public void showBottom(String message) {
    showBottom(message, Toast.LENGTH_SHORT);
  }

  public void showBottom(String message, int period) {
    if (StringUtil.isEmpty(message)) {
      return;
    }
    // dismiss nulls toast, so the null check below always creates a new Toast. Cancelling first
    // stops the old message from staying up behind the new one.
    dismiss();
    messageView = (TextView) LayoutInflater.from(ApplicationDataManager.getInstance().getAppContext()).inflate(R.layout.layout_toast_message, null);
    messageView.setText(message);
    if (toast == null) {
      toast = new Toast(ApplicationDataManager.getInstance().getAppContext());
    }
    // The y offset of 150 raises the toast above the bottom edge. The center variant uses an
    // offset of 10.
    toast.setGravity(Gravity.BOTTOM, 0, 150);
    if (period == Toast.LENGTH_SHORT) {
      toast.setDuration(Toast.LENGTH_SHORT);
    } else {
      // A non-short period, including LENGTH_LONG, is handed to setDuration unchanged.
      toast.setDuration(period);
    }
    toast.setView(messageView);
    toast.show();
  }

  public void showCenter(String message, int period) {
    if (StringUtil.isEmpty(message)) {
      return;
    }
    dismiss();
    messageView = (TextView) LayoutInflater.from(ApplicationDataManager.getInstance().getAppContext()).inflate(R.layout.layout_toast_message, null);
    messageView.setText(message);
    if (toast == null) {
      toast = new Toast(ApplicationDataManager.getInstance().getAppContext());
    }
    toast.setGravity(Gravity.CENTER, 0, 10);
    if (period == Toast.LENGTH_SHORT) {
      toast.setDuration(Toast.LENGTH_SHORT);
    } else {
      toast.setDuration(period);
    }
    toast.setView(messageView);
    toast.show();
  }

  /**
   * With nothing showing this only clears the fields. The next show always rebuilds both the toast
   * and the message view.
   */
  public void dismiss() {
    if (toast != null) {
      toast.cancel();
    }
    toast=null;
    messageView=null;
  }
}
