/*
 * Runs a settings screen that starts and configures maxwellservice. Checking a mode radio, moving
 * the delay seek bar or flipping an option switch writes extras into startIntent and restarts the
 * service through startAction. The same options also go into alarmIntent, which the two time
 * pickers schedule with AlarmManager: request code 2 for the start and code 3, carrying a stop
 * extra, for the end. onPause saves widget state to the default SharedPreferences and to four
 * private files, and onResume restores it, which can re-fire the listeners. onCreate must run
 * first, because it binds every view and builds both intents.
 */
package com.dorlezo.proximitylockunlock_revamped;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dorlezo.proximityunlockpro.R;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * State is split between view references bound in onCreate and plain fields that mirror what was
 * last sent to the service. Several of those fields are declared near the end of the class body.
 */
public class MainActivity extends AppCompatActivity {

	private RadioButton customFunctionRadio;
	/**
	 * The last delay value, equal to the seek bar progress times 250. It is sent as the delay
	 * extra and written to the delay file in onPause.
	 */
	int delay = 0;
	/**
	 * Intent for immediate starts of maxwellservice. Extras accumulate on it from every listener
	 * and stay until overwritten, so each startService call sends every option set so far.
	 */
	Intent startIntent;
	/**
	 * Targets the same service class as startIntent and carries the same options, but it is only
	 * handed to AlarmManager. The stop extra is what tells the end alarm apart from the start
	 * alarm.
	 */
	Intent alarmIntent;
	/**
	 * Holds the most recent pending intent built by a picker or by the auto switch. pickerstart
	 * cancels whatever this holds when an alarm is set.
	 */
	private PendingIntent AlarmPendingIntent;
	/**
	 * True once a start alarm has been scheduled. It is persisted as alarmset so the cancel paths
	 * still run after the activity is recreated.
	 */
	private boolean alarmSet;
	private SwitchCompat autoSwitch;
	private FloatingActionButton mainFab,secondFab;
	private CardView mainCard,settingsCard;
	private LinearLayout mainLayout,settingsLayout;
	private boolean unusedFlag = false;
	private SeekBar delaySeekBar;
	private Button exitButton;
	/**
	 * Suffix appended to the feedback mail subject. It is reset to empty each time the feedback
	 * dialog opens, so no tag is added if no category is chosen.
	 */
	String feedbackTag = "";
	private MenuItem helpItem;
	private TextView infoText1;
	private TextView infoText2;
	private TextView infoText3;
	private TextView infoText4;
	String unusedText = "";
	private Button uninstallButton;
	private SwitchCompat bootSwitch;
	private RadioButton bugsRadio;
	private RadioButton questionRadio;
	private RadioButton ideaRadio;
	private EditText feedbackText;
	private ComponentName receiverComponent;
	private TextView startPickerText, endPickerText;
	private Spinner modeSpinner;
	private TextView startTimeText, endTimeText;
	/**
	 * Id of the last checked mode radio, 150 until one is checked. The seek bar and option switch
	 * listeners pass this to startAction so they restart the service in the current mode.
	 */
	int selectedModeId = 150;
	private TextView notificationStyleText;
	private TextView permanentNotText;
	private Spinner customTriggerSpinner;
	private Button chooseActionButton;

	/**
	 * Sends the current mode and all accumulated options to the service. It does nothing unless
	 * one of the five mode radios is checked, and the customFunctionRadio does not count.
	 */
	public final void startAction(int radioChecked){
        if (lockRadio.isChecked()|unlockRadio.isChecked()|lockUnlockRadio.isChecked()|pocketRadio.isChecked()|pocketOldRadio.isChecked()) {
		// Maps the radio id to the action extra, for example R.id.pocketold gives pocketproximity.
		// An id matching none of the five ids leaves the action empty.
		String action = "";
		if  (radioChecked == R.id.lock)
			action = "lock";
		if (radioChecked == R.id.unlock)
			action = "unlock";
		if (radioChecked == R.id.lockunlock)
			action = "lockunlock";
		if (radioChecked == R.id.pocket) 
			action = "pocketacc";
		if (radioChecked == R.id.pocketold) 
			action = "pocketproximity";

		// Remembered so onPause can write it to the action file even though extras are not read
		// back from the intent.
		lastAction = action;
		startIntent.putExtra("action", action);

		// The notification extras are added only for a real mode id, not for the starting value
		// 150 of selectedModeId.
		if (radioChecked != 150) {
			startIntent.putExtra("not", expanded);
			startIntent.putExtra("paused", paused);
			startIntent.putExtra("expandednot", expandedNotification);
		}
		Log.i("quirky",paused+"");
		// Calling startService on a service that is already running does not create a second
		// instance; the new intent with its updated extras is delivered to the running one.
		startService(startIntent);
        }
	}
	RadioButton basicRadio;
	RadioButton advancedRadio;
	RadioButton pauseRadio;
	/**
	 * Set by the notification style dialog: false for basic, true for advanced and pause.
	 */
	boolean notExpanded;
	/**
	 * Copied from notExpanded when the style dialog is confirmed and restored from the expanded
	 * preference. It is sent as the not extra.
	 */
	boolean expanded;
	/**
	 * Opens the About activity. It is bound as a menu click handler, hence the MenuItem parameter.
	 */
	public void about(MenuItem item) {
		startActivity(new Intent(this, About.class));
	}
	/**
	 * Keeps the five mode radios mutually exclusive by hand by clearing each of the other four.
	 * Clearing one fires its listener with isChecked false, which those listeners ignore, so no
	 * extra service starts happen.
	 */
	public final void uncheckOthers(int trueRadio) {
		if (trueRadio==R.id.lock) { if (unlockRadio.isChecked()) unlockRadio.setChecked(false); if (lockUnlockRadio.isChecked()) lockUnlockRadio.setChecked(false); if (pocketRadio.isChecked()) pocketRadio.setChecked(false); if (pocketOldRadio.isChecked()) pocketOldRadio.setChecked(false); };
		if (trueRadio==R.id.unlock) { if (lockRadio.isChecked()) lockRadio.setChecked(false); if (lockUnlockRadio.isChecked()) lockUnlockRadio.setChecked(false); if (pocketRadio.isChecked()) pocketRadio.setChecked(false); if (pocketOldRadio.isChecked()) pocketOldRadio.setChecked(false); };
		if (trueRadio==R.id.lockunlock) { if (unlockRadio.isChecked()) unlockRadio.setChecked(false); if (lockRadio.isChecked()) lockRadio.setChecked(false); if (pocketRadio.isChecked()) pocketRadio.setChecked(false); if (pocketOldRadio.isChecked()) pocketOldRadio.setChecked(false); };
		if (trueRadio==R.id.pocket) { if (unlockRadio.isChecked()) unlockRadio.setChecked(false); if (lockUnlockRadio.isChecked()) lockUnlockRadio.setChecked(false); if (lockRadio.isChecked()) lockRadio.setChecked(false); if (pocketOldRadio.isChecked()) pocketOldRadio.setChecked(false); };
		if (trueRadio==R.id.pocketold) { if (unlockRadio.isChecked()) unlockRadio.setChecked(false); if (lockUnlockRadio.isChecked()) lockUnlockRadio.setChecked(false); if (lockRadio.isChecked()) lockRadio.setChecked(false); if (pocketRadio.isChecked()) pocketRadio.setChecked(false); };
	}
	
