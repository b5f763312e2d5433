/*
 * Coroutine body that starts the helper's player unless the helper has been released. create makes
 * a fresh instance bound to the same helper and the given completion, invoke builds one and runs
 * its body at once with Unit, and invokeSuspend does the work in one step with no suspension
 * point, returning Unit.
 */
package kr.co.sysavan.exoplayer_npk;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

@DebugMetadata(
   c = "kr.co.sysavan.exoplayer_npk.ExoPlayerHelper$play$1",
   f = "ExoPlayerHelper.kt",
   l = {},
   m = "invokeSuspend"
)
public final class ExoPlayerPlayCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final ExoPlayerHelper helper;

   public ExoPlayerPlayCoroutine(ExoPlayerHelper helper, Continuation<? super ExoPlayerPlayCoroutine> completion) {
      super(2, (Continuation) completion);
      this.helper = helper;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      return (Continuation<Unit>) (Continuation) new ExoPlayerPlayCoroutine(this.helper, (Continuation) completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((ExoPlayerPlayCoroutine) (Object) this.create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows if the resumed value is a failure, so play is never called after an error.
      ResultKt.throwOnFailure(result);
      ExoPlayerHelper helper = this.helper;
      if (!helper.released) {
         helper.player.play();
      }

      return Unit.INSTANCE;
   }
}
