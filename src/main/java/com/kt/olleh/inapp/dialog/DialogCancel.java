/*
 * Shows a translucent, dimmed dialog with an optional title, an HTML message and one button, all
 * built from a layout that UIParser parses anew on every show(). Callers store the title, message
 * and button through setTitle, setMessage and setButton, and show() reads those fields only when
 * it runs, so they must be set first. dismiss() nulls both button arrays and sets
 * Purchase.dialogState to -1. After that, setButton has nowhere to write, and a later show()
 * leaves the button text and listener unset.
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
 * Single-button dialog whose content is parsed from a layout file on each show. Dismissing it also
 * clears Purchase.dialogState.
 */
public class DialogCancel extends Dialog{

	private Context context;
	UIParser uiParser;
	/**
	 * Fixed at 1 by the constructor; it sizes both button arrays and bounds every button loop in
	 * show().
	 */
	private int buttonCount;
	private String title;
	private String message;
	private String[] buttonTexts;
	private DialogOnClickListener[] buttonListeners;

	// count is ignored; the dialog always has a single button
	public DialogCancel(Context context, int count) {
		super(context,android.R.style.Theme_Translucent_NoTitleBar);
		this.context = context;

		// The fields are reset and buttonCount is then forced to 1, so the check below always
		// passes and both arrays get length 1.
		buttonCount = -1;
		title = null;
		message = null;
		buttonTexts = null;
		buttonListeners = null;

		buttonCount = 1;
		if (buttonCount > 0) {
			buttonTexts = new String[buttonCount];
			buttonListeners = new DialogOnClickListener[buttonCount];
		}
	}


	@Override
	public boolean onSearchRequested() {
		// Returning false means no search is started while the dialog is up.
		return false;
	}
	
	private void releaseButtons(){
		if(buttonTexts != null){
			for(int i=0;i < buttonTexts.length ; i++){
				buttonTexts[i] = null;
			}
			buttonTexts = null;
		}
				
		if(buttonListeners !=  null){
			for(int i=0; i< buttonListeners.length; i++){
				buttonListeners[i] = null;
			}
			buttonListeners = null;
		}
	}
	/**
	 * Indexes outside 0..length-1 are ignored, and nothing is stored once dismiss() has nulled the
	 * array.
	 */
	private void setButtonListener(int paramInt, DialogOnClickListener paramDialogOnClickListener) {
		if(buttonListeners != null ) {
			if(buttonListeners.length > paramInt && paramInt >= 0){
				buttonListeners[paramInt] = paramDialogOnClickListener;
			}
		}
	}

	/**
	 * @param paramInt 버튼 index
	 * @param paramString 버튼 텍스트
	 */
	private void setButtonText(int paramInt, String paramString) {
		if(buttonTexts != null){
			if(buttonTexts.length > paramInt && paramInt >= 0)
				buttonTexts[paramInt] = paramString;
		}
	}

	private View loadView(String layout){
		uiParser = new UIParser(context);
		return uiParser.parseLayout(layout);
	}

	private void initContent() {  
		this.uiParser = new UIParser(context);
		setContentView(this.uiParser.parseLayout("/layout/dialog_cancel.xml"));
		WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
		localLayoutParams.dimAmount = 0.7F;
		getWindow().setAttributes(localLayoutParams);
		getWindow().addFlags(2);

		LinearLayout LayoutDialogTitle = (LinearLayout) findViewById(this.uiParser.getViewId("dialog_Title"));
		TextView TextDialogTitle = (TextView) findViewById(this.uiParser.getViewId("dialogAlertTitleTextView"));
		TextDialogTitle.setText(this.title);

		if ((this.title == null) || (this.title.equals(""))) {
			LayoutDialogTitle.setVisibility(View.GONE);
		}

		TextView TextDialogMessage = (TextView) findViewById(this.uiParser.getViewId("dialog_MessageTextView"));
		if ((this.message != null) && (this.message != "")) {
			TextDialogMessage.setText(Html.fromHtml(this.message));
		}

		if (this.buttonCount > 0){
			LinearLayout LayoutButtons = (LinearLayout) findViewById(this.uiParser.getViewId("Button_Layout"));
			LayoutButtons.setVisibility(View.VISIBLE);
			Button[] arrayOfButton = new Button[this.buttonCount];

			String[] arrayOfString = { "Button_1"};

			int i = 0;
			while (true){
				if (i >= arrayOfButton.length)
					break;
				arrayOfButton[i] = ((Button) findViewById(this.uiParser.getViewId(arrayOfString[i])));
				i++;
			}

			int j;

			if (this.buttonTexts != null){
				j = 0;
				while(j < this.buttonCount){
					arrayOfButton[j].setVisibility(View.VISIBLE);
					arrayOfButton[j].setText(this.buttonTexts[j]);
					j++;
				}
			}

			if (this.buttonListeners != null){
				int k = 0;
				while (true){
					if (k >= this.buttonCount)
						break;
					arrayOfButton[k].setOnClickListener(this.buttonListeners[k]);
					k++;
				}
			}
		}
	}

