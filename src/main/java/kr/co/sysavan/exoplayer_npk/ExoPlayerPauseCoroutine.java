/*
 * Coroutine body that pauses the helper's player unless the helper has been released. create makes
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
   c = "kr.co.sysavan.exoplayer_npk.ExoPlayerHelper$pause$1",
   f = "ExoPlayerHelper.kt",
   l = {},
   m = "invokeSuspend"
)
public final class ExoPlayerPauseCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final ExoPlayerHelper helper;

   public ExoPlayerPauseCoroutine(ExoPlayerHelper helper, Continuation<? super ExoPlayerPauseCoroutine> completion) {
      super(2, (Continuation) completion);
      this.helper = helper;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      return (Continuation<Unit>) (Continuation) new ExoPlayerPauseCoroutine(this.helper, (Continuation) completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((ExoPlayerPauseCoroutine) (Object) this.create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows if the resumed value is a failure, so pause is never called after an error.
      ResultKt.throwOnFailure(result);
      ExoPlayerHelper helper = this.helper;
      if (!helper.released) {
         helper.player.pause();
      }

      return Unit.INSTANCE;
   }
}
