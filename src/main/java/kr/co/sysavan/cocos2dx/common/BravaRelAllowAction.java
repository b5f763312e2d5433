package kr.co.sysavan.cocos2dx.common;

import xb.Lambda;

import wb.Function0;

import nb.Unit;

public final class BravaRelAllowAction extends Lambda implements Function0 {
   public final int requestCode;

   public BravaRelAllowAction(int requestCode) {
      super(0);
      this.requestCode = requestCode;
   }

   @Override
   public final Object invoke() {
      // Allow always reports true, with the request code given to the dialog.
      BravaRelProxy.INSTANCE.sendBravaRelResult(true, this.requestCode);
      return Unit.INSTANCE;
   }
}
