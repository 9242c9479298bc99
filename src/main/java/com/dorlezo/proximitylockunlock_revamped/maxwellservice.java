/*
 * A foreground service that watches the proximity sensor, and in one mode the accelerometer, to
 * lock the screen through the device admin API or wake it with a wake lock. onStartCommand reads
 * the mode and settings from the start intent's extras, removes the previous mode listeners,
 * registers either proximityListener or the tilt listener pocketAccListener, and, unless permanent
 * is false, posts a RemoteViews notification whose buttons restart this same service with other
 * extras. pocketAccListener registers proximityLockListener only while the phone's tilt and
 * rotation fall in a pocket-like range. shakeListener is registered on every non-stop start and
 * locks on a strong jolt. Delayed proximity work runs on Timer threads, and admin warnings reach
 * the screen through handler, which onStartCommand assigns.
 */
package com.dorlezo.proximitylockunlock_revamped;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.dorlezo.proximityunlockpro.R;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class maxwellservice extends Service {
	
	/**
	 * Default accelerometer, registered with pocketAccListener when the action is pocketacc.
	 */
	private Sensor accelerometerSensor;
	
	/**
	 * Mode taken from the "action" extra: lock, unlock, lockunlock, pocketproximity or pocketacc.
	 * The listeners, the notification icon, the title and the button layout all branch on it.
	 */
	private String action;
	/**
	 * Device admin receiver that isAdminActive checks before each lockNow call; when it is not
	 * active, sendAdminWarning is called instead.
	 */
	ComponentName adminComponent;
	DevicePolicyManager devicePolicyManager;
	private Sensor proximitySensor;
	PowerManager powerManager;
	/**
	 * Full wake lock with ACQUIRE_CAUSES_WAKEUP; the listeners acquire and release it at once,
	 * which turns the screen on without holding it.
	 */
	PowerManager.WakeLock wakeLock;
	private SensorManager sensorManager;
	public boolean screenOn = true;
	
	/**
	 * Set once a mode listener is registered; onDestroy unregisters the sensor listeners only when
	 * it is true.
	 */
	private boolean listening;
	/**
	 * Value of the "not" extra; with paused and expandedNotification it picks how the notification
	 * is built and which action button it carries.
	 */
	boolean notStyle;
	/**
	 * Value of the "paused" extra; chooses whether the notification action sends pauseintent or
	 * resumeintent.
	 */
	boolean paused;
	boolean expandedNotification;
	
	public boolean wasRegistered = false;
	private PowerManager.WakeLock tagWakeLock;
	ImageView lockIcon;
	ImageView unlockIcon;
	ImageView lockUnlockIcon;
	ImageView pocketIcon;
	ImageView pocketAccIcon;
	
	/**
	 * Record which mode listener the latest start registered; both are reset on each start before
	 * one is set again.
	 */
	boolean pocketAccActive;
	boolean proximityActive;
	Notification notification;
	RemoteViews notificationView;
	RemoteViews expandedNotificationView;

	/**
	 * Notification targets. Their request codes differ, so each PendingIntent keeps its own
	 * extras, since extras alone do not make two PendingIntents distinct.
	 */
	PendingIntent lockIntent, unlockIntent, lockUnlockIntent, pocketProximityIntent, pocketAccIntent, activityIntent,pauseIntent;
	/**
	 * Main-looper handler that shows the no-admin toast; Timer threads cannot show a Toast
	 * themselves.
	 */
	Handler handler;
	/**
	 * Cleared by screenReceiver.
	 */
	public boolean lockPending = false;
	boolean lockOnly = false;
	boolean rootMode;
	private boolean noRootMode;
	public Sensor shakeSensor;
	public long lastShakeTime;
	
	/**
	 * proximityLockListener sets this to false after locking and back to true after waking.
	 * pocketAccListener removes proximityLockListener on leaving the pocket range only while it is
	 * true, so after a lock the proximity check stays active until the sensor reads far.
	 */
	boolean autoUnregister = true;
	boolean pocketFlatRegistered;
	boolean proximityRegistered;
	boolean pocketAccRegistered;
	/**
	 * When set, onConfigurationChanged drops proximityListener in landscape and registers it again
	 * in portrait.
	 */
	private boolean landscape;
	boolean enabled = false;
	/**
	 * Milliseconds each proximity reading waits on its Timer before acting; taken from the "delay"
	 * extra, default 0, and copied into every button intent.
	 */
	private int delay=0;
	
	/**
	 * The service is only started with intents; binding throws.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	
	/**
	 * Reads the orientation from the current resources, not from newConfig. With landscape clear,
	 * neither branch does anything.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);

	    if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if(landscape){
				sensorManager.unregisterListener(proximityListener);
			}
	    } else {
	        if(landscape){
	        	sensorManager.registerListener(proximityListener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
	        	proximityRegistered=true;
			}
	    }
	}

	/**
	 * stopForeground(true) also removes the notification that was posted under id 1.
	 */
	public void onDestroy() {
		stopForeground(true);

		if (listening) {
			sensorManager.unregisterListener(proximityListener);
			sensorManager.unregisterListener(pocketAccListener);
			sensorManager.unregisterListener(shakeListener);
			sensorManager.unregisterListener(proximityLockListener);
		}
		// Cancelling the PendingIntents makes the notification buttons inert once the service is
		// gone. They exist only once a notification has been posted.
		if (activityIntent != null) {
			lockIntent.cancel();
			unlockIntent.cancel();
			lockUnlockIntent.cancel();
			pocketProximityIntent.cancel();
			pocketAccIntent.cancel();
			activityIntent.cancel();
			pauseIntent.cancel();
		}
		super.onDestroy();

	}
	/**
	 * Value of the "pause" extra. proximityListener, proximityLockListener and shakeListener
	 * ignore events while it is true, but they stay registered, so resuming needs only a new start
	 * with pause=false.
	 */
	boolean pauseRequested;
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Built on each start because the stop branch and the listeners both may need it.
		adminComponent = new ComponentName(this, MainActivity.DeviceAdminSample.class);

		if (intent.getStringExtra("TEST") != null) {
			Toast.makeText(this, "!NULL", Toast.LENGTH_SHORT).show();
			Log.i("TAG", "!NULL");
		}
		//Stops the service if user prompts it to
		if (intent.getBooleanExtra("stop", false)) {
			stopForeground(true);
			powerManager = (PowerManager) getSystemService(POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK| PowerManager.ACQUIRE_CAUSES_WAKEUP,"WAKELOCK");
			
			// stopSelf leads to onDestroy, which unregisters the listeners only if an earlier
			// start set listening. handler is still assigned below, after this branch.
			stopSelf();
		} else {

			notStyle = intent.getBooleanExtra("not", false);
			paused=intent.getBooleanExtra("paused", false);
			expandedNotification=intent.getBooleanExtra("expandednot", false);
			Log.i("PAUSED", ""+paused);
			Log.i("NOTSTYLE", String.valueOf(notStyle));
			Log.i("EXPANDEDNOT", ""+expandedNotification);
			// System services and the proximity sensor are fetched again on every non-stop start,
			// so the fields always belong to the latest start.
			sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
			proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
			
			devicePolicyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
			powerManager = (PowerManager) getSystemService(POWER_SERVICE);
			action = intent.getStringExtra("action");
			
			pauseRequested = intent.getBooleanExtra("pause", false);
			Log.i("TAGGEDD", ""+pauseRequested);
			tagWakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "TAGG");
			// Both mode listeners and the last lock listener are removed before one is registered
			// again below. A restart from a notification button therefore switches modes instead of
			// stacking listeners.
			sensorManager.unregisterListener(pocketAccListener);
			sensorManager.unregisterListener(proximityListener);
			sensorManager.unregisterListener(proximityLockListener);
		
			pocketAccActive=false;
			proximityActive=false;
			
			// Defaults to true, so a start without this extra posts the notification and goes
			// foreground; false takes the service out of the foreground.
			boolean permanent = intent.getBooleanExtra("permanent", true);
			delay = intent.getIntExtra("delay", 0);
			
			landscape=intent.getBooleanExtra("landscape", false);
			rootMode = intent.getBooleanExtra("root", false);
			noRootMode=intent.getBooleanExtra("noroot", false);
			wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK|PowerManager.ACQUIRE_CAUSES_WAKEUP,"WAKELOCK");

			accelerometerSensor=sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			
			// The shake check uses the same accelerometer in every mode. It is not among the
			// listeners removed above, so it stays registered across mode switches.
			this.shakeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			sensorManager.registerListener(shakeListener, shakeSensor, SensorManager.SENSOR_DELAY_NORMAL);
			
			// A new object replaces the previous proximityLockListener on each start, after the
			// old one was unregistered above. Only pocketAccListener registers it. With a maximum
			// range of 5, a reading of 0 locks and clears autoUnregister, while a reading of 5
			// wakes the screen and sets it again.
			proximityLockListener=new SensorEventListener() { //LockListener
				public void onSensorChanged(final SensorEvent event) {
					if(!pauseRequested){
					final float distance = event.values[0];
					// Each reading gets its own Timer thread that fires after delay milliseconds,
					// so a near and a far reading close together act in the order their timers
					// fire.
					new Timer().schedule(new TimerTask() {
						public void run() {
							if (distance < proximitySensor
									.getMaximumRange()) {
								if (devicePolicyManager
										.isAdminActive(adminComponent)) {
									
									devicePolicyManager.lockNow();
									autoUnregister = false;
								} else {
									sendAdminWarning();
								}
							} else if (distance >= proximitySensor
									.getMaximumRange()) {
									wakeLock.acquire();
									wakeLock.release();
									
									autoUnregister = true;
									
							}

						}
					}, delay);
					}
				}

				public void onAccuracyChanged(Sensor sensor,
						int accuracy) {

				}
			};
				 
			// Pocket Acc action
			if (action.equals("pocketacc")) {
				// In pocketacc mode the proximity sensor is read only through
				// proximityLockListener, once the tilt listener sees a pocket-like position.
				sensorManager
						.registerListener(pocketAccListener, accelerometerSensor,SensorManager.SENSOR_DELAY_NORMAL);
				
				pocketAccRegistered=true;
				pocketAccActive=true;
			} else //Routes to the general listener
			{
				// Every other action goes to proximityListener, which decides per action what near
				// and far mean.
				sensorManager.registerListener(proximityListener, proximitySensor,SensorManager.SENSOR_DELAY_NORMAL);
				
				proximityRegistered=true;
				proximityActive=true;
			}
			

			listening = true;

			if (permanent) {
				
				// SINGLE_TOP with CLEAR_TOP reuses an existing MainActivity at the top instead of
				// stacking a new one; FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with
				// request code 1.
				Intent mainActivityIntent = new Intent(this, MainActivity.class);
				mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mainActivityIntent.putExtra("intent", maxwellservice.class);
				activityIntent = PendingIntent.getActivity(this, 1, mainActivityIntent, PendingIntent.FLAG_CANCEL_CURRENT);
				
				
                // Stays 0 if the action matches none of the five modes.
                int icon=0;
				if(action.equals("lock")){
					icon=R.drawable.lockbig;
				}
				if(action.equals("unlock")){
					icon=R.drawable.unlockbig;
				}
				if(action.equals("lockunlock")){
					icon=R.drawable.lockunlock2;
				}
				
				if(action.equals("pocketacc")){
					icon=R.drawable.xx;
				}
				if(action.equals("pocketproximity")){
					icon=R.drawable.x;
				}
				
				
				// Name shown in the notification title; only the two pocket modes get a longer
				// wording, and the others show the raw action string.
				String type = action;
				Intent notificationIntent = new Intent(this, maxwellservice.class);
				notificationIntent.putExtra("TEST", "TEST");
				PendingIntent.getService(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				if(action.equals("pocketproximity")){
					type="pocket proximity";
				}else if(action.equals("pocketacc")){
					type="pocket accelerometer";
				}
				
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View view=inflater.inflate(R.layout.notification, null);
				
				lockIcon=(ImageView) view.findViewById(R.id.not_lock);
				unlockIcon=(ImageView)view.findViewById(R.id.not_unlock);
				lockUnlockIcon=(ImageView)view.findViewById(R.id.not_lockunlock);
				pocketIcon=(ImageView)view.findViewById(R.id.not_pocket);
				pocketAccIcon=(ImageView)view.findViewById(R.id.not_pocketacc);
				
				
				// Despite the names, expandedNotificationView is the content passed to setContent
				// in every builder branch. notificationView carries the mode buttons and becomes
				// the big content view only in the expanded style.
				notificationView = new RemoteViews(this.getPackageName(),R.layout.notification);
				
				expandedNotificationView=new RemoteViews(this.getPackageName(),R.layout.notification2);
				
				// Each case shows only the current mode's not_* icon in both layouts and sets the
				// title. In notificationView it hides the current mode's img_* button and shows
				// the other four, so the buttons offer only a switch to another mode.
				switch (action) {
				case "lock":
					notificationView.setViewVisibility(R.id.not_lock, View.VISIBLE);
					notificationView.setViewVisibility(R.id.not_unlock, View.GONE);
					notificationView.setViewVisibility(R.id.not_lockunlock, View.GONE);
					notificationView.setViewVisibility(R.id.not_pocket, View.GONE);
					notificationView.setViewVisibility(R.id.not_pocketacc, View.GONE);
					
					expandedNotificationView.setViewVisibility(R.id.not_lock, View.VISIBLE);
					expandedNotificationView.setViewVisibility(R.id.not_unlock, View.GONE);
					expandedNotificationView.setViewVisibility(R.id.not_lockunlock, View.GONE);
					expandedNotificationView.setViewVisibility(R.id.not_pocket, View.GONE);
					expandedNotificationView.setViewVisibility(R.id.not_pocketacc, View.GONE);
					
					notificationView.setTextViewText(R.id.not_title, "Proximity Lock");
					
					expandedNotificationView.setTextViewText(R.id.not_title, "Proximity Lock");
					
					notificationView.setViewVisibility(R.id.img_lock, View.GONE);
					notificationView.setViewVisibility(R.id.img_lockunlock, View.VISIBLE);
					notificationView.setViewVisibility(R.id.img_pocket, View.VISIBLE);
					notificationView.setViewVisibility(R.id.img_pocketacc, View.VISIBLE);
					notificationView.setViewVisibility(R.id.img_unlock, View.VISIBLE);
					break;
				case "unlock":
					notificationView.setViewVisibility(R.id.not_unlock, View.VISIBLE);
					
					notificationView.setViewVisibility(R.id.not_lock, View.GONE);
					notificationView.setViewVisibility(R.id.not_lockunlock, View.GONE);
					notificationView.setViewVisibility(R.id.not_pocket, View.GONE);
					notificationView.setViewVisibility(R.id.not_pocketacc, View.GONE);
					
					expandedNotificationView.setViewVisibility(R.id.not_unlock, View.VISIBLE);
					
					expandedNotificationView.setViewVisibility(R.id.not_lock, View.GONE);
					expandedNotificationView.setViewVisibility(R.id.not_lockunlock, View.GONE);
					expandedNotificationView.setViewVisibility(R.id.not_pocket, View.GONE);
					expandedNotificationView.setViewVisibility(R.id.not_pocketacc, View.GONE);
					
					notificationView.setTextViewText(R.id.not_title, "Proximity Unlock");
					
					expandedNotificationView.setTextViewText(R.id.not_title, "Proximity Unlock");
					
					notificationView.setViewVisibility(R.id.img_unlock, View.GONE);
					notificationView.setViewVisibility(R.id.img_lockunlock, View.VISIBLE);
					notificationView.setViewVisibility(R.id.img_pocket, View.VISIBLE);
					notificationView.setViewVisibility(R.id.img_pocketacc, View.VISIBLE);
					notificationView.setViewVisibility(R.id.img_lock, View.VISIBLE);
					break;
				case "lockunlock":
					notificationView.setViewVisibility(R.id.not_lockunlock, View.VISIBLE);
					
					notificationView.setViewVisibility(R.id.not_lock, View.GONE);
					notificationView.setViewVisibility(R.id.not_unlock, View.GONE);
					notificationView.setViewVisibility(R.id.not_pocket, View.GONE);
					notificationView.setViewVisibility(R.id.not_pocketacc, View.GONE);
					
					expandedNotificationView.setViewVisibility(R.id.not_lockunlock, View.VISIBLE);
					
					expandedNotificationView.setViewVisibility(R.id.not_lock, View.GONE);
					expandedNotificationView.setViewVisibility(R.id.not_unlock, View.GONE);
					expandedNotificationView.setViewVisibility(R.id.not_pocket, View.GONE);
					expandedNotificationView.setViewVisibility(R.id.not_pocketacc, View.GONE);
					
					notificationView.setTextViewText(R.id.not_title, "Proximity Lock Unlock");
					
					expandedNotificationView.setTextViewText(R.id.not_title, "Proximity Lock Unlock");
					
					notificationView.setViewVisibility(R.id.img_lockunlock, View.GONE);
					notificationView.setViewVisibility(R.id.img_lock, View.VISIBLE);
					notificationView.setViewVisibility(R.id.img_pocket, View.VISIBLE);
					notificationView.setViewVisibility(R.id.img_pocketacc, View.VISIBLE);
					notificationView.setViewVisibility(R.id.img_unlock, View.VISIBLE);
					break;
				case "pocketacc":
					notificationView.setViewVisibility(R.id.not_pocketacc, View.VISIBLE);
					
					notificationView.setViewVisibility(R.id.not_lock, View.GONE);
					notificationView.setViewVisibility(R.id.not_unlock, View.GONE);
					notificationView.setViewVisibility(R.id.not_pocket, View.GONE);
					notificationView.setViewVisibility(R.id.not_lockunlock, View.GONE);
					
					expandedNotificationView.setViewVisibility(R.id.not_pocketacc, View.VISIBLE);
					
					expandedNotificationView.setViewVisibility(R.id.not_lock, View.GONE);
					expandedNotificationView.setViewVisibility(R.id.not_unlock, View.GONE);
					expandedNotificationView.setViewVisibility(R.id.not_pocket, View.GONE);
					expandedNotificationView.setViewVisibility(R.id.not_lockunlock, View.GONE);
					
					notificationView.setTextViewText(R.id.not_title, "Proximity PocketAcc");
					
					expandedNotificationView.setTextViewText(R.id.not_title, "Proximity PocketAcc");
					
					notificationView.setViewVisibility(R.id.img_pocketacc, View.GONE);
					notificationView.setViewVisibility(R.id.img_lockunlock, View.VISIBLE);
					notificationView.setViewVisibility(R.id.img_pocket, View.VISIBLE);
					notificationView.setViewVisibility(R.id.img_lock, View.VISIBLE);
					notificationView.setViewVisibility(R.id.img_unlock, View.VISIBLE);
					break;
				case "pocketproximity":
					notificationView.setViewVisibility(R.id.not_pocket, View.VISIBLE);
					
					notificationView.setViewVisibility(R.id.not_unlock, View.GONE);
					notificationView.setViewVisibility(R.id.not_lockunlock, View.GONE);
					notificationView.setViewVisibility(R.id.not_lock, View.GONE);
					notificationView.setViewVisibility(R.id.not_pocketacc, View.GONE);
					
					expandedNotificationView.setViewVisibility(R.id.not_pocket, View.VISIBLE);
					
					expandedNotificationView.setViewVisibility(R.id.not_unlock, View.GONE);
					expandedNotificationView.setViewVisibility(R.id.not_lockunlock, View.GONE);
					expandedNotificationView.setViewVisibility(R.id.not_lock, View.GONE);
					expandedNotificationView.setViewVisibility(R.id.not_pocketacc, View.GONE);
					
					notificationView.setTextViewText(R.id.not_title, "Proximity Pocket");
					
					expandedNotificationView.setTextViewText(R.id.not_title, "Proximity Pocket");
					
					notificationView.setViewVisibility(R.id.img_pocket, View.GONE);
					notificationView.setViewVisibility(R.id.img_lockunlock, View.VISIBLE);
					notificationView.setViewVisibility(R.id.img_lock, View.VISIBLE);
					notificationView.setViewVisibility(R.id.img_pocketacc, View.VISIBLE);
					notificationView.setViewVisibility(R.id.img_unlock, View.VISIBLE);
					break;
					

				// An unknown action leaves both layouts as inflated, with no title set.
				default:
					break;
				}
				
				
				// Each mode button restarts this service with its own action and the current delay,
				// style, root and landscape settings, always with paused=false.
				Intent unlockorig = new Intent(this, maxwellservice.class);
				Intent lockorig=new Intent(this, maxwellservice.class);
				Intent lockunlockorig = new Intent(this, maxwellservice.class);
				Intent pocketproximityorig = new Intent(this, maxwellservice.class);
				Intent pocketaccorig = new Intent(this, maxwellservice.class);
				lockorig.putExtra("action", "lock");
				lockorig.putExtra("not", notStyle);
				unlockorig.putExtra("action", "unlock");
				unlockorig.putExtra("not", notStyle);
				lockunlockorig.putExtra("action", "lockunlock");
				lockunlockorig.putExtra("not", notStyle);
				
				pocketproximityorig.putExtra("action", "pocketproximity");
				pocketproximityorig.putExtra("not", notStyle);
				pocketaccorig.putExtra("action", "pocketacc");
				pocketaccorig.putExtra("not", notStyle);
				
				lockorig.putExtra("delay", delay);
				unlockorig.putExtra("delay", delay);
				lockunlockorig.putExtra("delay",delay);
				pocketproximityorig.putExtra("delay", delay);
				pocketaccorig.putExtra("delay",delay);
				
				lockorig.putExtra("expandednot", expandedNotification);
				lockorig.putExtra("paused", false);
				unlockorig.putExtra("expandednot",expandedNotification);
				unlockorig.putExtra("paused", false);
				pocketproximityorig.putExtra("expandednot",expandedNotification);
				pocketproximityorig.putExtra("paused", false);
				 
				lockunlockorig.putExtra("expandednot",expandedNotification);
				lockunlockorig.putExtra("paused", false);
				pocketaccorig.putExtra("expandednot",expandedNotification);
				pocketaccorig.putExtra("paused", false);
				lockorig.putExtra("root", rootMode).putExtra("noroot", noRootMode).putExtra("landscape", landscape);
				unlockorig.putExtra("root", rootMode).putExtra("noroot", noRootMode).putExtra("landscape", landscape);
				lockunlockorig.putExtra("root", rootMode).putExtra("noroot", noRootMode).putExtra("landscape", landscape);
				pocketproximityorig.putExtra("root", rootMode).putExtra("noroot", noRootMode).putExtra("landscape", landscape);
				pocketaccorig.putExtra("root", rootMode).putExtra("noroot", noRootMode).putExtra("landscape", landscape);
				
				
				// FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the
				// same request code, so each start refreshes delay and the style flags on every
				// button.
				unlockIntent = PendingIntent.getService(this, 40, unlockorig, PendingIntent.FLAG_UPDATE_CURRENT);
				lockIntent = PendingIntent.getService(this, 50, lockorig, PendingIntent.FLAG_UPDATE_CURRENT);
				lockUnlockIntent = PendingIntent.getService(this, 30, lockunlockorig, PendingIntent.FLAG_UPDATE_CURRENT);
				pocketProximityIntent=PendingIntent.getService(this, 20, pocketproximityorig, PendingIntent.FLAG_UPDATE_CURRENT);
				pocketAccIntent=PendingIntent.getService(this, 10, pocketaccorig, PendingIntent.FLAG_UPDATE_CURRENT);
				
				
				// Click targets are set only on notificationView, so the mode buttons are
				// reachable only where that view is shown.
				notificationView.setOnClickPendingIntent(R.id.img_lock, lockIntent);
				
				
				notificationView.setOnClickPendingIntent(R.id.img_unlock, unlockIntent);
				notificationView.setOnClickPendingIntent(R.id.img_lockunlock, lockUnlockIntent);
				notificationView.setOnClickPendingIntent(R.id.img_pocket, pocketProximityIntent);
				notificationView.setOnClickPendingIntent(R.id.img_pocketacc, pocketAccIntent);
				
				
				// pauseintent restarts with pause=true and paused=false; resumeintent restarts
				// with pause=false and paused=true.
				Intent pauseintent = new Intent(this, maxwellservice.class);
				pauseintent.putExtra("pause", true);
				pauseintent.putExtra("delay", delay);
				pauseintent.putExtra("not", notStyle);
				pauseintent.putExtra("action", action);
				pauseintent.putExtra("paused", false);
				pauseintent.putExtra("expandednot", expandedNotification).putExtra("root", rootMode).putExtra("noroot", noRootMode).putExtra("landscape", landscape);
				
				Intent resumeintent = new Intent(this, maxwellservice.class);
				resumeintent.putExtra("pause", false);
				resumeintent.putExtra("delay", delay);
				resumeintent.putExtra("not", notStyle);
				resumeintent.putExtra("action", action);
				resumeintent.putExtra("paused", true);
				resumeintent.putExtra("expandednot", expandedNotification).putExtra("root", rootMode).putExtra("noroot", noRootMode).putExtra("landscape", landscape);
				
				
				// Example with notStyle set and expandedNotification clear: a start with
				// paused=false shows a "resume" action carrying resumeintent. That start has
				// paused=true and shows a "pause" action carrying pauseintent. Tapping it sets
				// pauseRequested and paused=false, so "resume" appears again.
				if(paused){
					pauseIntent = PendingIntent.getService(this, 99, pauseintent,PendingIntent.FLAG_UPDATE_CURRENT);
				}
				else{
					pauseIntent = PendingIntent.getService(this, 105, resumeintent,PendingIntent.FLAG_UPDATE_CURRENT);
				}
				
				NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
				if(paused&&notStyle&&!expandedNotification){
					notification=builder.setSmallIcon(icon)
							.setContentTitle(type+" is running")
							.setContentText("tap to stop it").setContentIntent(activityIntent)
							.setContent(expandedNotificationView).addAction(R.drawable.pause, "pause", pauseIntent)
							.build();
						
				}
				else if(!paused&&notStyle&&!expandedNotification){
					notification=builder.setSmallIcon(icon)
							.setContentTitle(type+" is running")
							.setContentText("tap to stop it").setContentIntent(activityIntent)
							.setContent(expandedNotificationView).addAction(R.drawable.resume, "resume", pauseIntent)
							.build();
				}
				Log.i("quirky",""+paused);
				// This branch covers the expanded style and the plain style when not paused; the
				// resulting notification has no pause or resume action.
				if((!paused&&notStyle&&expandedNotification)|(!paused&&!notStyle&&!expandedNotification)){
					notification=builder.setSmallIcon(icon)
							.setContentTitle(type+" is running")
							.setContentText("tap to stop it").setContentIntent(activityIntent)
							.setContent(expandedNotificationView)
							.build();
				}
				
				// In the expanded style the button view becomes the big content view, and the
				// dragexpand hint is shown in the collapsed content; the plain style hides that
				// hint.
				if (notStyle&&!paused&&expandedNotification) {
					
					notification.bigContentView= notificationView;
					expandedNotificationView.setViewVisibility(R.id.dragexpand, View.VISIBLE);
				}
				
				else if (!notStyle&&!paused&&!expandedNotification) {
					
					expandedNotificationView.setViewVisibility(R.id.dragexpand, View.GONE);
					
					Log.i("TESTING", "true");
				}
				
				
				
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					/*Notification priority is only available from JELLY_BEAN*/
					notification.priority=Notification.PRIORITY_MIN;
				} 
				// notify and startForeground use the same id 1, so each start updates the one
				// notification in place instead of adding another.
				NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				nm.notify(1, notification);
				startForeground(1, notification);
				
			} else {
				// With permanent false the service keeps running with its listeners but leaves the
				// foreground and removes its notification.
				stopForeground(true);
			}

		}
		
		// Assigned on every start, including the stop branch. sendAdminWarning needs this to be
		// non-null, so no listener may warn before a start has completed.
		this.handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				
				Toast toast = Toast.makeText(maxwellservice.this,"No active admin. Please restart app and accept admin policy",Toast.LENGTH_LONG);
				toast.show();
			}
		};
		return START_REDELIVER_INTENT;
	}

	
	/**
	 * Posts an empty message; handler ignores its contents and shows the same toast for every
	 * message.
	 */
	public final void sendAdminWarning() {
		handler.obtainMessage().sendToTarget();

	}

	/**
	 * Used by every action except pocketacc. A reading below the sensor's maximum range counts as
	 * near: with a maximum of 5, a reading of 0 is near and 5 is far. Near acts according to the
	 * action; far acts only in pocketproximity mode.
	 */
	SensorEventListener proximityListener=new SensorEventListener() { //General listener
		public void onSensorChanged(final SensorEvent event) {
			if(!pauseRequested){
			// Each sensor event starts its own Timer thread and acts after delay milliseconds.
			// Anything shown on screen from here must go through handler. The reading is copied
			// first, because the framework reuses the event object for later readings.
			final float distance = event.values[0];
			new Timer().schedule(new TimerTask() {
				public void run() {
					if (distance < proximitySensor
							.getMaximumRange()) {
						// In pocketproximity mode, near locks, with an active admin, and far wakes.
						// Both are skipped when noRootMode is set.
						if(action.equals("pocketproximity")){
							if(!noRootMode){
								if (devicePolicyManager.isAdminActive(adminComponent)) {
									devicePolicyManager.lockNow();
								} else {
									sendAdminWarning();
								}
							}
							
						}else{
						
						// Checked again when the timer fires, because pauseRequested was read when
						// the reading arrived, delay milliseconds earlier; a pause sent in between
						// still stops this action.
						if (!pauseRequested) {
						if (action.equals("lock")){
							if(devicePolicyManager.isAdminActive(adminComponent)){
								// rootMode runs the command through su and waits for it. It still
								// requires an active admin first, and on a failure the exceptions
								// are caught and nothing else is tried.
								if(rootMode){
									try{
									Runtime.getRuntime().exec(new String[]{ "su", "-c", "input keyevent 26" }).waitFor();
									}catch(IOException e){
										
									}catch(InterruptedException e){
										
									}
								}else{
									devicePolicyManager.lockNow();
								}
							}
							else{
								sendAdminWarning();
							}
						}
							
						
						// Unlock mode only wakes the screen; it never locks.
						if (action.equals("unlock")) {
								wakeLock.acquire();
								wakeLock.release();

								
						}
						// Lockunlock toggles: it locks when the screen is on and wakes it when it
						// is off.
						if (action.equals("lockunlock")) {
							
							// From KITKAT_WATCH on, each display is checked in turn, so with
							// several displays the lock or wake runs once per display; older
							// versions use isScreenOn.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
								DisplayManager dm = (DisplayManager) getSystemService(DISPLAY_SERVICE);
								for (Display display : dm.getDisplays()) {
									
										if (display.getState() != Display.STATE_OFF) {
											if (devicePolicyManager
													.isAdminActive(adminComponent)) {
												devicePolicyManager.lockNow();
											} else {
												sendAdminWarning();
											}

										} else if (display.getState() == Display.STATE_OFF) {

											wakeLock.acquire();
											
											wakeLock.release();
											
										}

									}

								}
								
							
							else {
								if (powerManager.isScreenOn()) {
									if (devicePolicyManager
											.isAdminActive(adminComponent)) {
										devicePolicyManager.lockNow();
									} else {
										sendAdminWarning();
									}
								} else {
									
									wakeLock.acquire();
									wakeLock.release();

								}
							}
							
						}
						}
						}
					} else if (distance >= proximitySensor
							.getMaximumRange()) {
						// A far reading in pocketproximity mode wakes the screen, unless
						// noRootMode is set.
						if (action.equals("pocketproximity")) {
							if(!noRootMode){
							wakeLock.acquire();
							wakeLock.release();
							}
							
						}
					}

				}
			}, delay);
			}
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}
	};
	
	
	/**
	 * Locks when the acceleration magnitude minus gravity exceeds 20. Example: x=25, y=15, z=10
	 * gives sqrt(950) ≈ 30.8, and 30.8 − 9.81 ≈ 21.0, so it locks; x=20, y=15, z=15 gives about
	 * 19.3 and does not. After a lock, readings within 1000 ms are skipped. lastShakeTime starts
	 * at 0, so the first reading is always checked.
	 */
	SensorEventListener shakeListener=new SensorEventListener() {

		@Override
		public void onSensorChanged(SensorEvent event) {

			if(!pauseRequested){
			if(event.sensor.getType()==Sensor.TYPE_ACCELEROMETER){
				long currentTime=System.currentTimeMillis();
				if(currentTime-lastShakeTime>1000){
					Log.i("UMER","UMER");
					float x=event.values[0];
					float y=event.values[1];
					float z=event.values[2];
					double gforce=Math.sqrt((Math.pow(x, 2)+Math.pow(y, 2)+Math.pow(z, 2)))-SensorManager.GRAVITY_EARTH;
					
					if(gforce>20){
						
						lastShakeTime=currentTime;
						if (devicePolicyManager.isAdminActive(adminComponent)) {
							devicePolicyManager.lockNow();
						} else {
							sendAdminWarning();
						}
						
					}
					
				}
			}
			
		}}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			
		}};
	
	/**
	 * proximityLockListener is only declared here and gets its value in onStartCommand;
	 * pocketAccListener does not check pauseRequested, but proximityLockListener does, so a pause
	 * still stops the pocket locks.
	 */
	SensorEventListener proximityLockListener, pocketAccListener=new SensorEventListener() {
		public void onSensorChanged(SensorEvent event) {

			// gravity
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];

			// magnitude
			double g = Math.sqrt(x * x + y * y + z * z);

			// normalise
			x /= g;
			y /= g;
			z /= g;

			// Math.round returns closest whole no.
			int inclination = (int) Math.round(Math.toDegrees(Math.acos(z)));
			
			// Checks if phone is in pocket
			if (inclination >= 25 && inclination <= 155) {
				// atan2(x, y) gives the rotation within the screen plane from −180 to 180.
				// Example: held upright but upside down, x=0 and y=−9.8 gives inclination 90 and
				// rotation 180, which registers the proximity check.
				int rotation = (int) Math.round(Math.toDegrees(Math.atan2(x, y)));
				// Only use the proximity lock listener when the rotation is between 145 and 180 degrees (pocketed)
				if (145 < rotation && rotation <= 180) {
					// Runs on each qualifying reading while the phone stays in the range.
					sensorManager.registerListener(proximityLockListener, proximitySensor,SensorManager.SENSOR_DELAY_NORMAL);
					pocketFlatRegistered=true;
				}else{
					if(autoUnregister){
					sensorManager.unregisterListener(proximityLockListener);
					}
				}
			}
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

	};
	
	/**
	 * Marks the screen as on and clears any pending lock each time a broadcast arrives, whatever
	 * its action.
	 */
	BroadcastReceiver screenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			screenOn = true;
			lockPending = false;

		}
	};
	  

}
