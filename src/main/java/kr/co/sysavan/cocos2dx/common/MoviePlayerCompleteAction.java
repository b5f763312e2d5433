/*
 * Singleton callback for the end of movie playback: invoking it writes a verbose entry through
 * MoviePlayerProxy's logger, then notifies native code that the movie completed, and returns Unit.
 */
package kr.co.sysavan.cocos2dx.common;

import kr.co.sysavan.sscore.TaggedLogger;

import xb.Lambda;

import wb.Function0;

import nb.Unit;

public final class MoviePlayerCompleteAction extends Lambda implements Function0 {
   public static final MoviePlayerCompleteAction INSTANCE = new MoviePlayerCompleteAction();

   public MoviePlayerCompleteAction() {
      super(0);
   }

   @Override
   public final Object invoke() {
      TaggedLogger.verbose(MoviePlayerProxy.logger, "onStateChangedToEnd");
      MoviePlayerProxy.INSTANCE.nativeNotifyOnMoviePlayerComplete();
      return Unit.INSTANCE;
   }
}
