/*
 * A progress dialog with a fixed layout that shows a title, a message, an optional prompt line and
 * at most one button. The setters only record values, and show writes them into the views just
 * before displaying the dialog. After the first show, setMessage updates the message view
 * directly; title, prompt and button changes appear only on the next show. Every key except Back
 * is consumed.
 */
package com.soltabex.share.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.soltabex.share.R;

public class CustomProgressDialog extends Dialog implements DialogInterface{
	private Context mContext;
	private CharSequence mTitle;
	private CharSequence mMessage;
	private TextView mMessageView;
	private CharSequence mPromptMessage;
	private DialogInterface.OnClickListener mButtonListener;
	private CharSequence mButtonText;
	
	/**
	 * The resource defaults give the title and message text even if no setter is called. The
	 * layout is inflated without a parent and becomes the whole content.
	 */
	public CustomProgressDialog(Context context) {
		super(context, R.style.cs_CustomDialog);
		mContext = context;
		mTitle = context.getText(R.string.cs_txtAlertTitleInfo);
		mMessage = context.getText(R.string.cs_promptNeedSecondsGetLog);
		View v = LayoutInflater.from(context).inflate(R.layout.share_progress_around, null);  
        setContentView(v);
	}


	public void setPromptMessage(CharSequence promptMessage){
		mPromptMessage = promptMessage;
	}

	/**
	 * The button appears only if text is non-empty when show runs. The click handler calls the
	 * listener directly, so a listener must be given together with the text.
	 */
	public void setButton(CharSequence text,final DialogInterface.OnClickListener listener){
		mButtonText = text;
		mButtonListener = listener;
	}
	
	@Override
	public void setTitle(CharSequence title){
		mTitle = title;
	}
	
	@Override
	public void setTitle(int resId) {
		mTitle = mContext.getText(resId);
	}
	
	/**
	 * Before the first show, mMessageView is null and the text is stored. After it, the view is
	 * updated while mMessage stays as it was, and a later show writes mMessage again.
	 */
	public void setMessage(CharSequence message){
		if (mMessageView != null) {
			mMessageView.setText(message);
		}
		else {
			mMessage = message;
		}
	}
	
	@Override
	public void show(){		
		//Title
		TextView title = (TextView)findViewById(R.id.title); 
		// A null or empty title leaves the layout's own title text in place.
		if(title!=null && mTitle!=null && mTitle.length() > 0){
			title.setText(mTitle);
		}
		//Button
		TextView btnBack = (TextView)findViewById(R.id.btnBack);
		if(btnBack!=null){
			// The tag is passed as the "which" argument, so the listener always receives
			// BUTTON_NEGATIVE, and the dialog is dismissed after it returns.
			btnBack.setTag(BUTTON_NEGATIVE);
			if (mButtonText != null && mButtonText.length() > 0) {
				btnBack.setText(mButtonText);
				btnBack.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {	
						mButtonListener.onClick(CustomProgressDialog.this, (Integer)v.getTag());
						dismiss();
					}
				});
			}
			else {
				btnBack.setVisibility(View.GONE);
			}
		}

		//PromptMessage
		TextView tvMessage = (TextView)findViewById(R.id.tvMessage);
		// The prompt view is made visible only when there is prompt text; otherwise its visibility
		// from the layout stays.
		if(tvMessage!=null && mPromptMessage!=null && mPromptMessage.length() > 0){
			tvMessage.setText(mPromptMessage);
			tvMessage.setVisibility(View.VISIBLE);
		}

		//Message
		mMessageView = (TextView)findViewById(R.id.content); 
		if(mMessageView!=null){
			mMessageView.setText(mMessage);
		}	 

		super.show();
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return super.onKeyDown(keyCode, event);
		default:
			break;
		}
		return true;
	}
}
