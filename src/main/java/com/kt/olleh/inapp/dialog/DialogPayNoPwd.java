/*
 * Shows a dimmed, translucent payment confirmation dialog whose content is set through setters
 * before showing and rebuilt on every show. Callers store a title, an HTML message, up to two
 * product names, an amount, a payment type and per-index button texts and listeners. show() runs
 * initContent, which loads the portrait or landscape layout through UIParser, looks views up by id
 * name and binds the stored values, hiding views whose value is null. dismiss() clears the button
 * arrays and resets Purchase.dialogState, while close() and reopenForOrientation() use the base
 * dismiss and keep them.
 */
package com.kt.olleh.inapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kt.olleh.inapp.Purchase;
import com.kt.olleh.inapp.util.UIParser;

/**
 * Alert Dialog.<br/>
 * 결제 시 사용되는 Alert Dialog<br/>
 * 
 */ 
public class DialogPayNoPwd extends Dialog {

	private String title = null;
	
	private String message = null;

	/**
	 * Stays -1 only until the constructor runs; the button arrays are sized from it, and
	 * initContent builds that many buttons.
	 */
	private int buttonCount = -1;

	private String[] buttonTexts = null;

	private String payName1 = null;
	
	private String payName2 = null;
	
	private String payMoney = null;
	
	private String payType = null;
	

	private boolean confirmRequired = false;
	private boolean showPayInformation = false;

	private DialogOnClickListener[] buttonListeners = null;

	private Context context;
	
	UIParser uiParser;
	
	/**
	 * Static, so it is shared by every instance; initContent sets it to the configuration
	 * orientation the layout was built for.
	 */
	public static int orientation = -1;
	/**
	 * 생성자<br>
	 * 
	 * @param context
	 * @param buttonCount
	 *            버튼수
	 */
	public DialogPayNoPwd(Context context, int buttonCount) {
		// The translucent, title-less theme leaves only the loaded layout visible over the dimmed
		// activity.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.context = context;
		this.buttonCount = buttonCount;
		// A count of zero or less leaves both arrays null, so setButton does nothing and
		// initContent skips the button section.
		if (this.buttonCount > 0) {
			buttonTexts = new String[this.buttonCount];
			buttonListeners = new DialogOnClickListener[this.buttonCount];
		}
	}

	/**
	 * Button Click Event Listener Set.<br>
	 * 
	 * @param index
	 * @param listener
	 *            리스너
	 */
	private void setButtonListener(int index, DialogOnClickListener listener) {
		if (buttonListeners != null && buttonListeners.length > index
				&& index >= 0)
			buttonListeners[index] = listener;
	}
	
	/**
	 * Dialog 버튼 정보 삭제 <br>
	 * 
	 */
	private void clearButtons() {
		
		if (buttonTexts != null) {
			for (int i = 0; i < buttonTexts.length; i++) {
				buttonTexts[i] = null;
			}
			buttonTexts = null;
		}
		
		if (buttonListeners != null) {
			for (int i = 0; i < buttonListeners.length; i++) {
				buttonListeners[i] = null;
			}
			buttonListeners = null;
		}
	}

	/**
	 * Button 타이틀 설정<br>
	 * 
	 * @param index
	 * @param text
	 *            텍스트
	 */
	private void setButtonText(int index, String text) {
		if (buttonTexts != null && buttonTexts.length > index && index >= 0)
			buttonTexts[index] = text;
	}
	
