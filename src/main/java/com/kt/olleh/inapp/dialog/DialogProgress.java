/*
 * Wraps an AlertDialog whose custom view is a horizontal row with a spinning progress bar and a
 * centred white message, dimmed behind at 0.7. The dialog is built once in the constructor.
 * showDialog and dismissDialog forward to it and print any exception instead of throwing it.
 * setOnKeyListener lets callers handle keys such as Back while it is shown.
 */
package com.kt.olleh.inapp.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Progress Dialog.<br/>
 * 
 */ 
public class DialogProgress {
	
	/**
	 * Set in the constructor and never replaced, so each method below acts on the same dialog.
	 */
	private Dialog dialog = null;
	
	/**
	 * 생성자
	 * 
	 * @param context
	 * @param progressMsg 다이얼로그 내용
	 */
	public DialogProgress(Context context, String progressMsg) {
		
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		
		TextView content = new TextView(context);
		
		android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		content.setGravity(Gravity.CENTER);
		content.setLayoutParams(lp);
		// White text at 16 units, padded by 10 pixels on each side, relies on the dialog's dark
		// background to stay readable.
		content.setTextColor(Color.WHITE);
		content.setTextSize(16.0f);
		content.setPadding(10, 10, 10, 10);
		content.setText(progressMsg);
		ProgressBar bar = new ProgressBar(context);
		bar.setPadding(10, 10, 10, 10);
		
		layout.addView(bar);
		layout.addView(content);
		
		ad.setView(layout);
		
		dialog = ad.create();
		
		// Window attributes are changed after create() so they apply to the dialog's own window.
		WindowManager.LayoutParams lpWindow = this.dialog.getWindow().getAttributes();
		lpWindow.dimAmount = 0.7f;
		this.dialog.getWindow().setAttributes(lpWindow);
		this.dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
	
	/**
	 * Dialog 표시
	 */
	public final void showDialog() {
		try {
			this.dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Dialog의 키 이벤트 리스너 설정.
	 * @param listener 리스너
	 */
	public final void setOnKeyListener(DialogInterface.OnKeyListener listener){
		this.dialog.setOnKeyListener(listener);
	}
	
	/**
	 * Dialog 닫기
	 */
	public final void dismissDialog() {
		try {
			this.dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