	/**
	 * set buttons 
	 * @param paramString button text
	 * @param paramDialogOnClickListener listener
	 */
	public final void setButton(int paramInt, String paramString, DialogOnClickListener paramDialogOnClickListener) {
		// paramInt is not used: slot 0 is always written, so setButton(3, "OK", l) still sets the
		// only button.
		if(buttonTexts != null && buttonTexts.length > 0 )
			buttonTexts[0] = paramString;

		if(buttonListeners!=null && buttonListeners.length > 0)
			buttonListeners[0] = paramDialogOnClickListener;

	}

	public final void setMessage(String paramString) {
		this.message = paramString;
	}

	/**
	 * Button references are dropped before the shared Purchase.dialogState is reset, and the
	 * window is closed only after that.
	 */
	public void dismiss() {
		if(buttonTexts != null){
			for(int i=0;i < buttonTexts.length ; i++){
				buttonTexts[i] = null;
			}
			buttonTexts = null;
		}
				
		if(buttonListeners !=  null){
			for(int i=0; i< buttonListeners.length; i++){
				buttonListeners[i] = null;
			}
			buttonListeners = null;
		}
		//해제
		Purchase.dialogState = -1 ;
		super.dismiss();	
	}

	@Override
	public void setTitle(CharSequence paramCharSequence) {
		// The cast means a CharSequence that is not a String, such as a SpannableString, throws
		// ClassCastException. super.setTitle is not called, so only this field holds the title.
		this.title = ((String)paramCharSequence);
	}

	@Override
	public void show() {
		// A fresh parser is made for each show so that getViewId looks up ids from the layout
		// parsed here.
		this.uiParser = new UIParser(context);
		setContentView(this.uiParser.parseLayout("/layout/dialog_cancel.xml"));
		WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
		localLayoutParams.dimAmount = 0.7F;
		getWindow().setAttributes(localLayoutParams);
		// Flag value 2 is WindowManager.LayoutParams.FLAG_DIM_BEHIND, which makes the 0.7
		// dimAmount darken the screen behind the dialog.
		getWindow().addFlags(2);

		LinearLayout LayoutDialogTitle = (LinearLayout) findViewById(this.uiParser.getViewId("dialog_Title"));
		TextView TextDialogTitle = (TextView) findViewById(this.uiParser.getViewId("dialogAlertTitleTextView"));
		TextDialogTitle.setText(this.title);

		// The text is set before the check, so a null or empty title still reaches the TextView,
		// but its whole container is then hidden.
		if ((this.title == null) || (this.title.equals(""))) {
			LayoutDialogTitle.setVisibility(View.GONE);
		}

		TextView TextDialogMessage = (TextView) findViewById(this.uiParser.getViewId("dialog_MessageTextView"));
		// Html.fromHtml renders markup in the message. With a null message the layout's own text
		// stays in place.
		if ((this.message != null) && (this.message != "")) {
			TextDialogMessage.setText(Html.fromHtml(this.message));
		}

		if (this.buttonCount > 0){
			LinearLayout LayoutButtons = (LinearLayout) findViewById(this.uiParser.getViewId("Button_Layout"));
			LayoutButtons.setVisibility(View.VISIBLE);
			Button[] arrayOfButton = new Button[this.buttonCount];

			// Holds one id name per button, so its length must be at least buttonCount; with
			// buttonCount 1 only "Button_1" is looked up.
			String[] arrayOfString = { "Button_1"};

			int i = 0;
			while (true){
				if (i >= arrayOfButton.length)
					break;
				arrayOfButton[i] = ((Button) findViewById(this.uiParser.getViewId(arrayOfString[i])));
				i++;
			}

			int j;

			// A button becomes visible only here, so with null texts (after dismiss) it keeps
			// whatever visibility the layout gives it.
			if (this.buttonTexts != null){
				j = 0;
				while(j < this.buttonCount){
					arrayOfButton[j].setVisibility(View.VISIBLE);
					arrayOfButton[j].setText(this.buttonTexts[j]);
					j++;
				}
			}

			// Listeners are attached separately from texts, so a null slot leaves the button with
			// no click handler.
			if (this.buttonListeners != null){
				int k = 0;
				while (true){
					if (k >= this.buttonCount)
						break;
					arrayOfButton[k].setOnClickListener(this.buttonListeners[k]);
					k++;
				}
			}
		}
		// Called last so the window first appears with its title, message and button already
		// filled in.
		super.show();		
	}


}
