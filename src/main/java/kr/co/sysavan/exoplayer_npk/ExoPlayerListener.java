package kr.co.sysavan.exoplayer_npk;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards only three player events to the helper's callbacks; every other override does nothing.
 */
public final class ExoPlayerListener implements Player.Listener {
   public final ExoPlayerHelper helper;

   public ExoPlayerListener(ExoPlayerHelper helper) {
      this.helper = helper;
   }

   @Override
   public final void onPlaybackStateChanged(int state) {
      // Only state 4 reaches the ended callback; all other states are ignored.
      if (state == 4) {
         ExoPlayerHelper helper = this.helper;
         // Events after release are dropped and a null callback is skipped; onPlayerError and
         // onIsPlayingChanged follow the same rule.
         if (!helper.released) {
            Function1 endedCallback = helper.onPlayerComplete;
            if (endedCallback != null) {
               endedCallback.invoke(helper);
            }
         }
      }
   }

   @Override
   public final void onPlayerError(PlaybackException error) {
      Intrinsics.checkNotNullParameter(error, "error");
      ExoPlayerHelper helper = this.helper;
      if (!helper.released) {
         Function2 errorCallback = helper.onPlayerError;
         if (errorCallback != null) {
            // The error goes out unchanged, paired with the helper that received it.
            errorCallback.invoke(helper, error);
         }
      }
   }

   @Override
   public final void onIsPlayingChanged(boolean enabled) {
      ExoPlayerHelper helper = this.helper;
      if (!helper.released) {
         Function2 playWhenReadyCallback = helper.onIsPlayingChanged;
         if (playWhenReadyCallback != null) {
            // The boolean is forwarded as given, with no comparison against any earlier value.
            playWhenReadyCallback.invoke(helper, enabled);
         }
      }
   }
}
