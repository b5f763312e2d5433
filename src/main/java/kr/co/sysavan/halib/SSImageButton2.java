/*
 * A variant of SSImageButton that tints the pressed state with translucent white, leaves selected
 * untinted, and shows disabled by lowering alpha instead of tinting. Its drawableStateChanged lets
 * the parent apply its tint first, then resets alpha and filter and applies its own result, so the
 * parent's filter never remains.
 */
package kr.co.sysavan.halib;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

/**
 * 눌림 상태에 밝은 틴트를 쓰고, 비활성 상태는 반투명으로 그리는 이미지 버튼
 */
public class SSImageButton2 extends SSImageButton {
  private SSImageButton2(Context context) {
    this(context, null);
  }
  
  public SSImageButton2(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SSImageButton2(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // These overwrite the values the parent read from XML, so XML cannot change these three
    // colors; only the normal color keeps its XML value.
    setTintColor(STATE_PRESSED, 0x66ffffff);
    setTintColor(STATE_DISABLED, 0x00000000);
    setTintColor(STATE_SELECTED, 0x00000000);
  }

  /**
   * While null, the tint logic below always runs; when its isEnabled returns true, the button
   * stays at full alpha with no filter.
   */
  TintEnabledChecker stateChecker = null;

  @Override
  protected void drawableStateChanged() {
    super.drawableStateChanged();
    
    // SSImageButton과 같은 방식으로 상태를 구한다.
    int state = 0;
    
    boolean isEnabled = false;
    boolean isPressed = false;
    boolean isSelected = false;
    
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
      if(isPressed) { state = STATE_PRESSED; }
    }

    // 알파와 필터를 초기화한다.
    setAlpha(255);
    // This reset runs for every state and clears whatever the parent's drawableStateChanged
    // applied.
    setColorFilter(null);
    
    boolean notEnabled = (stateChecker == null) || (stateChecker.isEnabled() == false);
    
    if(notEnabled) {
      int newColor = tintColors[state];
      
      // Disabled ignores tintColors and uses alpha 76 of 255, about 30 percent.
      if(state == STATE_DISABLED) {
        // 비활성 상태는 약 30% 불투명도로 그린다.
        setAlpha(76);
        setColorFilter(null);
      } else {
        // 기본으로 255(100%) 알파여야 함.
        setAlpha(255);
        
        // Unless XML sets a normal tint, only pressed has a nonzero color here, so only pressed
        // ends up filtered.
        if(newColor == 0) {
          setColorFilter(null);
        } else {
          applyColorFilter(tintColors[state], PorterDuff.Mode.SRC_ATOP);
        }
      }
    }
  }
}
