/*
 * Keeps the suspended state of the push object's registerPushNotification, holding the activity
 * and the resumed result between its suspension points. continueWith stores the result, sets the
 * top bit of label and re-enters that method with this object.
 */
package app.push;

import android.app.Activity;

import coroutine.BaseContinuation;
import coroutine.DebugMetadata;
import coroutine.context.Continuation;

import kr.co.sysavan.sspush.SSPush;

@DebugMetadata(
   c = "kr.co.sysavan.sspush.SSPush",
   f = "SSPush.kt",
   l = {99, 103},
   m = "registerPushNotification"
)
public final class RegisterPushContinuation extends BaseContinuation {
   public SSPush sspush;
   public Activity activity;
   public Object result;
   public int label;
   public final SSPush owner;

   @Override
   public final Object continueWith(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.registerPushNotification(null, null, 0, this);
   }

   public RegisterPushContinuation(SSPush push, Continuation<? super RegisterPushContinuation> cont) {
      super((Continuation) cont);
      this.owner = push;
   }
}
