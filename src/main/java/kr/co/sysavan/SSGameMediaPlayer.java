/*
 * Drives a movie player placed inside a FrameLayout, using only static entry points. The setters
 * record the activity, the parent layout and a message queue. initPlayer, playMovie and
 * releasePlayer only post a command number to mHandler, whose thread then runs the matching
 * Internal method. initPlayerInternal adds a full-size SurfaceView with an SSMoviePlayer on it,
 * playMovieInternal plays either an asset descriptor or a URL, and releasePlayerInternal tears
 * both down. Player events reach the native onSSGameMediaPlayerPlayState through mQueueMessage.
 * The setters must run before initPlayer, and initPlayer before playMovie.
 */
package kr.co.sysavan;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;

import kr.co.sysavan.ssgamelib.CommonGLQueueMessage;
import kr.co.sysavan.ssgamelib.SSMoviePlayer;

public class SSGameMediaPlayer {

  public static interface SSMediaPlayerQueueMessage extends CommonGLQueueMessage {
  }

  enum PlayerCommand {
    InitPlayer, PlayMovie, ReleasePlayer
  }

  enum PlayerEventState {
    EventStatePlay, EventStatePause, EventStateResume, EventStateStop
  }

  static Activity mActivity = null;

  static AssetFileDescriptor mAfd = null;

  static boolean mBGMode = false;

  static boolean mFromAsset = false;

  static View mLayoutParent = null;

  static SSMoviePlayer mMoviePlayer = null;

  static CommonGLQueueMessage mQueueMessage = null;

  static SurfaceView mSvMovie = null;

  static String mUrl = "";

  /**
   * Each command arrives as msg.what set to a PlayerCommand ordinal, so values()[what] recovers
   * it; for example, 2 selects ReleasePlayer.
   */
  static Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      PlayerCommand e = PlayerCommand.values()[msg.what];
      switch (e) {
      case InitPlayer:
        initPlayerInternal();
        break;
      case ReleasePlayer:
        releasePlayerInternal();
        break;
      case PlayMovie:
        playMovieInternal();
        break;
      }
    }
  };



  /**
   * Returns without doing anything when setActivity or setLayoutParent has not run; otherwise it
   * stores the mode and queues the build.
   */
  public static void initPlayer(boolean a_bgMode) {
    if (mLayoutParent == null || mActivity == null) {
      return;
    } // 뷰가 준비 안되었음.

    mBGMode = a_bgMode;
    mHandler.sendEmptyMessage(PlayerCommand.InitPlayer.ordinal());
  }

  public static void initPlayerInternal() {
    // Tearing down first means a repeated init replaces the old surface and player rather than
    // stacking a second pair.
    releasePlayerInternal();



    // The parent must be a FrameLayout, because the cast throws for any other view type.
    ViewGroup l = (FrameLayout) mLayoutParent;
    ViewGroup.LayoutParams p = new ViewGroup.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    mSvMovie = new SurfaceView (mActivity);
    mSvMovie.setLayoutParams (p);
    l.addView(mSvMovie);

    mMoviePlayer = new SSMoviePlayer (mActivity, mSvMovie);
  }

  /**
   * The calls below pass the PlayerEventState ordinal plus one, so play arrives as 1 and stop as
   * 4.
   */
  public static native void onSSGameMediaPlayerPlayState(int a_state);

  public static void playMovie(String a_url, boolean a_asset) {
    mUrl = a_url;
    mFromAsset = a_asset;
    mHandler.sendEmptyMessage(PlayerCommand.PlayMovie.ordinal());
  }

  public static void playMovieInternal() {
    if (mFromAsset) {

      try {
        // Closing the previous asset's descriptor before opening the next keeps at most one
        // descriptor open.
        if (mAfd != null) {
          mAfd.close();
          mAfd = null;
        }
        mAfd = mActivity.getResources().getAssets().openFd(mUrl);
        mMoviePlayer.play(mAfd);
        mMoviePlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

          @Override
          public void onPrepared(MediaPlayer a_mp) {
            mQueueMessage.run(new Runnable() {
              @Override
              public void run() {
                onSSGameMediaPlayerPlayState (PlayerEventState.EventStatePlay.ordinal() + 1);
              }
            });
          }
        });
      }
      catch (Exception e) {
        e.printStackTrace();
        // A failure while opening or starting the asset reports the stop state (4) through the
        // same queue.
        mQueueMessage.run(new Runnable() {
          @Override
          public void run() {
            onSSGameMediaPlayerPlayState (PlayerEventState.EventStateStop.ordinal() + 1);
          }
        });
      }
    }
    else {
      mMoviePlayer.play(mUrl);
      // For URL playback, every buffering update reports the play state again, not only the first
      // one.
      mMoviePlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(MediaPlayer a_mp, int a_percent) {
          mQueueMessage.run(new Runnable() {
            @Override
            public void run() {
              onSSGameMediaPlayerPlayState (PlayerEventState.EventStatePlay.ordinal() + 1);
            }
          });
        }
      });
    }
    if (mMoviePlayer != null) {
      mMoviePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer a_mp) {
          mQueueMessage.run(new Runnable() {
            @Override
            public void run() {
              onSSGameMediaPlayerPlayState (PlayerEventState.EventStateStop.ordinal() + 1);
            }
          });
        }
      });
    } // if
  }

  public static void releasePlayer() {

    mHandler.sendEmptyMessage(PlayerCommand.ReleasePlayer.ordinal());
  }

  public static void releasePlayerInternal() {
    // Teardown runs in the order descriptor, surface, player. Each step is null-checked and clears
    // its field, so a second call does nothing.
    if (mAfd != null) {
      try {
        mAfd.close();
      }
      catch (IOException e) {
        e.printStackTrace();
      }
      mAfd = null;
    } // if

    if (mSvMovie != null) {
      ViewGroup l = (FrameLayout) mLayoutParent;
      l.removeView(mSvMovie);
      mSvMovie = null;
    } // if

    if (mMoviePlayer != null) {
      mMoviePlayer.release();
      mMoviePlayer = null;
    } // if
  }

  public static void setActivity(Activity a_activity) {
    mActivity = a_activity;
  }

  public static void setLayoutParent(View a_layout) {
    mLayoutParent = a_layout;
  }

  public static void setQueueMessage(CommonGLQueueMessage a_msg) {
    mQueueMessage = a_msg;
  }
}