	/**
	 * Stops the service by the component in alarmIntent. Both intents name maxwellservice.class,
	 * so this stops the same service that startIntent starts.
	 */
	public void dfd(View card) {
		stopService(alarmIntent);
	}

	/**
	 * Assigned only in requestDeviceAdmin. The uninstall button listener reads it when checking
	 * and removing admin rights.
	 */
	private ComponentName adminComponent;
	private DevicePolicyManager devicePolicyManager;

	/**
	 * Opens the system screen that asks the user to activate this app as a device administrator,
	 * showing the admindes string as the explanation. The result comes back under request code 1.
	 */
	public final void requestDeviceAdmin() {
		adminComponent = new ComponentName(this, DeviceAdminSample.class);
		Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
		intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
		intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getString(R.string.admindes));

		startActivityForResult(intent, 1);
	}

	/**
	 * Empty DeviceAdminReceiver subclass. Only its ComponentName is used, to request admin rights
	 * and to remove them before uninstalling.
	 */
	public static class DeviceAdminSample extends DeviceAdminReceiver {
	}

	/**
	 * Toggles between the main layout and the settings layout and swaps the fab icon to match:
	 * done while settings are shown, settings while the main layout is shown.
	 */
	public void fabclick(View view) {
		if (mainLayout.getVisibility() == View.VISIBLE){
			mainLayout.setVisibility(View.GONE);
			settingsLayout.setVisibility(View.VISIBLE);
			// ObjectAnimator needs API 11, so older devices just swap the icon with no animation.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
				mainFab.setImageResource(R.drawable.done);
			}else{
				ObjectAnimator objAnimScaleX = ObjectAnimator.ofFloat(mainFab, "scaleX", 0f);
				ObjectAnimator objAnimScaleY = ObjectAnimator.ofFloat(mainFab, "scaleY", 0f);
				AnimatorSet animSetXY = new AnimatorSet();
				animSetXY.playTogether(objAnimScaleX, objAnimScaleY);
				// The listener is attached only to the X animator. X and Y run together with the
				// same duration, so the end of X marks the end of the shrink.
				objAnimScaleX.addListener(new AnimatorListener() {

					@Override
					@TargetApi(Build.VERSION_CODES.HONEYCOMB)
					public void onAnimationEnd(Animator arg0) {
						// The icon is swapped while the fab is at zero scale, then it grows back
						// to full size after a 200 ms start delay.
						mainFab.setImageResource(R.drawable.done);
						ObjectAnimator  objAnimScaleX = ObjectAnimator.ofFloat(mainFab, "scaleX", 1f);
						ObjectAnimator objAnimScaleY = ObjectAnimator.ofFloat(mainFab, "scaleY", 1f);
						AnimatorSet animSetXY = new AnimatorSet();
						animSetXY.playTogether(objAnimScaleX, objAnimScaleY);
						animSetXY.setStartDelay(200);
						animSetXY.start();
						mainFab.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationCancel(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}

					@Override
					public void onAnimationStart(Animator animation) {
					}

				});
				// The fab is kept GONE while it shrinks. onAnimationEnd makes it visible again as
				// the grow-back is scheduled.
				mainFab.setVisibility(View.GONE);
				animSetXY.start();
			}
		}
		else if (mainLayout.getVisibility() == View.GONE){
			settingsLayout.setVisibility(View.GONE);
			mainLayout.setVisibility(View.VISIBLE);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
				mainFab.setImageResource(R.drawable.settings);
			}else{
				ObjectAnimator  objAnimScaleX = ObjectAnimator.ofFloat(mainFab, "scaleX", 0f);
				ObjectAnimator objAnimScaleY = ObjectAnimator.ofFloat(mainFab, "scaleY", 0f);
				AnimatorSet animSetXY = new AnimatorSet();
				animSetXY.playTogether(objAnimScaleX, objAnimScaleY);
				objAnimScaleX.addListener(new AnimatorListener() {

					@Override
					@TargetApi(Build.VERSION_CODES.HONEYCOMB)
					public void onAnimationEnd(Animator arg0) {
						mainFab.setImageResource(R.drawable.settings);

						ObjectAnimator  objAnimScaleX = ObjectAnimator.ofFloat(mainFab, "scaleX", 1f);
						ObjectAnimator objAnimScaleY = ObjectAnimator.ofFloat(mainFab, "scaleY", 1f);
						AnimatorSet animSetXY = new AnimatorSet();
						animSetXY.playTogether(objAnimScaleX, objAnimScaleY);
						animSetXY.setStartDelay(200);
						animSetXY.start();
						mainFab.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationCancel(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}

					@Override
					public void onAnimationStart(Animator animation) {
					}

				});
				// Same shrink, swap and regrow sequence as above, but ending on the settings icon.
				mainFab.setVisibility(View.GONE);
				animSetXY.start();
			}
		}
	}
    /**
     * Hides the second fab and the settings card and brings back the main card and main fab. The
     * settings card becomes INVISIBLE, so it still takes up layout space.
     */
    public void fabclick2(View view) {
		secondFab.hide();
		settingsCard.setVisibility(View.INVISIBLE);
		mainCard.setVisibility(View.VISIBLE);
		mainFab.show();
	}
    /**
     * Builds and shows the feedback dialog. The three category radios are kept exclusive by hand,
     * and each one sets feedbackTag when it is checked.
     */
    public void feedback(MenuItem item) {
		// Cleared first so a tag chosen in an earlier dialog does not carry over into this mail.
		feedbackTag = "";
		View dialogLayout = LayoutInflater.from(this).inflate(R.layout.feedback,
				null);
		ideaRadio = (RadioButton) dialogLayout.findViewById(R.id.idea);
		questionRadio = (RadioButton) dialogLayout.findViewById(R.id.question);
		feedbackText = (EditText) dialogLayout.findViewById(R.id.feedtext);

		bugsRadio = (RadioButton) dialogLayout.findViewById(R.id.bugs);
		// Each listener is attached only if its radio exists in the inflated layout. A listener
		// clears the other two radios only when both of them were found.
		if (bugsRadio != null) {
			bugsRadio.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton arg0,
						boolean isChecked) {
					if (isChecked) {
						if (ideaRadio != null && questionRadio != null) {
							ideaRadio.setChecked(false);
							questionRadio.setChecked(false);
							feedbackTag = " : bugs";
						}
					}
				}
			});
		}
		if (ideaRadio != null) {
			ideaRadio.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton arg0,
						boolean isChecked) {
					if (isChecked) {
						if (bugsRadio != null && questionRadio != null) {
							bugsRadio.setChecked(false);
							questionRadio.setChecked(false);
							feedbackTag = " : idea";
						}
					}
				}
			});
		}
		if (questionRadio != null) {
			questionRadio
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton arg0,
								boolean isChecked) {
							if (isChecked) {
								if (ideaRadio != null && bugsRadio != null) {
									ideaRadio.setChecked(false);
									bugsRadio.setChecked(false);
									feedbackTag = " : question";
								}
							}
						}
					});
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(dialogLayout);
		builder.setTitle("Feedback")
				.setPositiveButton("Send", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_SENDTO with a mailto: URI limits the chooser to apps that handle
						// the mailto scheme.
						Intent msgIntent = new Intent(Intent.ACTION_SENDTO);
						msgIntent.putExtra(Intent.EXTRA_SUBJECT,
								"Proximity Pro feedback" + feedbackTag);
						msgIntent.putExtra(Intent.EXTRA_EMAIL,
								new String[] { "feedback@mail.example" });
						if (feedbackText != null) {
							msgIntent.putExtra(Intent.EXTRA_TEXT,
									feedbackText.getText().toString());
						}
						// Intent.setData clears any type set before it, so the mailto: data alone
						// decides which apps resolve this intent.
						msgIntent.setType("message/rfc822");
						msgIntent.setData(Uri.parse("mailto:"));

						startActivity(msgIntent);
					}
				})
				.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		AlertDialog alertDialog = builder.create();

		alertDialog.show();
	}
	/**
	 * Saved and restored through the help preference in onPause and onResume.
	 */
	private boolean helpShown = false;
	/**
	 * Shows help_layout in a dialog whose only button dismisses it.
	 */
	public void help(MenuItem item) {
		new AlertDialog.Builder(this)
				.setTitle("Help")
				.setView(R.layout.help_layout)
				.setPositiveButton("Got it!", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();                  
					}
				}).show();
	}
	private SwitchCompat notSwitch,landscapeSwitch;
	/**
	 * Shows the notification style dialog with three exclusive choices. On ok it maps the choice
	 * to the not, expandednot and paused extras, restarts the service if a mode is active, and
	 * saves the choice.
	 */
	public void notstyle(View v) {
		final SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(this);
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle("Notification Style")
				.setPositiveButton("ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SharedPreferences.Editor editor = sharedPref.edit();
						// Sets the not extra to the old expanded value first. Each branch below
						// overwrites it, so this value survives only if no radio is checked.
						startIntent.putExtra("not",expanded);
						// Basic sets not, expandednot and paused all to false.
						if (basicRadio.isChecked()){
							notExpanded = false;
							expandedNotification = false;
							startIntent.putExtra("not",false);
							startIntent.putExtra("expandednot",false);
							startIntent.putExtra("paused", false);
							paused = false; 
							if (lockRadio.isChecked()|unlockRadio.isChecked()|lockUnlockRadio.isChecked()|pocketRadio.isChecked()|pocketOldRadio.isChecked()) {
							startService(startIntent);
							}
						}
						// Advanced sets not and expandednot to true and paused to false.
						if (advancedRadio.isChecked()){
							notExpanded = true;
							expandedNotification = true;
							startIntent.putExtra("not",true);
							startIntent.putExtra("expandednot",true);
							startIntent.putExtra("paused", false);
							paused= false;
							if (lockRadio.isChecked()|unlockRadio.isChecked()|lockUnlockRadio.isChecked()|pocketRadio.isChecked()|pocketOldRadio.isChecked()) {
							startService(startIntent);
							}
						}	
						// Pause sets not and paused to true and expandednot to false.
						if (pauseRadio.isChecked()){
							notExpanded = true;
							expandedNotification = false;
							startIntent.putExtra("not",true);
							startIntent.putExtra("paused", true);
							startIntent.putExtra("expandednot",false);
							paused = true;
							if (lockRadio.isChecked()|unlockRadio.isChecked()|lockUnlockRadio.isChecked()|pocketRadio.isChecked()|pocketOldRadio.isChecked()) {
							startService(startIntent);
							}
						}
						// If no radio was checked, notExpanded keeps its earlier value, so
						// expanded and the saved flags stay unchanged.
						expanded = notExpanded;
						editor.putBoolean("basicchecked",basicRadio.isChecked());
						editor.putBoolean("complexchecked",advancedRadio.isChecked());
						editor.putBoolean("pausechecked",pauseRadio.isChecked());
						editor.putBoolean("paused",paused);
						editor.putBoolean("expanded",notExpanded);
						editor.putBoolean("expandednot",expandedNotification);
						editor.apply();}}).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();                  
							}}).setView(R.layout.notstyle).show(); View basicLayout = dialog.findViewById(R.id.layout_basic);
						// These lookups run after show(), because an AlertDialog installs its
						// content view only once it is created. Calling findViewById earlier would
						// return null.
						View complexLayout = dialog.findViewById(R.id.layout_complex);
