/*
 * An image view that picks a tint color for four states (normal, pressed, disabled, selected) and
 * applies it as a SRC_ATOP color filter whenever the drawable state changes. Colors start from
 * built-in defaults, can be overridden through the SSTintState styleable in XML, and can be
 * changed with setTintColor, which reapplies the tint at once. A color of 0 clears the filter
 * instead of tinting.
 */
package kr.co.sysavan.halib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

/**
 * 상태(일반/눌림/비활성/선택)에 따라 색 틴트를 적용하는 이미지 버튼
 */
public class SSImageButton extends SSImageView {
  /**
   * These values also serve as indexes into tintColors and into the styleable array.
   */
  public static final int STATE_NORMAL = 0;
  public static final int STATE_PRESSED = 1;
  public static final int STATE_DISABLED = 2;
  public static final int STATE_SELECTED = 3;
  
  private SSImageButton(Context context) { super(context); }
  
  /**
   * Defaults by state index: no tint, translucent black when pressed, translucent gray when
   * disabled, no tint when selected.
   */
  int[] tintColors = new int[]{0, 0x66000000, 0xaaa0a0a0, 0};
  public SSImageButton(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }
  
  public SSImageButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    
    if(attrs != null) {
      // Each styleable entry falls back to its current default when it is not set in XML.
      TypedArray styleAttrsArr = context.obtainStyledAttributes(attrs, ResourceStyleables.SSTintState, defStyle, 0);
      setTintColor(STATE_NORMAL, styleAttrsArr.getColor(STATE_NORMAL, tintColors[STATE_NORMAL]));
      setTintColor(STATE_PRESSED, styleAttrsArr.getColor(STATE_PRESSED, tintColors[STATE_PRESSED]));
      setTintColor(STATE_DISABLED, styleAttrsArr.getColor(STATE_DISABLED, tintColors[STATE_DISABLED]));
      setTintColor(STATE_SELECTED, styleAttrsArr.getColor(STATE_SELECTED, tintColors[STATE_SELECTED]));
      styleAttrsArr.recycle();
    }
  }
  
  /**
   * state must be 0 to 3; any other value throws ArrayIndexOutOfBoundsException.
   */
  public final int getTintColor(int state) {
    return tintColors[state];
  }

  public final void setTintColor(int state, int color) {
    tintColors[state] = color;
    // Called directly, so the new color takes effect without waiting for a state change.
    drawableStateChanged();
  }

  int currentState = STATE_NORMAL;
  @Override
  protected void drawableStateChanged() {
    super.drawableStateChanged();
    int state = 0;
    
    boolean isEnabled = false;
    boolean isPressed = false;
    boolean isSelected = false;
    
    // Only these three flags count; all other state attributes are ignored.
    for(int s : getDrawableState()) {
      if(s == android.R.attr.state_enabled) { isEnabled = true; }
      else if(s == android.R.attr.state_pressed) { isPressed = true; }
      else if(s == android.R.attr.state_selected) { isSelected = true; }
    }

    // state_enabled가 0 일 경우, 버튼이 disabled 된 경우다.
    if(isEnabled == false) {
      state = STATE_DISABLED;
    } else {
      if(isSelected) { state = STATE_SELECTED; }
      // Pressed is checked last, so a button that is both selected and pressed takes the pressed
      // tint.
      if(isPressed) { state = STATE_PRESSED; }
    }

    int newColor = tintColors[state];
    // currentState holds the last applied color, so the filter changes only when the resolved
    // color differs; for example, normal and selected both resolve to 0 by default, so moving
    // between them does nothing.
    if(currentState != newColor) {
      if(newColor == 0) {
        setColorFilter(null);
      } else {
        applyColorFilter(tintColors[state], PorterDuff.Mode.SRC_ATOP);
      }
    }

    currentState = newColor;
  }
}
