/*
 * Keeps the suspended state of PushMessageHandler.handleMessage between suspension points. The
 * public fields carry its locals, and continueWith re-enters handleMessage with this object as its
 * last argument.
 */
package app.push;

import coroutine.BaseContinuation;
import coroutine.DebugMetadata;
import coroutine.context.Continuation;

@DebugMetadata(
   c = "kr.co.sysavan.sspush.SSPushMsgHandler",
   f = "SSPushMsgHandler.kt",
   l = {55, 147, 158},
   m = "handleMessage"
)
public final class HandleMessageContinuation extends BaseContinuation {
   public int label;
   public PushMessageHandler handler;
   public PushExtInfo extInfo;
   public Object savedState;
   public Object savedValue;
   public int savedFlag;
   public Object result;
   public final PushMessageHandler owner;

   @Override
   public final Object continueWith(Object result) {
      this.result = result;
      // The OR sets only the top bit, so the low bits of label stay as they were.
      this.label |= Integer.MIN_VALUE;
      return this.owner.handleMessage(null, 0, null, this);
   }

   public HandleMessageContinuation(PushMessageHandler handler, Continuation<? super HandleMessageContinuation> cont) {
      super((Continuation) cont);
      this.owner = handler;
   }
}
