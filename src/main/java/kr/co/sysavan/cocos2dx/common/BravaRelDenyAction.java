/*
 * Lambda callback that, when invoked, reports a denied result for the request code it was built
 * with to the shared BravaRelProxy instance and returns Unit.
 */
package kr.co.sysavan.cocos2dx.common;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class BravaRelDenyAction extends Lambda implements Function0 {
   public final int requestCode;

   public BravaRelDenyAction(int requestCode) {
      super(0);
      this.requestCode = requestCode;
   }

   @Override
   public final Object invoke() {
      BravaRelProxy.INSTANCE.sendBravaRelResult(false, this.requestCode);
      return Unit.INSTANCE;
   }
}