	/**
	 * Builds a new view tree on each call, so values changed by setters between shows appear on
	 * the next show.
	 */
	private void initContent() {
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
        	setContentView(loadLayout("/layout-port/dialog_pay_no_pwd.xml"));
        }
        else if (context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
        {	
        	setContentView(loadLayout("/layout-land/dialog_pay_no_pwd.xml"));
        }
		// Records the orientation actually used, replacing any value passed to
		// reopenForOrientation.
		orientation = context.getResources().getConfiguration().orientation;
		
		WindowManager.LayoutParams lpWindow = getWindow().getAttributes();
		// The dim amount takes effect only because FLAG_DIM_BEHIND is added below; 0.7 sits
		// between no dimming (0) and full black (1).
		lpWindow.dimAmount = 0.7f;
		getWindow().setAttributes(lpWindow);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		
		LinearLayout titleLayout = (LinearLayout) this.findViewById(uiParser.getViewId("dialog_Title"));
		
		TextView titleView = (TextView) this.findViewById(uiParser.getViewId("dialogAlertTitleTextView"));
		titleView.setText(this.title);
		// A null or empty title hides the whole title row, not just its text.
		if (this.title == null || this.title.equals(""))
			titleLayout.setVisibility(View.GONE);
		TextView messageView = (TextView) this.findViewById(uiParser.getViewId("dialog_MessageTextView"));
		// The message is parsed as HTML, so markup such as bold tags renders formatted; with no
		// message the layout's own text stays.
		if ((this.message != null && this.message != ""))
			messageView.setText(Html.fromHtml(this.message));
		if (this.buttonCount > 0) {
			LinearLayout buttonLayout = (LinearLayout) this.findViewById(uiParser.getViewId("Button_Layout"));
			buttonLayout.setVisibility(View.VISIBLE);
			Button[] buttons = new Button[this.buttonCount];
			
			// Button views are matched by position, so index 0 from setButton binds to Button_1,
			// index 1 to Button_2 and index 2 to Button_3.
			String[] buttonIds = {"Button_1", "Button_2", "Button_3"};
			for (int i = 0; i < buttons.length; i++) {
				buttons[i] = (Button) this.findViewById(uiParser.getViewId(buttonIds[i]));
			}
			// Buttons are made visible only here, so after dismiss() has set the arrays to null a
			// re-shown dialog keeps the layout's default button state.
			if (this.buttonTexts != null) {
				for (int i = 0; i < this.buttonCount; i++) {
					buttons[i].setVisibility(View.VISIBLE);
					buttons[i].setText(this.buttonTexts[i]);
				}
			}
			if (this.buttonListeners != null) {
				for (int i = 0; i < this.buttonCount; i++) {
					buttons[i].setOnClickListener(this.buttonListeners[i]);
				}
			}
		}
		
		// For each pay field below, a non-null value fills its view and null hides it with GONE so
		// it takes no space.
		TextView payNameTitle = (TextView) this.findViewById(uiParser.getViewId("dialog_PayNameTitle"));
		payNameTitle.setVisibility(View.VISIBLE);
		
		TextView payName1View = (TextView) this.findViewById(uiParser.getViewId("dialog_PayName1"));
		if(this.payName1 != null) {
			payName1View.setText(this.payName1);
		} else {
			payName1View.setVisibility(View.GONE);
		}
		
		TextView payName2View = (TextView) this.findViewById(uiParser.getViewId("dialog_PayName2"));
		if(this.payName2 != null) {
			payName2View.setText(this.payName2);
		} else {
			payName2View.setVisibility(View.GONE);
		}
		
		TextView payMoneyView = (TextView) this.findViewById(uiParser.getViewId("dialog_PayMoney"));
		if(this.payMoney != null) {
			payMoneyView.setText(this.payMoney);
		} else {
			payMoneyView.setVisibility(View.GONE);
		}
		
		TextView payTypeView = (TextView) this.findViewById(uiParser.getViewId("dialog_PayType"));
		if(this.payType != null) {
			payTypeView.setText(this.payType);
		} else {
			payTypeView.setVisibility(View.GONE);
		}
		
		LinearLayout payInformationLayout = (LinearLayout) this.findViewById(uiParser.getViewId("dialog_PayInformation"));
		if(this.showPayInformation) {
			payInformationLayout.setVisibility(View.VISIBLE);
		} else {
			payInformationLayout.setVisibility(View.GONE);
		}
	}