View pauseLayout = dialog.findViewById(R.id.layout_pause);
						// Assigned to fields so that the ok handler, which runs later, reads the
						// radios of this dialog.
						basicRadio = (RadioButton) dialog.findViewById(R.id.radiobasic);
						advancedRadio = (RadioButton) dialog.findViewById(R.id.radioadvanced);
						pauseRadio = (RadioButton) dialog.findViewById(R.id.radiopause);
						// Restores the saved choice. On a first open nothing is stored yet, so no
						// radio is checked.
						basicRadio.setChecked(sharedPref.getBoolean("basicchecked", false));
						advancedRadio.setChecked(sharedPref.getBoolean("complexchecked", false));
						pauseRadio.setChecked(sharedPref.getBoolean("pausechecked",false));
						// Tapping anywhere on a row selects that row's radio and clears the other
						// two.
						assert basicLayout != null; basicLayout.setOnClickListener(new OnClickListener() { @Override
public void onClick(View arg0) {
							advancedRadio.setChecked(false);
							basicRadio.setChecked(true);
pauseRadio.setChecked(false);
	
						}});
						assert complexLayout != null; complexLayout.setOnClickListener(new OnClickListener() { @Override
public void onClick(View arg0) {
							basicRadio.setChecked(false);
							advancedRadio.setChecked(true);
							pauseRadio.setChecked(false);
						}});
						assert pauseLayout != null; pauseLayout.setOnClickListener(new OnClickListener() { @Override
public void onClick(View arg0) {
							pauseRadio.setChecked(true);
							advancedRadio.setChecked(false);
							basicRadio.setChecked(false);
						}});

						// When a radio is checked directly, its listener clears the other two, the
						// same rule the row listeners keep.
						assert basicRadio != null; basicRadio
								.setOnCheckedChangeListener(new OnCheckedChangeListener() {
									public void onCheckedChanged( CompoundButton arg0,boolean isChecked) {
										if (isChecked) {
											advancedRadio.setChecked(false);
											pauseRadio.setChecked(false); }}});

						assert advancedRadio != null; advancedRadio
								.setOnCheckedChangeListener(new OnCheckedChangeListener() {
									public void onCheckedChanged( CompoundButton arg0,boolean isChecked) {
										if (isChecked) {
											basicRadio.setChecked(false);
										pauseRadio.setChecked(false); }}});
										assert pauseRadio != null; pauseRadio
								.setOnCheckedChangeListener(new OnCheckedChangeListener() {
									public void onCheckedChanged( CompoundButton arg0,boolean isChecked) {
										if (isChecked) {
											basicRadio.setChecked(false);
											advancedRadio.setChecked(false); }}});

										}
										/**
										 * Loaded from the root preference in onCreate. The root
										 * switch itself is restored from the same key in onResume.
										 */
										private boolean rootEnabled = false;
										private SwitchCompat rootSwitch,noRootSwitch;
										/**
										 * While the settings layout is showing, Back triggers
										 * mainFab's click handler instead of closing the activity.
										 */
										@Override
										public void onBackPressed() {
											if (mainLayout.getVisibility() == View.GONE){
												mainFab.performClick();
											}else{
												super.onBackPressed();
											}
										}

										@Override
										protected void onCreate(Bundle savedInstanceState) {
											super.onCreate(savedInstanceState);
											setContentView(R.layout.activity_main);
											chooseActionButton = (Button) findViewById(R.id.chooseaction);
											customTriggerSpinner = (Spinner) findViewById(R.id.customtriggerspinner);
											final SharedPreferences prefs = PreferenceManager
											.getDefaultSharedPreferences(this);
											//****************** Device Admin
											if (!prefs.getBoolean("accepted", false)) {
												if (prefs.getBoolean("newmode2", false)) {
													requestDeviceAdmin();	
												}
											}
											// Shows the disclosure once. Accept opens the admin
											// request, and decline stores accepted as false.
											if(!prefs.getBoolean("newmode2", false)) {
												new AlertDialog.Builder(this).setTitle("Device admin policy disclosure").setMessage("This app uses the 'Device Administrator permission' specifically the 'BIND_DEVICE_ADMIN' permission to allow the app to lock/turn off the device when proximity sensor is triggered, which is the prime feature of this app.\n\nPlease tap accept so you can enable this on the next page. (If you just updated the app you can tap decline as it is already enabled)\n\nTo remove device admin simply click the uninstall button on the main app page.\n\nRegards,Sam").setPositiveButton("accept", new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														requestDeviceAdmin();             
													} }).setNegativeButton("decline", new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) { dialog.dismiss();
														SharedPreferences.Editor editor = prefs.edit();
														editor.putBoolean("accepted", false);
														editor.apply();
														}}).create().show();
														// newmode2 is written right after show(), before the
														// user answers, so the disclosure never appears a
														// second time.
														SharedPreferences.Editor editor = prefs.edit(); editor.putBoolean("newmode2", true); editor.apply();
													}

													permanentNotText = (TextView) findViewById(R.id.permanentnot);
													bootSwitch = (SwitchCompat) findViewById(R.id.boot);
													exitButton = (Button) findViewById(R.id.exit);
													uninstallButton = (Button) findViewById(R.id.uninstall);

													helpItem = (MenuItem) findViewById(R.id.help2);
													//******* Info card
													infoText1 = (TextView) findViewById(R.id.text1);
													infoText2 = (TextView) findViewById(R.id.text2);
													infoText3 = (TextView) findViewById(R.id.text3);
													infoText4 = (TextView) findViewById(R.id.text4);

													lockRadio = (RadioButton) findViewById(R.id.lock);
													unlockRadio = (RadioButton) findViewById(R.id.unlock);
													lockUnlockRadio = (RadioButton) findViewById(R.id.lockunlock);
													pocketRadio = (RadioButton) findViewById(R.id.pocket);
													pocketOldRadio = (RadioButton) findViewById(R.id.pocketold);
													customFunctionRadio = (RadioButton) findViewById(R.id.customfunction);
													mainFab = (FloatingActionButton) findViewById(R.id.fab);
													secondFab = (FloatingActionButton) findViewById(R.id.fab2);
													settingsCard = (CardView) findViewById(R.id.card2);
													mainCard = (CardView) findViewById(R.id.card);
													mainLayout = (LinearLayout) findViewById(R.id.mainlayout);
													settingsLayout = (LinearLayout) findViewById(R.id.settingslayout);
													delaySeekBar = (SeekBar) findViewById(R.id.seek2);
													notSwitch = (SwitchCompat) findViewById(R.id.switchnot);
													landscapeSwitch = (SwitchCompat) findViewById(R.id.switchland);
													autoSwitch = (SwitchCompat) findViewById(R.id.auto);
													startPickerText = (TextView) findViewById(R.id.timepickerstart);
													endPickerText = (TextView) findViewById(R.id.timepickerend);
													modeSpinner = (Spinner) findViewById(R.id.spinner);
													startTimeText = (TextView) findViewById(R.id.starttime);
													endTimeText = (TextView) findViewById(R.id.endtime);
													// The scheduling controls unlock in sequence: the
													// auto switch enables the spinner, a non-zero
													// spinner choice enables the start picker, and
													// setting a start time enables the end picker.
													startPickerText.setEnabled(false);
													endPickerText.setEnabled(false);
													modeSpinner.setEnabled(false);
													startTimeText.setEnabled(false);
													endTimeText.setEnabled(false);
													// Restores the notification style flags saved by
													// notstyle, so the first startAction after launch
													// sends the saved style.
													expanded = prefs.getBoolean("expanded",false);
													expandedNotification = prefs.getBoolean("expandednot",false);
													paused = prefs.getBoolean("paused",false);
													Log.i("Shared",String.valueOf(expanded));

													rootSwitch = (SwitchCompat) findViewById(R.id.root);
