/*
 * Runs a service that listens for "tjdsmart.ToUi" broadcasts and, when the "ToUi_d1" extra
 * contains "FindPhone_Ring", shows a system overlay alert that loops an alarm tone from the assets
 * and vibrates. onCreate registers the receiver, opens the tone asset, subscribes to call-state
 * changes, builds the dialog and starts NotiLService; onDestroy undoes these steps. Dismissing the
 * dialog ends ring and vibration, and its end button asks L4Command.StopAppSet for a result two
 * seconds later, which the next find-phone broadcast checks. Audio focus changes pause, resume or
 * stop playback, and an incoming ringing call dismisses the alert. A separate weather loop posts
 * refresh requests to a handler on the creating thread.
 */
package com.evdeno.smart.service;

import android.app.AlertDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.melroRen.tjdmain.contr.L4Command;
import com.melroRen.tjdmain.ctrls.RefreshWeather;
import com.melroRen.tjdmain.services.NotiLService;

import java.io.IOException;

public class IMainService extends Service
{
	private static final String TAG = "[IMainService]";
	private static final String RINGTONE_NAME = "music/Alarm_Beep_03.ogg";
	/**
	 * With repeat index 0, the vibrator waits 500 ms, vibrates 500 ms and starts the pattern over
	 * until cancel is called.
	 */
	private static final long[] VIBRATE_PATTERN = { 500, 500 };
	private static final int RING_TONE_VOLUMN = 10;
	private static final long DIALOG_TIMEOUT_DURATION = 30000;
		
	private MyServiceBinder mBinder = new MyServiceBinder();
	/**
	 * Holds the instance that onCreate last ran in; weatherHandler and start_NotiLService read it.
	 */
	private static IMainService mContext = null;
	private static boolean mIsMServiceActive = false;

	//findphone
	private boolean isFirstFindPhone=true;
	/**
	 * Set to StopAppSet's result after the end button is pressed; only "OK" lets the next
	 * find-phone ring call ResponseAppSet again, after which it is reset.
	 */
	private String stopret="AreSynchronized";

