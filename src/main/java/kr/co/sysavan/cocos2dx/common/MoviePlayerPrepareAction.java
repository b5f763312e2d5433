/*
 * Callback built with a prepare result code and an extra value; invoking it forwards both
 * unchanged to native code along with a success flag derived from the result code.
 */
package kr.co.sysavan.cocos2dx.common;

import xb.Lambda;

import wb.Function0;

import nb.Unit;

public final class MoviePlayerPrepareAction extends Lambda implements Function0 {
   public final int extra;
   public final int resultCode;

   public MoviePlayerPrepareAction(int resultCode, int extra) {
      super(0);
      this.resultCode = resultCode;
      this.extra = extra;
   }

   @Override
   public final Object invoke() {
      // a result code of 0 means the movie was prepared successfully
      MoviePlayerProxy.INSTANCE.nativeNotifyOnPrepareComplete(this.resultCode == 0, this.resultCode, this.extra);
      return Unit.INSTANCE;
   }
}
