/*
 * Shows a modal one-button alert over a translucent, dimmed window, with its layout built at
 * runtime from an XML path by UIParser. Callers set the title, the message and the button's text
 * and listener, which are only stored until show() calls buildLayout to inflate the layout and
 * apply them. dismiss() releases the stored button data and resets Purchase.dialogState to -1,
 * while dismissDialog() closes the window without those steps.
 */
package com.kt.olleh.inapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kt.olleh.inapp.Purchase;
import com.kt.olleh.inapp.util.UIParser;

/**
 * 암호 다이얼로그
 *
 */
public class DialogPwdRet extends Dialog {
	/**
	 * 버튼 갯수
	 */
	private int buttonCount = -1;
	/**
	 * 타이틀
	 */
	private String title = null;
	/**
	 * 메시지
	 */
	private String message = null;
	/**
	 * 버튼 문자열 저장하는 배열
	 */
	private String[] buttonTexts = null;
	/**
	 * 버튼 리스너 저장하는 배열
	 */
	private DialogOnClickListener[] buttonListeners = null;
	/**
	 * 컨텍스트
	 */
	private Context context;
	
	UIParser uiParser;
	/**
	 * One text slot and one listener slot are allocated, and buildLayout looks up only Button_1,
	 * so slot 0 is the only slot ever read.
	 */
	public DialogPwdRet(Context context, int nButtonCount) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.context = context;
		buttonCount = 1;

		if (buttonCount > 0) {
			buttonTexts = new String[buttonCount];
			buttonListeners = new DialogOnClickListener[buttonCount];
		}
	}

	@Override
	public void setTitle(CharSequence charSequence) {
		// The cast needs a String; any other CharSequence type throws ClassCastException.
		title = (String) charSequence;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	/**
	 * 버튼리스너 세팅
	 * @param index
	 * @param listener
	 */
	private void setButtonListener(int index, DialogOnClickListener listener) {
		// Out-of-range indexes, and calls made after clearButtons, are ignored without error.
		if ( buttonListeners != null && buttonListeners.length > index && index >= 0) {
			buttonListeners[index] = listener;
		}
	}

	/**
	 * 버튼 타이틀 세팅
	 * @param index
	 * @param buttonText
	 */
	private void setButtonText(int index, String buttonText) {
		if ( buttonTexts != null && buttonTexts.length > index && index >= 0) {
			buttonTexts[index] = buttonText;
		}
	}

	/**
	 * xml 에서 view 추출
	 * @param resId
	 */
	private View inflateView(String resId) {
		uiParser = new UIParser(context);
		return uiParser.parseLayout(resId);
	}

	/**
	 * 버튼 텍스트와 리스너 삭제
	 */
	private void clearButtons() {
		int i;

		// Each slot is nulled and then the array itself is nulled, so setButton calls made
		// afterwards store nothing.
		if (buttonTexts != null) {
			for (i=0; i < buttonTexts.length; i++) {
				buttonTexts[i] = null;
			}
			buttonTexts = null;
		}

		if (buttonListeners != null) {
			for (i=0; i < buttonListeners.length; i++) {
				buttonListeners[i] = null;
			}
			buttonListeners = null;
		}
	}

	/**
	 * 다이얼로그 화면 구성
	 */
	private void buildLayout() {
		LinearLayout title_Layout;
		TextView view;
		View layout;
		int i;
		
		uiParser = new UIParser(context);
		// The layout is read from this path, and views are then resolved by name through getViewId
		// on this same parser.
		layout = uiParser.parseLayout("/layout/dialog_cancel.xml");	
		setContentView(layout);
		
		WindowManager.LayoutParams lpWindow = getWindow().getAttributes();
		// Dims the content behind the dialog to 70%, which shows once FLAG_DIM_BEHIND is added.
		lpWindow.dimAmount = 0.7f;
		getWindow().setAttributes(lpWindow);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);		
		
		title_Layout = (LinearLayout) findViewById(uiParser.getViewId("dialog_Title"));
		TextView textView_title = (TextView) findViewById(uiParser.getViewId("dialogAlertTitleTextView"));
		
		textView_title.setText(title);
		// A null or empty title hides the whole title row, not just its text.
		if(title == null || title.equals("")){
			title_Layout.setVisibility(View.GONE);
		}
		
		view = (TextView) findViewById(uiParser.getViewId("dialog_MessageTextView"));
		if (!(message == null || message == "")) {
			// The message is rendered as HTML; with no message the layout's own text stays.
			view.setText(Html.fromHtml(message));
		}

		if (buttonCount > 0) {
			String[] buttonIds = { 
					"Button_1",
			};
			
			LinearLayout buttonLayout = (LinearLayout) findViewById(uiParser.getViewId("Button_Layout"));
			buttonLayout.setVisibility(View.VISIBLE);
			
			Button[] buttons = new Button[buttonCount];
			for (i=0; i < buttons.length; i++) {
				buttons[i] = (Button) findViewById(uiParser.getViewId(buttonIds[i]));
			}

			// Text, visibility and listener are applied only while the arrays exist, that is,
			// before dismiss() has cleared them.
			if (buttonTexts != null) {
				for (i=0; i < buttonCount; i++) {
					buttons[i].setVisibility(View.VISIBLE);
					buttons[i].setText(buttonTexts[i]);
				}
			}

			if (buttonListeners != null) {
				for (i=0; i < buttonCount; i++) {
					buttons[i].setOnClickListener(buttonListeners[i]);
				}
			}
		}
	}

	@Override
	public void show() {
		// The layout is rebuilt on every show, so setters called before show take effect here.
		buildLayout();
		super.show();
	}

	public final void setButton(int whichButton, String text,
			DialogOnClickListener dialogListener) {
		// whichButton is not read; text and listener always go to slot 0.
		int index = 0;
		setButtonText(index, text);
		setButtonListener(index, dialogListener);
	}

	
	public final void dismissDialog() {
		// Skips clearing the buttons and resetting Purchase.dialogState, so a later show still has
		// the button text and listener.
		super.dismiss();
	}
	
	@Override
	public void dismiss() {
		clearButtons();
		Purchase.dialogState =-1;
		super.dismiss();
	}

	@Override
	public boolean onSearchRequested() {
		// Returning false keeps the search key from opening search while the dialog is up.
		return false;
	}
	
}
