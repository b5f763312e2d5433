/*
 * Turns push broadcasts into system notifications and keeps the device's push registration
 * current. onReceive dispatches on the intent action. A received message is dropped if its msg_id
 * matches the previously stored one; otherwise handleMessage parses it into a PushMessage and runs
 * it through a chain of gates: the interceptor, the minimum app version, the expiry time, the
 * country lists and the unique-push history file. A message that passes gets a notification with
 * its content intent and style, and showNotification posts it, sets the badge and briefly holds a
 * screen wake lock. Registration intents reach registerDevice, which stores the token in
 * PushSettings and posts a register request while the "dirty" flag is set.
 */
package kr.co.sysavan.sspush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import androidx.core.app.NotificationCompat;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

import kr.co.sysavan.sspatcher.AsyncExecutors;
import kr.co.sysavan.sspatcher.DownloadTask;
import kr.co.sysavan.sspatcher.StorageUtil;
import kr.co.sysavan.ssgamelib.R;

public class SSPushReceiver extends BroadcastReceiver {
	/**
	 * Extra keys read from a registration intent. onReceive only checks whether the error extra is
	 * present, not which of the error codes below it holds.
	 */
	public static final String REGISTRATION_ID = "registration_id";
	public static final String UNREGISTERED = "unregistered";
	public static final String ERROR = "error";
	
    public static final String SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";
    public static final String ACCOUNT_MISSING = "ACCOUNT_MISSING";
    public static final String AUTHENTICATION_FAILED = "AUTHENTICATION_FAILED";
    public static final String TOO_MANY_REGISTRATIONS = "TOO_MANY_REGISTRATIONS";
    public static final String INVALID_PARAMETERS = "INVALID_PARAMETERS";
    public static final String INVALID_SENDER = "INVALID_SENDER";
    public static final String PHONE_REGISTRATION_ERROR = "PHONE_REGISTRATION_ERROR";
	
	private static final String LOG_TAG = "SSPush";
	private static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	private static final String ACTION_RETRY = "com.google.android.c2dm.intent.RETRY";
	private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	
	/**
	 * Routes through registerDevice with an empty token, which its length check turns away, so
	 * nothing is stored or sent.
	 */
	private void unregisterDevice(Context context)
	{
		registerDevice(context, "");
	}
	
	private void clearRegistration(Context context)
	{
		registerDevice(context, "");
	}
	
	@Override 
	public void onReceive(Context context, Intent intent) 
	{	
        String action = intent.getAction(); 
        
        if (ACTION_RECEIVE.equals(action)) 
        {
            // 직전에 받은 msg_id 와 같은 푸시는 중복 수신으로 보고 무시
            if (!PushSettings.isPushDisabled(context)){
        		// A missing or non-numeric msg_id makes parseInt throw. The fallback then uses the
        		// current time cut to an int, so such pushes almost never look like duplicates.
        		// For example, "42" gives 42 for both the stored string and the notification id.
        		String msg_id;
        		int msg_id_val;
        		try{
        			msg_id = intent.getStringExtra("msg_id");
        			msg_id_val = Integer.parseInt(msg_id);
        		}catch(Exception e){
        			msg_id_val = (int)System.currentTimeMillis();
        			msg_id = String.valueOf(msg_id_val);
        		}
        		
        		String last_msg_id = PushSettings.getString(context, "msg_id");
        		// Only the single previous id is kept, so the sequence A, B, A shows A twice. The
        		// comparison ignores case.
        		if (last_msg_id.length() > 0 && last_msg_id.equalsIgnoreCase(msg_id)){
        			return;
        		}
        		// The id is stored before any filter runs, so a message later dropped by a filter
        		// still counts as seen.
        		PushSettings.putString(context, "msg_id", msg_id);
        		
        		this.handleMessage(context, intent, msg_id_val);
        	}
		}
		else if (ACTION_RETRY.equals(action)) 
		{
			PushSettings.retryRegistration(context);
		}
		else if (ACTION_REGISTRATION.equals(action)) 
		{
			String new_id 	= intent.getStringExtra(REGISTRATION_ID);
			String error 	= intent.getStringExtra(ERROR);
			String removed 	= intent.getStringExtra(UNREGISTERED);
			
			// Checked in priority order: an unregistered extra wins over an error extra, which
			// wins over a new token.
			if (removed != null) 
			{
				unregisterDevice(context);
			}
			else if (error != null) 
			{
				unregisterDevice(context);
			}
			else if (new_id != null) 
			{
				registerToken(context, new_id);
			}
		}
	}
	private void registerToken(Context context, String token)
	{
		registerDevice(context, token);
	}
	
