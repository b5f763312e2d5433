package kr.co.sysavan.cocos2dx.common;

import xb.Lambda;

import wb.Function0;

import nb.Unit;

public final class BravaRelDenyAction extends Lambda implements Function0 {
   public final int requestCode;

   public BravaRelDenyAction(int requestCode) {
      super(0);
      this.requestCode = requestCode;
   }

   @Override
   public final Object invoke() {
      // Deny always reports false, with the same request code as the matching allow action.
      BravaRelProxy.INSTANCE.sendBravaRelResult(false, this.requestCode);
      return Unit.INSTANCE;
   }
}