	private Thread weatherThread = null;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the service, so
	 * RefreshWeather runs there and not on the weather thread.
	 */
	Handler weatherHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 0){
			    new RefreshWeather(mContext).turnON(true);
			}
		}
	};

	// Refreshes the weather now and then every three hours until turned off
	public void loopWeather(boolean isturnon){
		if(isturnon) {
			// Interrupting the old thread wakes its sleep with InterruptedException so it returns,
			// so repeated turn-on calls leave a single loop.
			if(weatherThread != null)
				weatherThread.interrupt();
		    // The first refresh is sent right away; the loop below only sends after each full
		    // wait.
		    Message msg = new Message();
		    msg.what = 0;
			if(weatherHandler != null)
			    weatherHandler.sendMessage(msg);
		    weatherThread = new Thread(new Runnable(){
				@Override
				public void run() {
					// loopWeather interrupts the thread when it stops or replaces the loop; the
					// caught interrupt ends the thread.
					while (weatherThread != null)
					    try {
								// 3 × 60 × 60 × 1000 = 10,800,000 ms, which fits in an int before
								// it is widened to long.
								Thread.sleep(3 * 60 * 60 * 1000);
					    	
					    	Message msg = new Message();
					    	msg.what = 0;
							if(weatherHandler != null)
							    weatherHandler.sendMessage(msg);
						} catch (InterruptedException e) {
							return;
						} 
				}
			});
		    weatherThread.start();
		} else {
			if(weatherThread != null)
				weatherThread.interrupt();
			weatherThread = null;
		}
			
	}
	
	private BroadcastReceiver DataReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			try {
				// The command comes from the "ToUi_d1" extra, not from the intent action, which
				// the filter already fixed to "tjdsmart.ToUi".
				String action = intent.getStringExtra("ToUi_d1");
				if (action == null)
					return;

				if (action != null && action.contains("FindPhone_Ring")) {

					// The first ring after the service starts always calls ResponseAppSet; a later
					// ring calls it again only if StopAppSet returned "OK" in between.
					if(isFirstFindPhone)
					{
						Log.e(TAG, "Start App0:"+ com.melroRen.tjdmain.contr.L4Command.ResponseAppSet());
						isFirstFindPhone=false;
					}
					else if(stopret.equals("OK"))
					{
						Log.e(TAG, "Start App1:"+com.melroRen.tjdmain.contr.L4Command.ResponseAppSet());
						stopret="AreSynchronized";
					}
					
					// The address is non-null, so update_AlertDialog either shows or refreshes the
					// alert, or dismisses it when a call is ringing.
					update_AlertDialog(true, "00:00:00:00:00:00");
					
				}  
			} catch ( ArrayIndexOutOfBoundsException e ) {
				e.printStackTrace();
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	};

	private void initReceiver()
	{
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("tjdsmart.ToUi");
		// From API 33 a flag can be passed, and RECEIVER_NOT_EXPORTED keeps broadcasts from other
		// apps from reaching this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			registerReceiver(DataReceiver, localIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(DataReceiver, localIntentFilter);
	}
	
	private void unReceiver()
	{
		// Swallowing the exception lets onDestroy go on if the receiver is not registered.
		try {
			unregisterReceiver(DataReceiver);
		} catch (Exception e) {
		}
	}
	
	private TelephonyManager mTM = null;
	private MediaPlayer mMediaPlayer = null;
	private Vibrator mVibrator = null;
	private AssetFileDescriptor mRingtoneDescriptor = null;

	AudioManager.OnAudioFocusChangeListener mAudioListener = new AudioManager.OnAudioFocusChangeListener()
	{
		@Override
		public void onAudioFocusChange(int focusChange)
		{
			switch (focusChange)
			{
			case AudioManager.AUDIOFOCUS_GAIN:
				replayRingAndVib();
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			case AudioManager.AUDIOFOCUS_LOSS:
				pauseRingAndVib();
				break;
			// These cases release the player, so a later AUDIOFOCUS_GAIN finds mMediaPlayer null
			// and restarts only the vibration.
			case AudioManager.AUDIOFOCUS_NONE:
			case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
				stopRingAndVib();
				break;
			}
		}
	};
	
	private PhoneStateListener mPhoneStateListener = new PhoneStateListener()
	{
		@Override
		public void onCallStateChanged(int aState, String phoneNumber)
		{
			Log.w(TAG, "PhoneStateListener, new state=" + aState);

			// Dismissing here also stops ring and vibration through the dialog's dismiss listener.
			if (aState == TelephonyManager.CALL_STATE_RINGING
					&& mAlertDialog != null && mAlertDialog.isShowing())
				mAlertDialog.dismiss();

		}
	};

	void init_Alert()
	{
		AssetManager localAssetManager = getAssets();
		try {
			// The descriptor stays open for the service's lifetime and feeds each applyRingAndVib
			// call; it stays null if openFd throws.
			mRingtoneDescriptor = localAssetManager.openFd(RINGTONE_NAME);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		mTM = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		mTM.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		
		init_AlertDialog();
	}

	private void stopRingAndVib()
	{
		// Focus is abandoned before release, and nulling the fields makes a second call do
		// nothing.
		if (mMediaPlayer != null)
		{
			mMediaPlayer.stop();
			AudioManager localAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			localAudioManager.abandonAudioFocus(mAudioListener);
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		if (mVibrator != null)
		{
			mVibrator.cancel();
			mVibrator = null;
		}
	}
	
	/**
	 * Pausing keeps the prepared player so replayRingAndVib can resume it; the vibrator is dropped
	 * and fetched again on replay.
	 */
	private void pauseRingAndVib()
	{
		if (mMediaPlayer != null)
		{
			mMediaPlayer.pause();
		}
		if (mVibrator != null)
		{
			mVibrator.cancel();
			mVibrator = null;
		}
	}

	private void replayRingAndVib()
	{
		if (mMediaPlayer != null)
		{
			mMediaPlayer.start();
		}
		mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		mVibrator.vibrate(VIBRATE_PATTERN, 0);
	}
	
	private void applyRingAndVib(String aDeviceAddress)
	{
		// Stopping first releases any earlier player, so at most one player loops at a time.
		stopRingAndVib();
		mMediaPlayer = new MediaPlayer();
		try
		{
			// Offset and length pick the tone's bytes out of the shared descriptor.
			mMediaPlayer.setDataSource(mRingtoneDescriptor.getFileDescriptor(),
					mRingtoneDescriptor.getStartOffset(),
					mRingtoneDescriptor.getLength());
			mMediaPlayer.setLooping(true);
			AudioManager localAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			// Sets the alarm stream to index 10 outright; flag 0 shows no volume UI.
			localAudioManager.setStreamVolume(AudioManager.STREAM_ALARM,
					RING_TONE_VOLUMN, 0);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
			mMediaPlayer
					.setOnErrorListener(new MediaPlayer.OnErrorListener()
					{
						@Override
						public boolean onError(MediaPlayer mp,
								int what, int extra)
						{
							stopRingAndVib();
							return false;
						}
					});
			mMediaPlayer.prepare();
			// Focus is requested after prepare and before start, so the focus listener reacts only
			// to a ready player.
			localAudioManager.requestAudioFocus(mAudioListener,
					AudioManager.STREAM_ALARM,
					AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
			mMediaPlayer.start();
		} catch (IllegalStateException localIllegalStateException)
		{
			Log.e(TAG, "Media Player IllegalStateException");
			localIllegalStateException.printStackTrace();
		} catch (IOException localIOException)
		{
			Log.e(TAG, "Media Player IOException");
			localIOException.printStackTrace();
		}
		
		// Vibration starts even when the player setup threw.
		mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		mVibrator.vibrate(VIBRATE_PATTERN, 0);
	}

	private AlertDialog mAlertDialog = null;
	private View mContentView = null;
	private TextView mDeviceNameView = null;
	private TextView mDeviceStatusView = null;
	private String mDeviceAddress;

	private void init_AlertDialog()
	{
		mContentView = LayoutInflater.from(this).inflate(
				com.evdeno.smart.R.layout.alert_dialog_text_view, null);
		mDeviceNameView = (TextView) mContentView
				.findViewById(com.evdeno.smart.R.id.device_name);
		mDeviceStatusView = (TextView) mContentView
				.findViewById(com.evdeno.smart.R.id.device_status);
		DialogInterface.OnClickListener localOnClickListener = new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog,
					int which)
			{
				switch (which)
				{
				default:
					if ((mAlertDialog != null) && (mAlertDialog.isShowing()))
					{
						// StopAppSet runs 2000 ms later on mHandler's thread, and its result goes
						// to stopret for the next ring.
						mHandler.postDelayed(new Runnable()
							{

								@Override
								public void run() {
									stopret=com.melroRen.tjdmain.contr.L4Command.StopAppSet();
									Log.e(TAG, "Stop App:"+stopret);
									
								}}
								,2000);
						
						// Dismiss fires the dismiss listener, which stops ring and vibration.
						mAlertDialog.dismiss();
					}
					mDeviceAddress = null;
				}
			}
		};

		// Not cancelable, so back and outside taps leave the alert up; only the end button, a call
		// or the service closes it.
		mAlertDialog = new AlertDialog.Builder(this)
		.setTitle(com.evdeno.smart.R.string.strId_Find_Alert).setCancelable(false)
		.setView(mContentView)
		.setNegativeButton(com.evdeno.smart.R.string.strId_Find_End, localOnClickListener)
		.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				stopRingAndVib();
			}
		})
		.setOnKeyListener(new AlertDialog.OnKeyListener()
		{
			public boolean onKey(DialogInterface dialog,
					int keyCode, KeyEvent event)
			{
				// Returning true consumes the volume keys, so they cannot turn the alarm down
				// while the alert shows.
				return (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
						|| (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP);
			}
		}).create();
		// A service has no activity window, so the dialog uses an overlay window type:
		// APPLICATION_OVERLAY from API 26, the older system type before that.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
			mAlertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
		else
			mAlertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
		// These flags let the alert turn the screen on, keep it on and show above the lock screen.
		mAlertDialog.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
	}

	/**
	 * Returns true only when the alert is shown or refreshed and the ring is started.
	 */
	private boolean update_AlertDialog(boolean aShowUp, String aDeviceAddress)
	{
		
		boolean isInCalling = false;
		// Only CALL_STATE_RINGING blocks the alert; during an off-hook call isInCalling stays
		// false and the alert still shows.
		if (mTM.getCallState() == TelephonyManager.CALL_STATE_RINGING)
			isInCalling = true;
		else
			isInCalling = false;

		Log.w(TAG, "updateDialog isInCalling=" + isInCalling);
		mDeviceAddress = aDeviceAddress;
		// A null address means "hide": the alert is closed and false is returned.
		if (mDeviceAddress == null)
		{
			if (mAlertDialog.isShowing())
			{
				mAlertDialog.dismiss();
			}
			return false;
		} 
		else if (mAlertDialog.isShowing() && !isInCalling)
		{
			// Already showing: the texts are reset and applyRingAndVib restarts the tone from the
			// start.
			mDeviceNameView.setText(" ");
			mDeviceStatusView.setText(com.evdeno.smart.R.string.strId_Find_phone);
			if (mDeviceAddress != null)
			{
				applyRingAndVib(mDeviceAddress);
			}
			return true;
		}
		else if (aShowUp && !isInCalling)
		{
			// Shown before ringing starts, so the alert is up before the tone plays.
			mAlertDialog.show();
			mDeviceNameView.setText(" ");
			mDeviceStatusView.setText(com.evdeno.smart.R.string.strId_Find_phone);
			if (mDeviceAddress != null)
			{
				applyRingAndVib(mDeviceAddress);
			}
			return true;
		}
		else
		{
			// Reached when a call is ringing, or when aShowUp is false and the alert is hidden.
			if (mAlertDialog.isShowing())
			{
				mAlertDialog.dismiss();
			}
		}
		return false;
	}
	
	Handler mHandler = new Handler();
	
	public void onCreate()
	{
		super.onCreate();
		Log.w(TAG, "onCreate() MainService" );
		// mContext must be set before start_NotiLService, which builds its intent from it.
		mContext = this;
		mIsMServiceActive = true;
		
		initReceiver();

		init_Alert();

		start_NotiLService();
	}

	public void onDestroy()
	{
		super.onDestroy();
		Log.w(TAG, "onDestroy() MainService" );
		unReceiver();
		loopWeather(false);
		// Stops call-state updates so the listener no longer touches the dialog after destruction.
		mTM.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
		// The find-phone alert, its ring and its vibration end with the service.
		mAlertDialog.dismiss();
		stopRingAndVib();
		try {
			// Null when openFd failed in init_Alert.
			if (mRingtoneDescriptor != null)
				mRingtoneDescriptor.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public IBinder onBind(Intent intent)
	{
		return mBinder;
	}

	/**
	 * Lets in-process clients that bind get this service instance directly.
	 */
	public class MyServiceBinder extends Binder
	{
		public IMainService getService()
		{
			return IMainService.this;
		}
	}

	private ServiceConnection conn_toNotiLService = new ServiceConnection() {

		public void onServiceConnected(ComponentName className, IBinder service) {
			// Unbinds as soon as the connection is made, so a binding through this connection
			// lasts only until it connects.
			unbindService(conn_toNotiLService);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};
	public void start_NotiLService() {
		Log.i(TAG, "startNotificationService()");
		// Starts NotiLService as a plain started service, so it keeps running apart from this
		// service's bindings.
		mContext.startService(new Intent(IMainService.mContext, NotiLService.class));
	}

	public void stop_NotiLService() {
		Log.i(TAG, "stopNotificationService()");
	}

}
