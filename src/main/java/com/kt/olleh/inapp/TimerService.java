/*
 * Runs a session timer as an Android service. The first onStart marks Config.timerActive and posts
 * a 30-minute handler callback that clears the timer flag and Config.sessionValue. It also starts
 * a background task that polls the running tasks once a second. The posted callback and the
 * polling loop share the running flag. Polling stops and clears Config.timerActive when the app's
 * package is no longer among the listed tasks. onCreate must run before onStart because the
 * handler is created there, and onDestroy resets both the flag and the session state.
 */
package com.kt.olleh.inapp;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.kt.olleh.inapp.Config.Config;

import java.util.List;

public class TimerService extends Service {

	/**
	 * 30 × 60 × 1000 = 1,800,000 ms, the delay before the posted runnable ends the session.
	 */
	private static final int 		TIMEOUT_MILLIS 	= 30 * 60 * 1000;
	
	private Handler handler;
	/**
	 * Set true on the first onStart and false by the timeout or onDestroy; it blocks restarts in
	 * onStart and keeps the polling loop going.
	 */
	boolean running;
	private int startId;
	/**
	 * Compared with each task's base activity package; it is filled in onStart before the polling
	 * task is created.
	 */
	String 	appPackage = "";
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	class TimerTask extends AsyncTask {

		
		private void onTimerStopped(Void result) {

			Log.d("TimerTask" , "TimerStop");
			super.onPostExecute(result);
			
		}

		@Override
		protected Object doInBackground(Object... arg0) {
			Log.d("TimerTask" , "TimerStart");
			while (running) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// stop once the app's task is no longer among the running tasks
				boolean isForeground = false;
				ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
				// Only the first 10 tasks are examined; a null or empty base package ends polling
				// at once, even before the app's own task is reached.
				List<RunningTaskInfo> taskInfo = am.getRunningTasks(10);
				for(RunningTaskInfo info : taskInfo) {
					String pkgName = info.baseActivity.getPackageName();
					if(pkgName == null || "".equals(pkgName)) {
						Config.timerActive = false;
						return null;
					}
					
					if(appPackage.equals(pkgName)) {
						isForeground = true;
						break;
					}
				}
				
				if (!isForeground) {
					Config.timerActive = false;
					return null;
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			onTimerStopped((Void)result);

		}

	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler();
		running = false;
	}
	
	@Override
	public void onDestroy() {
		running = false;
		Config.timerActive = false;
		Config.sessionValue = "";
		super.onDestroy();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		this.startId = startId;
		
		if (!running) {
			appPackage = getApplicationContext().getPackageName();
			
			Config.timerActive = true;
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					// Checking running first means the callback changes nothing once onDestroy has
					// already reset the state.
					if (running) {
						Log.d("TimerTask" , "TimerEnd");
						Config.timerActive = false;
						running = false;
						Config.sessionValue = "";	
					}	
				}
			}, TIMEOUT_MILLIS);

			running = true;
			
			// From Honeycomb on, execute uses a serial executor, so this endless loop is given the
			// thread pool to avoid blocking other AsyncTasks.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				new TimerTask()
						.execute();
			} else {
				new TimerTask()
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
			}

		}
	}
	
}
