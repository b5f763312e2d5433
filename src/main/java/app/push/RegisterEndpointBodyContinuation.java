/*
 * Keeps the suspended state of PushRegisterTask.getRegisterEndpointBody. Its fields hold the
 * request values and locals across the suspension, and continueWith calls that static method again
 * with the owning task and this object.
 */
package app.push;

import coroutine.BaseContinuation;
import coroutine.DebugMetadata;
import coroutine.context.Continuation;

@DebugMetadata(
   c = "kr.co.sysavan.sspush.SSPushRegisterTask",
   f = "SSPushRegisterTask.kt",
   l = 89,
   m = "getRegisterEndpointBody"
)
public final class RegisterEndpointBodyContinuation extends BaseContinuation {
   public int savedInt;
   public Object result;
   public int label;
   public PushRegisterTask task;
   public String userId;
   public String token;
   public String appId;
   public String locale;
   public String country;
   public boolean savedFlag;
   public final PushRegisterTask owner;

   @Override
   public final Object continueWith(Object result) {
      this.result = result;
      // Sets the top bit of label and keeps its low bits before the static method is re-entered.
      this.label |= Integer.MIN_VALUE;
      return PushRegisterTask.getRegisterEndpointBody(this.owner, null, null, false, this);
   }

   public RegisterEndpointBodyContinuation(PushRegisterTask task, Continuation<? super RegisterEndpointBodyContinuation> cont) {
      super((Continuation) cont);
      this.owner = task;
   }
}
