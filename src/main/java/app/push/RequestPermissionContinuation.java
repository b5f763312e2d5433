/*
 * Keeps the suspended state of the push object's requestNotificationPermission, holding the
 * permission state between suspension points. continueWith stores the resumed value, sets the top
 * bit of label without changing its low bits, and calls that method again with this object.
 */
package app.push;

import coroutine.BaseContinuation;
import coroutine.DebugMetadata;
import coroutine.context.Continuation;

import kr.co.sysavan.sspush.SSPush;

import permission.PermissionParam;

@DebugMetadata(
   c = "kr.co.sysavan.sspush.SSPush",
   f = "SSPush.kt",
   l = {173, 173},
   m = "requestNotificationPermission"
)
public final class RequestPermissionContinuation extends BaseContinuation {
   public SSPush sspush;
   public PermissionParam permissionState;
   public Object result;
   public int label;
   public final SSPush owner;

   @Override
   public final Object continueWith(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.requestNotificationPermission(null, null, 0, this);
   }

   public RequestPermissionContinuation(SSPush push, Continuation<? super RequestPermissionContinuation> cont) {
      super((Continuation) cont);
      this.owner = push;
   }
}
