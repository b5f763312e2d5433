/*
 * Hosts a MoviePlayerHelper and its MovieVideoView inside a placeholder ViewGroup for native code.
 * Each control call is posted to the main looper and acts only if a helper exists at that time.
 * Tasks on that one handler run in posting order, so load, play and seek happen in the order they
 * were requested. Player events come back through a listener whose callbacks wrap native
 * notifications in Runnables for mQueueMessage. startMoviePlayer builds the view and helper,
 * endMoviePlayer releases them, and the relay methods suspend the player and rebuild the view
 * across pause and resume.
 */
package kr.co.sysavan.anicommon;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import java.io.File;
import java.lang.ref.WeakReference;

import kr.co.sysavan.movieplayer.MoviePlayerHelper;
import kr.co.sysavan.movieplayer.MoviePlayerHelper.MediaSource;
import kr.co.sysavan.movieplayer.MoviePlayerHelper.MoviePlayerListener;
import kr.co.sysavan.movieplayer.MovieVideoView;
import kr.co.sysavan.movieplayer.MoviePlayer.MovieInfo;
import kr.co.sysavan.ssgamelib.CommonGLQueueMessage;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class MoviePlayerProxy {

	private static CommonGLQueueMessage mQueueMessage = null;
	private static WeakReference<ViewGroup> mPlaceHolder = new WeakReference<ViewGroup>(null);
	private static MoviePlayerHelper mMoviePlayerHelper;
	private static MovieVideoView mVideoView;
	private static Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Kept here so that each newly built MovieVideoView gets the last requested mode.
	 */
	private static int mViewMode = 0;
	
	public static void setPlaceHolder(ViewGroup holder) {
		mPlaceHolder = new WeakReference<ViewGroup>(holder);
	}

	public static void setQueueMessage(CommonGLQueueMessage object) {
		mQueueMessage = object;
	}
	/**
	 * Stored at once but applied in a posted task that reads mViewMode when it runs, so rapid
	 * calls end with the latest mode.
	 */
	public static void setViewMode(int mode) {
		mViewMode = mode;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mVideoView != null) {
					mVideoView.setViewMode(mViewMode);
				}			
			}
		});
	}

	public static void relayOnResume() {
		if (mMoviePlayerHelper != null) {
			Cocos2dxGLSurfaceView.setFormatTranslucent();
			// The helper is detached from the old surface before the views are cleared and a new
			// video view is built. It is then attached to the new surface before resume.
			mMoviePlayerHelper.setSurface((SurfaceView)null);
			ViewGroup f = mPlaceHolder.get();
			if (f != null) {
				f.removeAllViews();
				mVideoView = new MovieVideoView(f.getContext());
				f.addView(mVideoView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				mMoviePlayerHelper.setSurface(mVideoView.getSurfaceView());
				mVideoView.setViewMode(mViewMode);
			}
			mMoviePlayerHelper.resume();
		}
	}
	
	/**
	 * Only suspends the player; the view is rebuilt in relayOnResume.
	 */
	public static void relayOnPause() {
		if (mMoviePlayerHelper != null) {
			mMoviePlayerHelper.suspend();
		}
	}
	
	public static void startMoviePlayer() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Cocos2dxGLSurfaceView.setFormatTranslucent();
				ViewGroup f = mPlaceHolder.get();
				if (f != null) {
					// Clears the placeholder so the new video view is its only child.
					f.removeAllViews();
					mVideoView = new MovieVideoView(f.getContext());
					f.addView(mVideoView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					mVideoView.setViewMode(mViewMode);
					// The helper is created after the view, so its surface is set before the
					// listener and before any load.
					mMoviePlayerHelper = new MoviePlayerHelper(f.getContext());
					mMoviePlayerHelper.setSurface(mVideoView.getSurfaceView());
					mMoviePlayerHelper.setListener(new MoviePlayerListener() {
						@Override
						public void onComplete(MoviePlayerHelper player,
								MediaSource source, MovieInfo movieInfo) {
							// Each event except a video size change is forwarded to native through
							// the queue, with the values the Runnable uses captured as finals.
							mQueueMessage.run(new Runnable() {
								@Override
								public void run() {
									nativeNotifyOnMoviePlayerComplete();
								}
							});
						}
						
						@Override
						public void onError(MoviePlayerHelper player, MediaSource source,
								MovieInfo movieInfo, int what, int extra) {
							mQueueMessage.run(new Runnable() {
								@Override
								public void run() {
									nativeNotifyOnMoviePlayerError();
								}
							});
						}

						@Override
						public void onPlayingInfo(MoviePlayerHelper player, MediaSource source,
								final MovieInfo info) {
							mQueueMessage.run(new Runnable() {
								@Override
								public void run() {
									nativeNotifyOnPlayingInfo(info.d, info.b, info.c);
								}
							});
						}
						
						@Override
						public void onPrepared(MoviePlayerHelper player, MediaSource source,
							final MovieInfo movieInfo, final boolean success) {
							mQueueMessage.run(new Runnable() {
								@Override
								public void run() {
									nativeNotifyOnPrepareComplete(success, movieInfo.b, movieInfo.c);
								}
							});
						}
						
						@Override
						public void onScreenShot(MoviePlayerHelper player, MediaSource source,
							final byte[] data) {
							mQueueMessage.run(new Runnable() {
								@Override
								public void run() {
									nativeNotifyOnScreenShotReceived(data);
								}
							});
						}
						
						@Override
						public void onVideoSizeChanged(MoviePlayerHelper player, MediaSource source,
							int width, int height) {
							// Size changes stay on the Java side and only resize the current view,
							// which can be null after endMoviePlayer.
							if(mVideoView != null) {
								mVideoView.setVideoSize(width, height);
							}
						}						
					});
				}
			}
		});
	}
	public static void loadMovie(final String path) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mMoviePlayerHelper != null) {
					// Strips a leading assets/ prefix; for example, assets/movies/intro.mp4 is
					// loaded as movies/intro.mp4, and other paths pass unchanged.
					String targetPath = path.startsWith("assets/") ? path.substring(7) : path;
					mMoviePlayerHelper.load(MoviePlayerHelper.MediaSource.fromPath(targetPath), 0);
				}
			}
		});
	}
	public static void loadMovieNPK(final String npkPath, final String movieName, final String password) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mMoviePlayerHelper != null) {
					mMoviePlayerHelper.load(MoviePlayerHelper.MediaSource.fromNpk(new File(npkPath), movieName, password), 0);
				}
			}
		});
	}
	public static void play() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mMoviePlayerHelper != null) {
					mMoviePlayerHelper.play();
				}
			}
		});
	}
	public static void seek(final int msec) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mMoviePlayerHelper != null) {
					mMoviePlayerHelper.seek(msec);
				}
			}
		});
	}
	public static void pause() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mMoviePlayerHelper != null) {
					mMoviePlayerHelper.pause();
				}
			}
		});
	}
	public static void endMoviePlayer() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mMoviePlayerHelper != null) {
					// The opaque format, the release and the view removal happen only if a helper
					// exists, but mVideoView is cleared in every case.
					Cocos2dxGLSurfaceView.setFormatOpaque();
					mMoviePlayerHelper.release();
					mMoviePlayerHelper = null;
					ViewGroup f = mPlaceHolder.get();
					if (f != null) {
						f.removeAllViews();
					}
				}
				mVideoView = null;
			}
		});
	}

	static native void nativeNotifyOnPlayingInfo(boolean playing, int currentTimeInSeconds, int durationInSeconds);
	static native void nativeNotifyOnPrepareComplete(boolean success, int currentTimeInSeconds, int durationInSeconds);
	static native void nativeNotifyOnMoviePlayerComplete();
	static native void nativeNotifyOnMoviePlayerError();
	static native void nativeNotifyOnScreenShotReceived(byte[] data);
	
}