	/**
	 * A non-empty token is sent to the server only when "dirty" is set. That happens when the
	 * token differs from the stored one, or on every fifth call. This method only ever sets the
	 * flag and never clears it.
	 */
	private void registerDevice(Context context, String token)
	{
		Log.d(LOG_TAG, "registerDevice");
		if (token != null && token.length() != 0)
		{
			// 토큰이 바뀌었으면 서버에 다시 등록
			if (!PushSettings.getString(context, "device_token").equalsIgnoreCase(token))
			{
				PushSettings.putBoolean(context, "dirty", true);
			}
			// 5회마다 한 번씩 서버 등록을 갱신
			int register_cnt = PushSettings.getInt(context, "register_cnt") + 1;
			PushSettings.putInt(context, "register_cnt", register_cnt);
			if (register_cnt % 5 == 0)
			{
				PushSettings.putBoolean(context, "dirty", true);
			}
			
			if (PushSettings.getBoolean(context, "dirty"))
			{
				// The token is saved only on the path that also sends it.
				PushSettings.putString(context, "device_token", token);
				
				// Hashtable throws NullPointerException on a null value, so every PushSettings
				// string read below must be non-null.
				Hashtable<String, String> params = new Hashtable<String, String>();
				params.put("task", "register");
				params.put("method", "gcm");
				params.put("deviceuid", PushSettings.getString(context, "device_uid"));
				params.put("appname", PushSettings.getString(context, "app_name"));
				params.put("devicetoken", PushSettings.getString(context, "device_token"));
				params.put("appversion", PushSettings.getString(context, "app_version"));
				params.put("devicename", PushSettings.getString(context, "device_name"));
				params.put("devicemodel", PushSettings.getString(context, "device_model"));
				params.put("deviceversion", PushSettings.getString(context, "device_version"));
				params.put("language", PushSettings.getString(context, "langugage"));
				params.put("timezone", PushSettings.getString(context, "timezone"));
				params.put("country", PushSettings.getString(context, "country"));
				params.put("pushbadge", "enabled");
				params.put("pushalert", "enabled");
				params.put("pushsound", "enabled");
				if (token.length() == 0)
				{
					params.put("status", "uninstalled");
				}
				else
				{
					params.put("status", "active");
				}
				
				// The request runs on the shared executor, and RegistrationCallback receives the
				// server's reply.
				PushRequestTask task = new PushRequestTask();
				task.setRequest("http://push.example/c2dm.php", params, new RegistrationCallback(this, context));
				task.execute(AsyncExecutors.getExecutor(), new Long[0]);
			}
		}
	}
	
