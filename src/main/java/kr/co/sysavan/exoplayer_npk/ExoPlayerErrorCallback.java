package kr.co.sysavan.exoplayer_npk;

import nb.Unit;

import wb.Function1;

import xb.Lambda;

public final class ExoPlayerErrorCallback extends Lambda implements Function1 {
   public final ExoPlayerHelper helper;
   public final ExoPlayerHelper.Callback callback;

   public ExoPlayerErrorCallback(ExoPlayerHelper helper, ExoPlayerHelper.Callback callback) {
      super(1);
      this.helper = helper;
      this.callback = callback;
   }

   @Override
   public final Object invoke(Object cause) {
      this.helper.player.A(this.callback);
      return Unit.INSTANCE;
   }
}
