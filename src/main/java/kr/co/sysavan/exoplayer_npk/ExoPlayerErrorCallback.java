/*
 * One-argument callback bound to an ExoPlayerHelper and one of its WaitRenderedCheckListener
 * objects; whatever Throwable it receives, it removes that listener from the helper's player so
 * the listener gets no further events, and returns Unit.
 */
package kr.co.sysavan.exoplayer_npk;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class ExoPlayerErrorCallback extends Lambda<Unit> implements Function1<Throwable, Unit> {
   public final ExoPlayerHelper helper;
   public final ExoPlayerHelper.WaitRenderedCheckListener callback;

   public ExoPlayerErrorCallback(ExoPlayerHelper helper, ExoPlayerHelper.WaitRenderedCheckListener callback) {
      super(1);
      this.helper = helper;
      this.callback = callback;
   }

   @Override
   public final Unit invoke(Throwable cause) {
      this.helper.player.removeListener(this.callback);
      return Unit.INSTANCE;
   }
}
