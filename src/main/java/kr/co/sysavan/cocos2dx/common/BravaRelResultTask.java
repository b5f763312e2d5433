/*
 * Queued task that holds a request code and an allow flag and passes both to
 * nativeSendBravaRelResult when invoked. The constructor takes the request code first, while the
 * native call takes the flag first.
 */
package kr.co.sysavan.cocos2dx.common;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class BravaRelResultTask extends Lambda implements Function0 {
   public final boolean allowed;
   public final int requestCode;

   public BravaRelResultTask(int requestCode, boolean allowed) {
      super(0);
      this.allowed = allowed;
      this.requestCode = requestCode;
   }

   @Override
   public final Object invoke() {
      BravaRelProxy.INSTANCE.nativeSendBravaRelResult(this.allowed, this.requestCode);
      return Unit.INSTANCE;
   }
}
