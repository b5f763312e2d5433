/*
 * Singleton callback that, when invoked, notifies native code through MoviePlayerProxy that movie
 * playback failed; it carries no error details.
 */
package kr.co.sysavan.cocos2dx.common;

import xb.Lambda;

import wb.Function0;

import nb.Unit;

public final class MoviePlayerErrorAction extends Lambda implements Function0 {
   public static final MoviePlayerErrorAction INSTANCE = new MoviePlayerErrorAction();

   public MoviePlayerErrorAction() {
      super(0);
   }

   @Override
   public final Object invoke() {
      MoviePlayerProxy.INSTANCE.nativeNotifyOnMoviePlayerError();
      return Unit.INSTANCE;
   }
}