noRootSwitch = (SwitchCompat) findViewById(R.id.noroot);
													rootEnabled = prefs.getBoolean("root", false);
													notificationStyleText = (TextView) findViewById(R.id.notificationstyle);
													//****** notification definition
													if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
														permanentNotText.setVisibility(View.VISIBLE);
														notSwitch.setVisibility(View.GONE);
notificationStyleText.setVisibility(View.VISIBLE);
													}
													else
													{
														permanentNotText.setVisibility(View.GONE);	
														notSwitch.setVisibility(View.VISIBLE);
														notificationStyleText.setVisibility(View.GONE);
													}

// One-time feature notice. The new flag is written right after show(), so it is shown only once.
if(!prefs.getBoolean("new", false)) {
												new AlertDialog.Builder(this).setTitle("Small new feature").setMessage("Hello!,\n\nAs requested by a user and as requried for quite a while functions can now be paused directly by tapping on the button in the notification. To enable this go to notification styles in settings.\n\nAs this is a new feature it is possible there are some bugs, please report them if there are any I would be happy to fix them. Also if you have ideas for features be sure to let me know!\n\nGood Day!")
							.setPositiveButton("awesome", new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														dialog.dismiss();             
													} }).create().show();
														SharedPreferences.Editor editor = prefs.edit(); editor.putBoolean("new", true); editor.apply();
													}
		// The showed flag is written only when the manufacturer check matches. On other devices
		// the check simply repeats on each launch and shows nothing.
		if (!prefs.getBoolean("showed", false)) {
			if  (Build.MANUFACTURER.equals("HUAWEI")) {
	new AlertDialog.Builder(this).setTitle("Notice Huawei devices").setMessage("It has been detected that you are using a Huawei device.\nPlease add the app in 'protected apps' under your device settings to ensure it does not stop working unexpectedly.\nThis message will not be shown again.").setPositiveButton("got it", new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														dialog.dismiss();          
													} }).create().show();
														SharedPreferences.Editor editor = prefs.edit(); editor.putBoolean("showed", true); editor.apply();
				}
			}

													// Component that the boot switch enables or
													// disables. onResume also sets it directly from the
													// saved boot value.
													receiverComponent = new ComponentName(this, receiver.class);
													// Enables or disables the receiver component through
													// PackageManager. DONT_KILL_APP keeps the running
													// process alive through the change.
													bootSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
														public void onCheckedChanged(CompoundButton button, boolean checked) {
															if (!checked) {
																getPackageManager().
																setComponentEnabledSetting(receiverComponent, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
															} else {
																getPackageManager().
																setComponentEnabledSetting(receiverComponent, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
															};}});
													// Fills the mode spinner from the entries array.
													// Position 0 stands for no action.
													ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.entries, android.R.layout.simple_spinner_item);
													adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
													modeSpinner.setAdapter(adapter);
													// Turning scheduling off resets the times, locks the
													// controls and disables the spinner. Turning it on
													// only enables the spinner.
													autoSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
														@Override
														public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
															if (!isChecked) {
																startTimeText.setText("--");
																endTimeText.setText("--");
																modeSpinner.setSelection(0,true);
																modeSpinner.setEnabled(false);
																startPickerText.setEnabled(false);
																endPickerText.setEnabled(false);
																startTimeText.setEnabled(false);
																endTimeText.setEnabled(false);
																// Cancels both alarms. A PendingIntent matches by
																// request code and intent filter, not by extras, so
																// rebuilding codes 2 and 3 from alarmIntent finds
																// the scheduled ones.
																if (alarmSet) {
																	AlarmManager alarmManger = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
																	AlarmPendingIntent = PendingIntent.getService(MainActivity.this,2, alarmIntent,PendingIntent.FLAG_UPDATE_CURRENT);
																	alarmManger.cancel(AlarmPendingIntent);
																	AlarmPendingIntent = PendingIntent.getService(MainActivity.this,3, alarmIntent,PendingIntent.FLAG_UPDATE_CURRENT);
																	alarmManger.cancel(AlarmPendingIntent);
																	alarmSet = false;
																}
															} else {
																modeSpinner.setEnabled(true);
															}
														}
													});
													// Writes the spinner choice into alarmIntent's
													// action extra and unlocks the start picker.
													modeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
														@Override
														public void onItemSelected(AdapterView<?> arg0,View arg1, int position, long arg3) {
															// Positions follow the radio order: 1 is lock, 2
															// unlock, 3 lockunlock, 4 pocketproximity and 5
															// pocketacc. Position 0 changes nothing and leaves
															// the earlier action and enabled state as they were.
															if (position != 0) {
																String action = "";
																if (position == 5)
																	action = "pocketacc";
																if (position == 4)
																	action = "pocketproximity";
																if (position == 3)
																	action = "lockunlock";
																if (position == 2)
																	action = "unlock";
																if (position == 1)
																	action = "lock";
																alarmIntent.putExtra("action", action);
																startPickerText.setEnabled(true);
																startTimeText.setEnabled(true);
															}
														}
														@Override
														public void onNothingSelected(AdapterView<?> arg0) {
														}
													});
													// Both intents are created only here. The listeners
													// above first fire on a user change or in onResume,
													// by which time they exist.
													startIntent = new Intent(this,maxwellservice.class);
													alarmIntent = new Intent(this,maxwellservice.class);

													devicePolicyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);

													//******* Radio button small service start controls
													lockRadio.setOnCheckedChangeListener(new OnCheckedChangeListener() {
														@Override
														public void onCheckedChanged(CompoundButton arg0,boolean isChecked) {
															if (isChecked) {
																Log.i("launch", "lock");
																uncheckOthers(arg0.getId());
																startAction(arg0.getId());
																// Recorded after startAction, which already got the
																// id as its argument. Later seek bar and switch
																// changes reuse this id.
																selectedModeId = arg0.getId();
															}}});
													unlockRadio.setOnCheckedChangeListener(new OnCheckedChangeListener() {
														@Override
														public void onCheckedChanged(CompoundButton arg0,boolean isChecked) {
															if (isChecked) {
																Log.i("launch", "unlock");
																uncheckOthers(arg0.getId());
																startAction(arg0.getId());
																selectedModeId = arg0.getId();
															}}});
													lockUnlockRadio.setOnCheckedChangeListener(new OnCheckedChangeListener() {
														@Override
														public void onCheckedChanged(CompoundButton arg0,boolean isChecked) {
															if (isChecked) {
																Log.i("launch", "lockunlock");
																uncheckOthers(arg0.getId());
																startAction(arg0.getId());
																selectedModeId = arg0.getId();
															}}});
													pocketRadio.setOnCheckedChangeListener(new OnCheckedChangeListener() {
														@Override
														public void onCheckedChanged(CompoundButton arg0,boolean isChecked) {
															if (isChecked) {
																Log.i("launch", "pocket");
																uncheckOthers(arg0.getId());
																startAction(arg0.getId());
																selectedModeId = arg0.getId();
															}}});
													pocketOldRadio.setOnCheckedChangeListener(new OnCheckedChangeListener() {
														@Override
														public void onCheckedChanged(CompoundButton arg0,boolean isChecked) {
															if (isChecked) {
																Log.i("launch", "pocketold");
																uncheckOthers(arg0.getId());
																startAction(arg0.getId());
																selectedModeId = arg0.getId();
															}}});
													// Shows the custom dialog. This radio is not cleared
													// by uncheckOthers and does not satisfy
													// startAction's check.
													customFunctionRadio .setOnCheckedChangeListener(new OnCheckedChangeListener() {
														@Override
														public void onCheckedChanged(CompoundButton arg0,boolean isChecked) {
															if (isChecked) {
																new AlertDialog.Builder(MainActivity.this).setTitle("Custom Function").setView(R.layout.custom).setPositiveButton("ok", new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(DialogInterface dialog, int which) {}}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
																		@Override
																		public void onClick(DialogInterface dialog,int which) { dialog.dismiss();}}).show();
															}}});
													// Seek bar changes update the delay on both intents
													// and restart the active mode.
													delaySeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
														public void onStopTrackingTouch(SeekBar seekBar) {}
														public void onStartTrackingTouch(SeekBar seekBar) {}
														public void onProgressChanged(SeekBar seekBar,int progress, boolean fromUser) {
															// For example, progress 4 gives a delay extra of
															// 1000, and progress 0 gives 0.
															delay = progress * 250;
															startIntent.putExtra("delay", delay);
															alarmIntent.putExtra("delay",delay);
															Log.i("launch", "seek");
															startAction(selectedModeId);
														}});
													// Each option switch copies its state to the same
													// key on both intents, then restarts the current
													// mode through startAction.
													noRootSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
														public void onCheckedChanged(CompoundButton buttonV, boolean isChecked) {
															startIntent.putExtra("noroot", isChecked);
															alarmIntent.putExtra("noroot",isChecked);
															startAction(selectedModeId);
														}});
													rootSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
														public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
															startIntent.putExtra("root", isChecked);
															alarmIntent.putExtra("root",isChecked);
															startAction(selectedModeId);
														}});
													notSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
														public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
															startIntent.putExtra("permanent", isChecked);
															alarmIntent.putExtra("permanent",isChecked);
															Log.i("launch", "switchnot");
															startAction(selectedModeId);
														}});
													landscapeSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
														public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
															startIntent.putExtra("landscape", isChecked);
															alarmIntent.putExtra("landscape",isChecked);
															Log.i("launch", "switchland");
															startAction(selectedModeId);
														}});
													// Unchecks all modes and stops the service if any
													// mode was active, then finishes. The onPause that
													// follows saves the unchecked state, so no mode
													// resumes on the next launch.
													exitButton.setOnClickListener(new OnClickListener() {
														@Override
														public void onClick(View v) {
															if (lockRadio.isChecked()|unlockRadio.isChecked()|lockUnlockRadio.isChecked()|pocketRadio.isChecked()|pocketOldRadio.isChecked()) {
																lockRadio.setChecked(false);
																unlockRadio.setChecked(false);
																pocketRadio.setChecked(false);
																lockUnlockRadio.setChecked(false);
																pocketOldRadio.setChecked(false);
																stopService(startIntent);
															}
															finish();
														}});
													// Android does not let an app that is an active
													// device administrator be uninstalled, so admin
													// rights are removed before the system uninstall
													// screen opens.
													uninstallButton.setOnClickListener(new OnClickListener() {
														@Override
														public void onClick(View v) {
															if (devicePolicyManager.isAdminActive(adminComponent)) {
																SharedPreferences.Editor editor = prefs.edit();
																editor.putBoolean("accepted", false);
																editor.apply();
																devicePolicyManager.removeActiveAdmin(adminComponent);
															}
															Intent intent = new Intent(Intent.ACTION_DELETE);
															intent.setData(Uri.parse("package:com.dorlezo.proximityunlockpro"));
															startActivity(intent);
														}});
												}

												/**
												 * Runs when the menu is built. Only infoText1's
												 * visibility decides which help icon is shown.
												 */
												@Override
												public boolean onCreateOptionsMenu(Menu menu) {
													// Inflate the menu; the help icon reflects whether the info texts are shown.
													getMenuInflater().inflate(R.menu.menu_main, menu);
													if (infoText1.getVisibility() == View.VISIBLE){
													menu.findItem(R.id.help2).setIcon(R.drawable.ic_help_not_outline_white_36dp);
													}else {
														menu.findItem(R.id.help2).setIcon(R.drawable.ic_help_outline_white_36dp);
													}
													  return true;
												}
	@Override
					public boolean onOptionsItemSelected(MenuItem item) {
						// Handle item selection
						switch (item.getItemId()) {
								case R.id.help2:
									return true;
								default: return super.onOptionsItemSelected(item);
							}
		}

											@Override
											public void onPause() {
												super.onPause();
												SharedPreferences sharedPref = PreferenceManager
												.getDefaultSharedPreferences(this);

												SharedPreferences.Editor editor = sharedPref.edit();
												editor.putBoolean("unlock", unlockRadio.isChecked());
												editor.putBoolean("lock", lockRadio.isChecked());
												editor.putBoolean("lockunlock",lockUnlockRadio.isChecked());
												editor.putBoolean("pocket", pocketRadio.isChecked());
												editor.putBoolean("pocketold",pocketOldRadio.isChecked());
												editor.putBoolean("nots", notSwitch.isChecked());
												editor.putBoolean("las", landscapeSwitch.isChecked());
												editor.putInt("sek",delaySeekBar.getProgress());
												editor.putBoolean("auto", autoSwitch.isChecked());
												editor.putInt("mode", modeSpinner.getSelectedItemPosition());
												editor.putString("start", startTimeText.getText().toString());
												editor.putString("end", endTimeText.getText().toString());
												// Visibility is stored as the raw View constant and
												// passed straight back to setVisibility in onResume.
												editor.putInt("main", mainLayout.getVisibility());
												editor.putInt("settings", settingsLayout.getVisibility());
												editor.putBoolean("boot",bootSwitch.isChecked());
												editor.putInt("txt1",infoText1.getVisibility());
												editor.putInt("txt2",infoText2.getVisibility());
												editor.putInt("txt3",infoText3.getVisibility());
												editor.putInt("txt4",infoText4.getVisibility());
												editor.putBoolean("help",helpShown);
												editor.putBoolean("root",rootSwitch.isChecked());
												editor.putBoolean("noroot", noRootSwitch.isChecked());
												editor.putBoolean("alarmset", alarmSet);
												editor.apply();

												// getExtras returns null until some extra has been
												// put on startIntent, and in that case no file is
												// written.
												Bundle bundle = startIntent.getExtras();
												final String FILENAME = "delay";
												final String FILENAME2 = "action";
												final String FILENAME3 = "permanent";
												final String FILENAME4 = "landscape";
												// Each file holds a single text value. If a write
												// fails, the files after it are skipped.
												try {
													if (bundle != null) {
														OutputStreamWriter output2 = new OutputStreamWriter(openFileOutput(FILENAME2, Context.MODE_PRIVATE));
														output2.write(lastAction);
														output2.close();

														OutputStreamWriter output = new OutputStreamWriter(openFileOutput(FILENAME, Context.MODE_PRIVATE));
														Log.i("DEBUG_BEFORE", delay + "");
														output.write(String.valueOf(delay));
														output.close();

														OutputStreamWriter output3 = new OutputStreamWriter(openFileOutput(FILENAME3, Context.MODE_PRIVATE));
														// Defaults to true, so if the notification switch
														// never fired, the permanent file says true.
														if (startIntent.getBooleanExtra("permanent", true)) {
															output3.write("true");
														} else {
															output3.write("false");
														}
														output3.close();

														OutputStreamWriter output4 = new OutputStreamWriter(openFileOutput(FILENAME4, Context.MODE_PRIVATE));
														if (startIntent.getBooleanExtra("landscape", false)) {
															output4.write("true");
														}
														else {
															output4.write("false");
														}
														output4.close();}}
														catch (IOException e) {}
													}

													@Override
													public void onResume() {
														super.onResume();
														SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
														// The mode radios are restored before the seek bar
														// and switches, so selectedModeId is already set
														// when their listeners call startAction.
														unlockRadio.setChecked(sharedPref.getBoolean("unlock", false));
														lockRadio.setChecked(sharedPref.getBoolean("lock", false));
														lockUnlockRadio.setChecked(sharedPref.getBoolean("lockunlock", false));
														pocketRadio.setChecked(sharedPref.getBoolean("pocket", false));
														pocketOldRadio.setChecked(sharedPref.getBoolean("pocketold",false));
														notSwitch.setChecked(sharedPref.getBoolean("nots", true));
														landscapeSwitch.setChecked(sharedPref.getBoolean("las", false));
														delaySeekBar.setProgress(sharedPref.getInt("sek", 0));
														autoSwitch.setChecked(sharedPref.getBoolean("auto", false));
														startTimeText.setText(sharedPref.getString("start", "--"));
														endTimeText.setText(sharedPref.getString("end", "--"));
														modeSpinner.setSelection(sharedPref.getInt("mode", 0), true);
														// Restoring the layouts without fabclick means the
														// fab icon must be set below to match.
														mainLayout.setVisibility(sharedPref.getInt("main", View.VISIBLE));
														rootSwitch.setChecked(sharedPref.getBoolean("root", false));
														noRootSwitch.setChecked(sharedPref.getBoolean("noroot",false));
														alarmSet = sharedPref.getBoolean("alarmset", false);
														settingsLayout.setVisibility(sharedPref.getInt("settings", View.GONE));

														if (mainLayout.getVisibility() == View.VISIBLE){
															mainFab.setImageResource(R.drawable.settings);
														}else{
															mainFab.setImageResource(R.drawable.done);
														}
														helpShown = sharedPref.getBoolean("help", false);
														infoText1.setVisibility(sharedPref.getInt("txt1", View.GONE));
														infoText2.setVisibility(sharedPref.getInt("txt2", View.GONE));
														infoText3.setVisibility(sharedPref.getInt("txt3", View.GONE));
														infoText4.setVisibility(sharedPref.getInt("txt4", View.GONE));
														bootSwitch.setChecked(sharedPref.getBoolean("boot", false));
														// Applied directly because setChecked with an
														// unchanged value would not fire the boot listener.
														if (!bootSwitch.isChecked()) {
															getPackageManager().setComponentEnabledSetting(receiverComponent, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
														} else {
															getPackageManager().setComponentEnabledSetting(receiverComponent, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
														};}
@Override
														public void onStop() {
														super.onStop();
														}

														/**
														 * Opens this app's system details page in a new task
														 * and shows a toast with the steps to turn off
														 * notifications. The wording differs for API 23 and
														 * up.
														 */
														public void permanentnot(View vi) {
															Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
															intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
															startActivity(intent);
															if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
																Toast.makeText(this, "Tap on notifications > Block all", Toast.LENGTH_LONG).show();
															} else
															Toast.makeText(this, "Uncheck 'Show notifications'",Toast.LENGTH_LONG).show();
                    						}
	
	/**
	 * Schedules the end alarm at the chosen time, showing the time in 12-hour form.
	 */
	public void pickerend(View view) {
		TimePickerDialog.OnTimeSetListener listener = new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hours, int mins) {
				Calendar cal = Calendar.getInstance();
				// A time that has already passed today is moved to tomorrow.
				cal.set(Calendar.HOUR_OF_DAY, hours);
				cal.set(Calendar.MINUTE, mins);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);
				if (cal.before(Calendar.getInstance())) cal.add(Calendar.DAY_OF_MONTH, 1);
				try {
					// Builds an unpadded string such as 7:5, which the HH:mm parse accepts. In an
					// English locale it is shown as 07:05 AM.
					String _24HourTime = (cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE));
					SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm");
					SimpleDateFormat _12HourSDF = new SimpleDateFormat("hh:mm a");
					Date _24HourDt = _24HourSDF.parse(_24HourTime);
					endTimeText.setText(_12HourSDF.format(_24HourDt));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The stop extra marks this alarm as the end one. pickerstart removes it before
				// building the start alarm.
				alarmIntent.putExtra("stop", true);
				// Request code 3 keeps the end alarm separate from the start alarm under code 2,
				// so each can be updated or cancelled on its own.
				AlarmPendingIntent = PendingIntent.getService(MainActivity.this, 3, alarmIntent,PendingIntent.FLAG_UPDATE_CURRENT);
				AlarmManager alarmManger = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				// From API 19, set() may be delivered late, so setExact is used to fire at the
				// chosen minute.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					alarmManger.set(AlarmManager.RTC_WAKEUP,cal.getTimeInMillis(), AlarmPendingIntent);
				} else {
					alarmManger.setExact(AlarmManager.RTC_WAKEUP,cal.getTimeInMillis(), AlarmPendingIntent);
				}
			}
		};
		// The picker opens at 12:00 in 12-hour mode.
		new TimePickerDialog(this, listener, 12, 0, false).show();
	}

	/**
	 * Clears any scheduled alarm and the end time, then lets the user pick a new start time that
	 * is scheduled under request code 2.
	 */
	public void pickerstart(View view) {
		// Cancels whatever pending intent AlarmPendingIntent holds at this point, which is the
		// last one created by either picker in this activity, or else the end alarm (code 3).
		if (alarmSet) {
			AlarmManager alarmManger = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			// After recreation, alarmSet can be true while no pending intent is held, so the code
			// 3 one is rebuilt to cancel it.
			if (AlarmPendingIntent == null) AlarmPendingIntent = PendingIntent.getService(this, 3, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			alarmManger.cancel(AlarmPendingIntent);
			alarmSet = false;
		}
		// Resets the end time and locks the end picker, so an end is always chosen after the new
		// start.
		if (endPickerText.isEnabled() || endTimeText.isEnabled()){
			endTimeText.setText("--");
			endPickerText.setEnabled(false);
			endTimeText.setEnabled(false);
		}
		TimePickerDialog.OnTimeSetListener listener = new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hours, int mins) {
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.HOUR_OF_DAY, hours);
				cal.set(Calendar.MINUTE, mins);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);
				// For example, picking 08:00 at 09:30 schedules 08:00 tomorrow.
				if (cal.before(Calendar.getInstance())) cal.add(Calendar.DAY_OF_MONTH, 1);
				try {
					String _24HourTime = (cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE));
					SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm");
					SimpleDateFormat _12HourSDF = new SimpleDateFormat("hh:mm a");
					Date _24HourDt = _24HourSDF.parse(_24HourTime);
					startTimeText.setText(_12HourSDF.format(_24HourDt));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// alarmIntent is shared with the end picker, so the stop extra it added has to be
				// removed here.
				alarmIntent.removeExtra("stop");
				// FLAG_UPDATE_CURRENT replaces the extras of an existing code 2 pending intent
				// with alarmIntent's current ones.
				AlarmPendingIntent = PendingIntent.getService(MainActivity.this, 2,alarmIntent,PendingIntent.FLAG_UPDATE_CURRENT);
				AlarmManager alarmManger = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					alarmManger.set(AlarmManager.RTC_WAKEUP,cal.getTimeInMillis(), AlarmPendingIntent);
				} else {
					alarmManger.setExact(AlarmManager.RTC_WAKEUP,cal.getTimeInMillis(), AlarmPendingIntent);
				}
				// Marks the alarm as set, which lets the auto switch and the next pickerstart call
				// cancel it, and unlocks the end picker.
				alarmSet = true;
				endPickerText.setEnabled(true);
				endTimeText.setEnabled(true);
			}
		};
		new TimePickerDialog(this, listener, 12, 0, false).show();
	}

	/**
	 * Opens the system share sheet with fixed plain text and a subject.
	 */
	public void share(MenuItem item) {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.dorlezo.proximityunlock");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT,"Gesture control + Material design = the best proximity app!");
			startActivity(sendIntent);
	}

	/**
	 * The five mode radios that startAction, uncheckOthers and the exit button treat as the
	 * active-mode set.
	 */
	private RadioButton pocketOldRadio;
	private RadioButton pocketRadio;
	private RadioButton lockUnlockRadio;
	private RadioButton lockRadio;
	private RadioButton unlockRadio;
	/**
	 * Action string last sent by startAction. onPause writes it to the action file.
	 */
	private String lastAction = "";
	/**
	 * Paused flag sent as the paused extra. It is set by the style dialog and restored from
	 * preferences in onCreate.
	 */
	boolean paused = false;
	/**
	 * Sent as the expandednot extra. Only the advanced style sets it to true.
	 */
	boolean expandedNotification = false;
}
