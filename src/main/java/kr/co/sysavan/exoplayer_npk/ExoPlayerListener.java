/*
 * Adapts ExoPlayer's Player.Listener events to the optional callbacks stored on an
 * ExoPlayerHelper. Only three events are forwarded: reaching the ended state, a playback error,
 * and a change in whether the player is playing; every other listener method is an empty override.
 * Each forwarded event first checks the helper's released flag, then reads the callback field at
 * the time of the event, so callbacks set or cleared later take effect without registering the
 * listener again. The helper itself is passed as the first argument, so one callback can serve
 * several helpers.
 */
package kr.co.sysavan.exoplayer_npk;

import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class ExoPlayerListener implements Player.Listener {
   /**
    * Helper whose released flag and callback fields are read on every forwarded event; the
    * listener never changes them.
    */
   public final ExoPlayerHelper helper;

   public ExoPlayerListener(ExoPlayerHelper helper) {
      this.helper = helper;
   }

   @Override
   public final void onPlaybackStateChanged(int state) {
      // 4 is ExoPlayer's ended state; idle, buffering and ready transitions are ignored, so
      // onPlayerComplete fires only when playback reaches the end.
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
      // Rejects a null error by throwing before any callback runs.
      Intrinsics.checkNotNullParameter(error, "error");
      ExoPlayerHelper helper = this.helper;
      if (!helper.released) {
         Function2 errorCallback = helper.onPlayerError;
         if (errorCallback != null) {
            // The PlaybackException is passed on unchanged, so the callback can read its error
            // code itself.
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
            // Receives the new playing value, true or false, with no filtering of repeated values.
            playWhenReadyCallback.invoke(helper, enabled);
         }
      }
   }

   /**
    * This and every following override does nothing, so loading, track, size, volume and other
    * events are dropped here.
    */
   @Override
   public final void onIsLoadingChanged(boolean enabled) {
   }

   @Override
   public final void onCues(List<Cue> list) {
   }

   @Override
   public final void onCues(CueGroup group) {
   }

   @Override
   public final void onAudioSessionIdChanged(int value) {
   }

   @Override
   public final void onLoadingChanged(boolean enabled) {
   }

   @Override
   public final void onPlaybackParametersChanged(PlaybackParameters parameters) {
   }

   @Override
   public final void onShuffleModeEnabledChanged(boolean enabled) {
   }

   @Override
   public final void onTimelineChanged(Timeline data, int value) {
   }

   @Override
   public final void onPositionDiscontinuity(Player.PositionInfo first, Player.PositionInfo second, int value) {
   }

   @Override
   public final void onDeviceVolumeChanged(int value, boolean enabled) {
   }

   @Override
   public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
   }

   @Override
   public final void onSkipSilenceEnabledChanged(boolean enabled) {
   }

   @Override
   public final void onPlayWhenReadyChanged(boolean enabled, int value) {
   }

   @Override
   public final void onVideoSizeChanged(VideoSize data) {
   }

   @Override
   public final void onPlaybackSuppressionReasonChanged(int value) {
   }

   @Override
   public final void onRepeatModeChanged(int value) {
   }

   /**
    * Error-state changes, including the error being cleared, are not reported; errors reach the
    * helper only through onPlayerError.
    */
   @Override
   public final void onPlayerErrorChanged(PlaybackException error) {
   }

   @Override
   public final void onAvailableCommandsChanged(Player.Commands data) {
   }

   @Override
   public final void onPlayerStateChanged(boolean enabled, int value) {
   }

   @Override
   public final void onMediaItemTransition(MediaItem item, int value) {
   }

   @Override
   public final void onEvents(Player player, Player.Events data) {
   }

   @Override
   public final void onTracksChanged(Tracks data) {
   }

   @Override
   public final void onMediaMetadataChanged(MediaMetadata data) {
   }

   @Override
   public final void onDeviceInfoChanged(DeviceInfo data) {
   }

   @Override
   public final void onSurfaceSizeChanged(int first, int second) {
   }

   @Override
   public final void onPositionDiscontinuity(int reason) {
   }

   @Override
   public final void onAudioAttributesChanged(AudioAttributes data) {
   }

   @Override
   public final void onVolumeChanged(float volume) {
   }
}