	private void acquireWakeLock(Context context, Intent intent){
		PowerManager mgr = null;
		PowerManager.WakeLock wl = null;
		// If the sender omits "wake_on", it defaults to true and the screen is woken.
		Boolean m_sspush_wake = intent.getBooleanExtra("wake_on", true);
		if (m_sspush_wake) {
			//!< 5초 동안에만 wake 상태를 유지하고 나머지 처리는 OS 기본 동작에 맡김.
			mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			
			if (mgr != null)
			{
				wl = mgr.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "sspush");
				if (wl != null)
				{
					wl.acquire();
				}
			}
			
			// Handler 를 생성하고 postDelayed을 사용
			// 5초간 유지
			Handler handler = new Handler();
			// new Handler() binds to the calling thread's Looper, so this must run on a looper
			// thread such as the receiver's main thread. WakeLockReleaser receives the lock to
			// release after 5000 ms.
			handler.postDelayed(new WakeLockReleaser(this, m_sspush_wake, wl), 5000);  // 5000 is the delayed time in milliseconds.
		}
	}
	
	/**
	 * Performs the same duplicate check and hand-off as the RECEIVE branch of onReceive.
	 */
	private void receiveMessage(Context context, Intent intent) {
		if (!PushSettings.isPushDisabled(context)){
			String msg_id;
			int msg_id_val;
			try{
				msg_id = intent.getStringExtra("msg_id");
				msg_id_val = Integer.parseInt(msg_id);
			}catch(Exception e){
				msg_id_val = (int)System.currentTimeMillis();
				msg_id = String.valueOf(msg_id_val);
			}
			
			String last_msg_id = PushSettings.getString(context, "msg_id");
			if (last_msg_id.length() > 0 && last_msg_id.equalsIgnoreCase(msg_id)){
				return;
			}
			PushSettings.putString(context, "msg_id", msg_id);
			
			this.handleMessage(context, intent, msg_id_val);
		}
	}
	
	/**
	 * Each gate below returns early to drop the message. Only a message that survives them all
	 * reaches showNotification, directly or through the big-picture download callback.
	 */
	private void handleMessage(Context context, Intent intent, int mgs_id_val) {
		PushInterceptor interceptor = PushSettings.getInterceptor();
		PushMessage pushMessage = new PushMessage();
		
		String msg = intent.getStringExtra("msg");
		if (msg == null){
			msg = "";
		}
		String title = PushSettings.getNotificationTitle(context);
		if (title.length() == 0){
			title = AppInfoProvider.getInstance(context).getAppName();
		}
		// A negative stored value means none is configured, so the app's own icon and a fixed
		// default colour are used instead.
		int resource_id = PushSettings.getNotificationIcon(context);
		if (resource_id < 0){
			resource_id = context.getApplicationInfo().icon;
		}
		int color_id = PushSettings.getNotificationColor(context);
		if (color_id < 0){
			color_id = 0x9E9E9E;
		}
		pushMessage.parse(intent.getStringExtra("extjson"), title, msg, resource_id, color_id);
		
		if (interceptor != null) {
			pushMessage.getInfos();
			
			// 인터셉터의 필터함수가 거짓을 반환하면 처리를 중단
			if (!interceptor.acceptMessage()) {
				return;
			}
		}
		
		// 요구 버전이 설정되어있을경우 버전을 확인함
		if(pushMessage.minVersion.isEmpty() == false){
			int cmp = 0;
			boolean conversion = false;
			String jihVerStr = PushSettings.getString(context, "app_version");
			
			try{
				cmp = compareVersions(pushMessage.minVersion, jihVerStr);
				conversion = true;
			}catch(Exception e){}
			if(conversion){
				// 요구 버전이 지정된 버전보다 높은경우 푸시 알람을 표시 하지 않음
				if(cmp > 0){
					return ;
				}
			}
		}
		
		// 표시 시간이 설정되어있을경우 표시 시간을 확인함
		boolean isShowTime = true;
		// The expiry is right-padded with zeros to yyyyMMddHHmmss, so an 8-digit yyyyMMdd value
		// means the start of that day in the device time zone. A value that fails to parse leaves
		// the message showable.
		if(pushMessage.expireTime.isEmpty() == false){
			String nowTime = pushMessage.expireTime;
			while(nowTime.length() < 14){
				nowTime += "0";
			}
			
			SimpleDateFormat sim = new SimpleDateFormat("yyyyMMddHHmmss");
			try {
				Date date = sim.parse(nowTime);
				
				if(new Date(System.currentTimeMillis()).compareTo(date) >= 0){
					// 현재 시간이 메시지의 시간보다 더 높거나 같음
					isShowTime = false;
				}else{
					// 현재 시간이 메시지의 시간보다 작음
					isShowTime = true;
				}
			} catch (ParseException e) {
			}
		}
		
		if(isShowTime){
			// 필터 체크
			boolean isShow = true;
			// A non-empty include list takes precedence, and the exclude list is then ignored.
			// Entries are trimmed and matched against the device locale's country code without
			// regard to case.
			String curCounty = Locale.getDefault().getCountry().toLowerCase();
			if(pushMessage.includeCountries.isEmpty() == false){
				boolean bCheck = false;
				for(String country : pushMessage.includeCountries.split(",")){
					country = country.trim();
					if(country.equalsIgnoreCase(curCounty)){
						bCheck = true;
						break;
					}
				}
				if(bCheck == false){
					isShow = false;
				}
			}else if(pushMessage.excludeCountries.isEmpty() == false){
				boolean bCheck = false;
				for(String country : pushMessage.excludeCountries.split(",")){
					country = country.trim();
					if(country.equalsIgnoreCase(curCounty)){
						bCheck = true;
						break;
					}
				}
				if(bCheck){
					isShow = false;
				}
			}
			
			// 멀티푸시 관련
			if(isShow){
				isShow = true;
				try{
					// A unique push is shown once per pushId. The last 20 ids are kept as one
					// comma-separated line in push_history.log, and an id already in the list
					// suppresses the notification.
					if (!pushMessage.pushId.isEmpty() && pushMessage.unique) {
						// 단일 푸시
						ArrayList<String> pushHst = new ArrayList<String>();
						
						StorageUtil fsu = StorageUtil.getInstance();
						String saveFileName = fsu.getFilePath("sspush", "push_history.log");
						File pushHstFile = new File(saveFileName);
						
						if(fsu.isStorageAvailable()){
							if(pushHstFile.exists()==false || !pushHstFile.isFile() || !pushHstFile.canRead()){
								StorageUtil.getInstance().createDirectory("sspush");
								pushHstFile.createNewFile();
							}else{
								FileReader fis = new FileReader(pushHstFile);
								StringBuilder contents = new StringBuilder();
								BufferedReader br = new BufferedReader(fis);
								String nowLineStr = "";
								while((nowLineStr=br.readLine()) != null){
									contents.append(nowLineStr);
								}
								br.close();
								fis.close();
								
								// The file is written as "a,b,". String.split drops the trailing
								// empty string, so it yields [a, b].
								for(String val : contents.toString().split(",")){
									pushHst.add(val.trim());
								}
							}
						}
						
						boolean isWrite = true;
						for(String val : pushHst){
							val = val.trim();
							if(val.equalsIgnoreCase(pushMessage.pushId)){
								isWrite = false;
								break;
							}
						}
						if(isWrite){
							pushHst.add(pushMessage.pushId);
							// Oldest ids are at the front. Adding a 21st id removes index 0, which
							// keeps the newest 20.
							while(pushHst.size() > 20){
								pushHst.remove(0);
							}
							StringBuffer buf = new StringBuffer();
							for(String val : pushHst){
								buf.append(val + ",");
							}
							
							FileOutputStream fist = new FileOutputStream(pushHstFile);
							fist.write(buf.toString().getBytes());
							fist.flush();
							fist.close();
						}else{
							isShow = false;
						}
					}
				}catch(Exception e){
					// 예외가 발생한경우 일반 푸시로 전환함
					e.printStackTrace();
					// Any I/O or storage failure falls back to showing the message as an ordinary
					// push.
					isShow = true;
				}
			}
	
			if(isShow){
				// 필터링을 통과한경우 처리함
				if (interceptor != null) {
					pushMessage.getInfos();
					
					// 인터셉터의 필터함수가 거짓을 반환하면 처리를 중단
					if (!interceptor.acceptNotification()) {
						return;
					}
				}
				
				// The notification is posted on the channel whose id is the
				// sspush_default_notification_channel_id string resource.
				NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getString(R.string.sspush_default_notification_channel_id));
	
				// 알림 색상은 API 21 이상에서만 지정
				if (Build.VERSION.SDK_INT >= 21) {
					builder.setColor(pushMessage.color);
				}
			 
				builder.setSmallIcon(pushMessage.smallIcon);
				builder.setAutoCancel(true);
				builder.setContentTitle(pushMessage.contentTitle);
				builder.setContentText(pushMessage.contentText);
				builder.setTicker(pushMessage.ticker);
				
				int notiFlag = 0;
				
				// "def", "sys" and "custom" all enable an effect. Any other value disables it.
				boolean ringTone = (pushMessage.sound.equalsIgnoreCase("def") || pushMessage.sound.equalsIgnoreCase("sys") || pushMessage.sound.equalsIgnoreCase("custom")) ? true : false; 
				boolean vibration = (pushMessage.vibrate.equalsIgnoreCase("def") || pushMessage.vibrate.equalsIgnoreCase("sys") || pushMessage.vibrate.equalsIgnoreCase("custom")) ? true : false;
				boolean notiEffect = (pushMessage.lights.equalsIgnoreCase("def") || pushMessage.lights.equalsIgnoreCase("sys") || pushMessage.lights.equalsIgnoreCase("custom")) ? true : false;
				
				// 퍼미션값이 설정된 경우 적용함
				if(vibration && context.checkCallingOrSelfPermission(android.Manifest.permission.VIBRATE) != PackageManager.PERMISSION_GRANTED){
					vibration = false;
				}

				// For example, sound plus lights without vibration gives DEFAULT_SOUND |
				// DEFAULT_LIGHTS. All three give DEFAULT_ALL.
				if(ringTone && vibration && notiEffect){
					notiFlag = Notification.DEFAULT_ALL;
				}else{
					if(ringTone){
						notiFlag |= Notification.DEFAULT_SOUND;
					}
					if(vibration){
						notiFlag |= Notification.DEFAULT_VIBRATE;
					}
					if(notiEffect){
						notiFlag |= Notification.DEFAULT_LIGHTS;
					}
				}
				builder.setDefaults(notiFlag);
				
				
				// 커스텀 설정을 사용하는경우의 처리임
				if(vibration){
					if(pushMessage.vibrate.equalsIgnoreCase("custom")){
						if(pushMessage.vibratePattern.length() > 0){
							String [] pattern = pushMessage.vibratePattern.split(",");
							long vibe[] = new long[pattern.length];
							int i = 0;
							for (String val : pattern){
								vibe[i] = Long.parseLong(val.trim());
								i++;
							}
							// 바이버레이션 설정을 커스텀으로 처리할 경우의 패턴 값 설정
							builder.setVibrate(vibe);
						}
					}
				}
				
				String runApp = PushSettings.getLaunchActivityName(context);
				
				Intent resultIntent = null;
				
				// PUSH TRIGGER CALLBACK			
				if (interceptor != null) {
					pushMessage.getInfos();
					resultIntent = interceptor.getContentIntent();
					if (resultIntent == null){
						resultIntent = null;
					}
				}
				// User intent가 아직없고 (프로그램상 처리불가능, 그 다음 옵션을 식별 )
				if (resultIntent == null)
				{
					if (pushMessage.action.equalsIgnoreCase("def"))
					{
						try{
							// If the configured launch class is not found, the package's launcher
							// intent is used instead, and runApp takes that activity's class name
							// for the badge update.
							resultIntent = new Intent(context, Class.forName(runApp));
						}catch(ClassNotFoundException e){
							resultIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
							resultIntent.addCategory(Intent.CATEGORY_LAUNCHER); 
							resultIntent.setAction(Intent.ACTION_MAIN);
				            ComponentName cn = resultIntent.getComponent();
				            
				            runApp = cn.getClassName();
						}
						
						if (resultIntent != null)
						{
							resultIntent.putExtra("push_title", pushMessage.bigTitle);
							resultIntent.putExtra("push_msg", pushMessage.bigText);
							resultIntent.putExtra("push_infos", pushMessage.getInfos());
							
							// NEW_TASK is needed to start an activity from a receiver context.
							// SINGLE_TOP with CLEAR_TOP brings an existing instance forward
							// instead of stacking a new one.
							resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						}
					}
					else if (pushMessage.action.equalsIgnoreCase("run_app") || pushMessage.action.equalsIgnoreCase("market"))
					{
					}
					else if (pushMessage.action.equalsIgnoreCase("web"))
					{
						try{
							String uri = pushMessage.url;
							uri = uri.trim();
							resultIntent  = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
						}catch(Exception e){
							resultIntent = new Intent();
						}
					}
					else if (pushMessage.action.equalsIgnoreCase("none"))
					{
						resultIntent = new Intent();
					}
				}
				// An empty Intent ensures PendingIntent.getActivity always receives a non-null
				// intent.
				if (resultIntent == null)
				{
					resultIntent = new Intent();
				}
				// Using the message id as the request code keeps a separate PendingIntent per
				// message. UPDATE_CURRENT replaces the extras when an id repeats.
				int flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
				int requestCode = mgs_id_val;
	
				PendingIntent pendingIntent =
				    PendingIntent.getActivity(
				        context,
				        requestCode,
				        resultIntent,
				        flags
				);
				builder.setContentIntent(pendingIntent);
	
				// "txt" and "bigtxt" build the same big-text notification.
				if (pushMessage.style.equalsIgnoreCase("txt"))
				{
					NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle(builder);
		
					bigTextStyle.setBigContentTitle(pushMessage.bigTitle);
					bigTextStyle.bigText(pushMessage.bigText);
				
					this.showNotification(bigTextStyle.build(), mgs_id_val, context, intent, runApp, interceptor, pushMessage); 
				}
				else if (pushMessage.style.equalsIgnoreCase("bigtxt"))
				{
					NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle(builder);
		
					bigTextStyle.setBigContentTitle(pushMessage.bigTitle);
					bigTextStyle.bigText(pushMessage.bigText);
				
					this.showNotification(bigTextStyle.build(), mgs_id_val, context, intent, runApp, interceptor, pushMessage);
				}
				else if (pushMessage.style.equalsIgnoreCase("bigpic"))
				{
					// "def" uses the configured big-picture resource. A missing or undecodable
					// resource falls back to the plain notification.
					if (pushMessage.bigPicture.equalsIgnoreCase("def"))
					{
						int push_rssid = -1;
			
			        	Bitmap sender = null;	        	
			        	push_rssid = PushSettings.getBigPictureResId(context);
			        	
			        	if (push_rssid > 0){
			        		try{
			        			sender = BitmapFactory.decodeResource(context.getResources(), push_rssid);
			        		}catch(Exception e){
			        		}
			        	}
			        	
			        	if (sender != null){
							NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle(builder);
			
							bigPictureStyle.setBigContentTitle(pushMessage.bigTitle);
							bigPictureStyle.setSummaryText(pushMessage.contentText);
							bigPictureStyle.bigPicture(sender);
				
							this.showNotification(bigPictureStyle.build(), mgs_id_val, context, intent, runApp, interceptor, pushMessage); 
				        }
				        else{
				        	// 기본 
							this.showNotification(builder.build(), mgs_id_val, context, intent, runApp, interceptor, pushMessage);
				        }
					}
					else if (pushMessage.bigPicture.startsWith("http"))
					{
						// The image is fetched asynchronously. BigPictureCallback receives the
						// builder and every argument showNotification needs, so the notification
						// is posted only after the download.
						title = pushMessage.bigTitle;
						String body = pushMessage.bigText;
						
						DownloadTask download = new DownloadTask();
						download.setRequest(pushMessage.bigPicture, 5000, 3000);
						download.setCallback(
						    new BigPictureCallback(
								    this,
								    download,
								    builder,
								    title,
								    body,
								    mgs_id_val,
								    context,
								    intent, 
								    runApp,
								    interceptor,
								    pushMessage
						) );
						download.execute(AsyncExecutors.getExecutor(), new Long[0]);
					}
					else
					{
						this.showNotification(builder.build(), mgs_id_val, context, intent, runApp, interceptor, pushMessage);
					}
				}
				else
				{
					this.showNotification(builder.build(), mgs_id_val, context, intent, runApp, interceptor, pushMessage);
				}
			}
		}
	}
	
	/**
	 * notify replaces any shown notification with the same id, so repeated ids overwrite each
	 * other.
	 */
	final void showNotification(Notification notification, int mgs_id_val, Context context, Intent intent, String runApp, PushInterceptor interceptor, PushMessage pushMessage){
		NotificationManager noti = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		if(noti != null){
			noti.notify(mgs_id_val, notification);
			
			//!< set badge num
			updateBadge(context, intent, runApp);
			
			
			//!< wake up
			PowerManager mgr = null;
			PowerManager.WakeLock wl = null;
			Boolean is_wake_up = intent.getBooleanExtra("wake_on", true);
			if (is_wake_up) {
				//!< 5초 동안에만 wake 상태를 유지하고 나머지 처리는 OS 기본 동작에 맡김.
				mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
				
				if (mgr != null)
				{
					wl = mgr.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "sspush");
					if (wl != null)
					{
						wl.acquire();
					}
				}
			}
			
		    // The releaser is posted whenever wake_on is true, even if no lock could be created.
		    // In that case it receives a null lock.
		    if (is_wake_up) {
				// Handler 를 생성하고 postDelayed을 사용
				// 5초간 유지
				Handler handler = new Handler();
				handler.postDelayed(new WakeLockReleaser(this, is_wake_up, wl), 5000);
			}

			if (interceptor != null) {
				pushMessage.getInfos();
			}
		}
	}
	
	/**
	 * Compares dot-separated numeric parts from left to right, treating missing parts as 0, and
	 * returns -1, 0 or 1. For example, "1.2" against "1.2.0" gives 0, and "1.3" against "1.10"
	 * gives -1. A part such as "0b" throws NumberFormatException.
	 */
	private static int compareVersions(String a, String b){
		String[] pa = a.trim().split("\\.");
		String[] pb = b.trim().split("\\.");
		int n = Math.max(pa.length, pb.length);
		for (int i = 0; i < n; i++){
			int va = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
			int vb = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
			if (va != vb){
				return va < vb ? -1 : 1;
			}
		}
		return 0;
	}
	
	//!< set badge num
	private static void updateBadge(Context context, Intent intent, String runAppClsName){
		try{
			String badgeStr = intent.getStringExtra("badge");
		
			if(badgeStr != null && badgeStr.length() > 0){
				int badge = Integer.parseInt(badgeStr);
				if (badge > 0){
					PushSettings.setBadgeCount(context, badge, context.getPackageName(), runAppClsName);
				}
			}
		}catch(Exception e){}
	}

}