	private View loadLayout(String resourcePath) {

		// The parser is created here, so a layout must be loaded before any uiParser.getViewId lookup
		// in initContent.
		uiParser = new UIParser(context);
		return uiParser.parseLayout(resourcePath);
	}

	/**
	 * Dialog 닫기<br>
	 * 
	 */
	public final void close() {
		// Calls the base dismiss, skipping this class's override, so the button data and
		// Purchase.dialogState are left as they are.
		super.dismiss();
	}
	
	/**
	 * Orientation이 변경됬을때 Dialog Layout변경하여서 다시 표시하기 위함.
	 * orientation이 변경됬을 때 현재 dialog Close후 re-open
	 * 
	 */
	public final void reopenForOrientation(int ori)
	{
		orientation = ori;
		// The base dismiss keeps the button data, so show() can rebuild the layout for the new
		// orientation with the same buttons.
		super.dismiss();
		show();
	}
	
	/**
	 * 결제 상품명 설정<br>
	 * 
	 * @param index
	 *            1 또는 2
	 * @param title
	 *            상품명.
	 */
	public final void setPayName(int index, String title){
		// Any index other than 1 or 2 is ignored.
		switch (index) {
			case 1: 
				this.payName1 = title;
				break;
			case 2: 
				this.payName2 = title;
				break;
		}
	}

	/**
	 * Button 정보 설정.<br>
	 * 
	 * @param index
	 * @param title
	 *            타이틀
	 * @param listener
	 *            리스너
	 */
	public final void setButton(int index, String title,
			DialogOnClickListener listener) {
		// An out-of-range index is ignored; with buttonCount 2, index 2 stores nothing.
		if (buttonTexts != null && buttonTexts.length > index && index >= 0)
			buttonTexts[index] = title;
		if (buttonListeners != null && buttonListeners.length > index
				&& index >= 0)
			buttonListeners[index] = listener;
	}

	/**
	 * Dialog 메시지 설정.<br>
	 * 
	 * @param message
	 *            메시지.
	 */
	public final void setMessage(String message) {
		this.message = message;
	}
	
	/**
	 * Confirm 사용 여부 설정.<br>
	 * 
	 * @param required
	 *            사용 여부.
	 */
	public final void setConfirmRequired(boolean required) {
		this.confirmRequired = required;
	}
	
	/**
	 * 결제 금액 설정.<br>
	 * 
	 * @param payMoney
	 *            결제 금액.
	 */
	public final void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}
	
	/**
	 * 결제 정보 표시 설정.<br>
	 * 
	 * @param show
	 *            표시 여부.
	 */
	public final void setShowPayInformation(boolean show) {
		this.showPayInformation = show;
	}
	
	/**
	 * 결제 수단 설정.<br>
	 * 
	 * @param payType
	 *            결제 수단.
	 */
	public final void setPayType(String payType) {
		this.payType = payType;
	}
	
	/**
	 * 검색 비활성화.<br>
	 * 
	 */
	@Override
	public boolean onSearchRequested() {
		// do nothing.
		return false;
	}

	@Override
	public void show() {
		// initContent must run before the base show so the content view is in place when the
		// window appears.
		initContent();
		super.show();
	}
	
	@Override
	public void dismiss() {
		
		if (buttonTexts != null) {
			for (int i = 0; i < buttonTexts.length; i++) {
				buttonTexts[i] = null;
			}
			buttonTexts = null;
		}
		
		if (buttonListeners != null) {
			for (int i = 0; i < buttonListeners.length; i++) {
				buttonListeners[i] = null;
			}
			buttonListeners = null;
		}
		
		// Only this override resets the shared state; close() and reopenForOrientation() bypass
		// it.
		Purchase.dialogState = -1;
		super.dismiss();
	}
	
	@Override
	public void setTitle(CharSequence title) {
		// The cast requires a String; another CharSequence type would throw ClassCastException.
		// The base title is not set, so the text appears only through the layout's title view on
		// the next show.
		this.title = (String) title;
	}
	
}
