/*
 * Checks the app's runtime, notification-posting, notification-listener, overlay and location
 * permissions, and sends the user to the matching system settings screens. The checks read
 * AppOpsManager (by reflection), the enabled_notification_listeners secure setting, PackageManager
 * and LocationManager. The two onResume prompt methods pair a check with a static one-shot flag,
 * so each dialog shows at most once while the class stays loaded. Every prompt is a
 * Vw_Dialog_MakeSure whose OK callback starts a settings Intent. All members are static, so the
 * flags and the pms list are shared by all callers with no locking.
 */
package com.evdeno.smart.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.evdeno.smart.MainActivity;
import com.evdeno.smart.R;
import com.evdeno.smart.views.Vw_Dialog_MakeSure;
import com.melroRen.tjdmain.services.NotiLService;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class PermissionUtil {
    private static final String TAG = "PermissionUtil";
    /**
     * Name of the static AppOpsManager field read by reflection in isNotificationEnabled; its int
     * value is the op code passed to checkOpNoThrow.
     */
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    /**
     * Name of the AppOpsManager method looked up by reflection with the signature (int, int,
     * String).
     */
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    /**
     * Settings action started directly to open the system notification-listener access screen.
     */
    private static final String ACTION_NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
    /**
     * Settings.Secure key whose value is a colon-separated list of flattened ComponentNames of
     * enabled notification listeners; every listener check below reads it.
     */
    private static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";
    // 判断是否打开了通知监听权限
    static boolean isEnabledNLS;
    /**
     * One-shot flag set once onResume_Ask_BTNotiPermission has shown its dialog; nothing here
     * clears it, so later calls skip the prompt while the class stays loaded.
     */
    static boolean isEnabledNLSF;
    /**
     * Holds the result of the last overlay check done by the overlay prompt.
     */
    static boolean isEnabledXF;
    /**
     * One-shot flag for the overlay prompt, set after its dialog is shown and never cleared here.
     */
    static boolean isEnabledXFC;
    /**
     * Reports whether the app may post notifications by calling checkOpNoThrow reflectively with
     * the op code from OP_POST_NOTIFICATION, the app's uid and its package. Each of the five
     * listed reflection failures is printed and yields false; other runtime exceptions are not
     * caught here.
     */
    @SuppressLint("NewApi")
    public static boolean isNotificationEnabled(Context context) {
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            // The method and field are reached by name at run time rather than compiled against,
            // which is why each lookup can fail with a checked exception.
            Class appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW,Integer.TYPE,Integer.TYPE, String.class);// 获得公开方法
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
            // The field is static, so the object passed to get is ignored; unboxing yields the op
            // code.
            int value = (Integer)opPostNotificationValue.get(Integer.class);
            // Only MODE_ALLOWED counts as enabled; any other mode returns false.
            return ((Integer)checkOpNoThrowMethod.invoke(mAppOps,value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 检测悬浮窗权限是否开启
     *
     * @param context
     * @return
     */
    public static boolean getAppOps(Context context) {
        // Calls AppOpsManager.checkOp reflectively with the fixed op code 24, the calling uid and
        // this package, and treats only MODE_ALLOWED as granted. Any exception thrown in the block
        // is swallowed and reported as false.
        try {
            Object appOps = context.getSystemService(Context.APP_OPS_SERVICE);
            if (appOps == null) {
                return false;
            }
            Class appOpsClass = appOps.getClass();
            Class[] paramTypes = new Class[3];
            paramTypes[0] = Integer.TYPE;
            paramTypes[1] = Integer.TYPE;
            paramTypes[2] = String.class;
            Method method = appOpsClass.getMethod("checkOp", paramTypes);
            if (method == null) {
                return false;
            }
            Object[] args = new Object[3];
            args[0] = Integer.valueOf(24);
            // Outside an incoming Binder call, getCallingUid returns this process's own uid.
            args[1] = Integer.valueOf(Binder.getCallingUid());
            args[2] = context.getPackageName();
            int mode = ((Integer) method.invoke(appOps, args)).intValue();
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception ex) {
        }
        return false;
    }
    /**
     * 检查是否授予了权限，在 Android 4.4 及以上未授予时弹窗引导用户到应用设置界面
     */
    public static boolean isPermissionRequested (final Context context, String permission,String Str) {
        // Below KitKat no check is made and the method reports true.
        boolean isVersionCodeKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        if (isVersionCodeKitKat) {
            PackageManager pm = context.getPackageManager();
            // The check uses the hard-coded package name rather than context.getPackageName(), so
            // it reflects this app only while the two match.
            if (pm.checkPermission(permission, "com.evdeno.smart") != PackageManager.PERMISSION_GRANTED) {
                final Vw_Dialog_MakeSure makeSure = new  Vw_Dialog_MakeSure(context, R.string.Str_NUll, Str);
                makeSure.setOnOKClickListener(new Vw_Dialog_MakeSure.OnOKClickListener() {
                    @Override
                    public void click() {
                        getAppDetailSettingIntent(context);
                    }
                });
                makeSure.show();
                // Returns false at once; the dialog and any settings visit happen later, so the
                // caller learns the outcome only by checking again.
                return false;
            }
        }
        return true;
    }
    /**
     * 跳转到该应用的设置界面
     */
    public static void getAppDetailSettingIntent(Context context) {
        Intent localIntent = new Intent();
        // NEW_TASK lets a non-Activity context start the screen; starting an activity from such a
        // context without it throws.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
		// The package: URI makes the app-details screen open on this app.
		Uri uri = Uri.fromParts("package", context.getPackageName(), null);
		localIntent.setData(uri);
	    context.startActivity(localIntent);
    }

    /**
     * 关键-通知获取权限
     *
     */
    @SuppressLint("WrongConstant")
    public static void SetOn_NotiLisenner(Context context) {
        //是否开启监听
        String strListener = Settings.Secure.getString(context.getContentResolver(), ENABLED_NOTIFICATION_LISTENERS);
        Log.i(TAG, "strListener = " + strListener);
        // Only when the exact flattened NotiLService name is in the list does it disable and then
        // re-enable the component; the ENABLED call must come last so the service ends enabled,
        // and DONT_KILL_APP keeps the process running through both changes.
        if (strListener != null && strListener.contains("com.evdeno.smart/com.melroRen.tjdmain.services.NotiLService")) {
            ComponentName thisComp = new ComponentName(context, NotiLService.class);
            PackageManager pm = context.getPackageManager();
            pm.setComponentEnabledSetting(thisComp, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            pm.setComponentEnabledSetting(thisComp, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            Log.i(TAG, "setComponentEnabledSetting");
        }
    }

    /**
     * 关键-通知获取权限
     *
     */
    public static void SetEn_NotificationListenerService(Context context) {
        // Unlike SetOn_NotiLisenner, toggles the component with no check, disabling first and
        // enabling last so it is left enabled.
        PackageManager pm = context.getPackageManager();
        ComponentName thisComp = new ComponentName(context, NotiLService.class);
        pm.setComponentEnabledSetting(thisComp, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(thisComp, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * 判断当前应用程序是否有通知监听的权限
     * @param context
     * @return
     */
    public static boolean isNotificationListenerServiceEnabled(Context context) {
        //是否开启监听
        String strListener = Settings.Secure.getString(context.getContentResolver(), ENABLED_NOTIFICATION_LISTENERS);
        Log.i(TAG, "strListener = " + strListener);
        // Substring test against the flattened component name: true only when the setting exists
        // and contains it; a missing setting or a list of other listeners gives false.
        if (strListener != null && strListener.contains("com.evdeno.smart/com.melroRen.tjdmain.services.NotiLService")) {
            return true;
        }

        return false;
    }
  /*
   * 未开启通知监听时跳转到设置界面，并重新启用监听服务
   */
  public static void DirectOpen_BTNotiPermission(Activity iActivity)
   {
        // Settings opens whenever the listener is off. The toggle after the if block runs in every
        // case.
        if(!isNotificationListenerServiceEnabled(iActivity))
        {
            // Started from the Activity itself, so no NEW_TASK flag is needed.
            iActivity.startActivity(new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS));
        }
        //关键-通知获取权限
        SetEn_NotificationListenerService(iActivity);
    }
    /**
     * 是否开启通知监听权限
     *
     * @param pContext
     * @return
     */
    private static boolean isEnabled(Context pContext) {
        // Splits the setting on ':' and unflattens each entry; any parsable component whose
        // package equals this app's counts, not only NotiLService. Example with package p:
        // "q/q.A:p/p.B" matches on the second entry. An empty or null setting, or entries that
        // fail to unflatten, give false.
        String pkgName = pContext.getPackageName();
        final String flat = Settings.Secure.getString(pContext.getContentResolver(), ENABLED_NOTIFICATION_LISTENERS);
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static boolean isEnabledT (Context pContext) {
        // Same package-level match as isEnabled; this is the one onResume_Ask_BTNotiPermission
        // uses.
        String pkgName = pContext.getPackageName();
        final String flat = Settings.Secure.getString(pContext.getContentResolver(), ENABLED_NOTIFICATION_LISTENERS);
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * 弹出Dialog询问用户是否开启监听权限
     *
     * @param iActivity 上下文
     */
    public static void onResume_Ask_BTNotiPermission(final Activity iActivity) {
        // 如果当前开启了通知权限，则执行以下代码
        if (isNotificationEnabled(iActivity)) {
            // Runs only when posting notifications is allowed; the current listener state is then
            // kept in the shared isEnabledNLS field.
            isEnabledNLS = isEnabledT(iActivity);
            // 如果没有开启通知监听权限，则执行以下代码
            // 只在第一次弹出Dialog提醒用户，之后无论有没有开启权限，都不再提醒用户
            if (!isEnabledNLS &&
                    !isEnabledNLSF) {
                // Example: the first call with the listener off shows this dialog and sets
                // isEnabledNLSF; a later call with the listener still off shows nothing.
                final Vw_Dialog_MakeSure dialog = new  Vw_Dialog_MakeSure(iActivity, R.string.Str_NUll,iActivity.getResources().getString(R.string.strId_tongzhi));
                dialog.setOnOKClickListener(new  Vw_Dialog_MakeSure.OnOKClickListener() {
					@Override
					public void click() {
						iActivity.startActivity(new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS));
					}
				});
			    dialog.show();
			    // Set as soon as the dialog is shown, whether or not the user presses OK.
			    isEnabledNLSF = true;
			}
        }
    }
    /**
     * 弹出Dialog询问用户是否开启悬浮窗权限
     *
     * @param iActivity 上下文
     */
    public static void TJD_onResume_XFC_BTNotiPermission(final Activity iActivity) {
        // 如果当前没有开启悬浮窗权限，则执行以下代码
        if (!getAppOps(iActivity)) {
            // The prompt below depends on both fields, and isEnabledXFC limits it to one showing
            // while the class stays loaded.
            isEnabledXF = getAppOps(iActivity);
            // 如果没有开启悬浮窗权限，则执行以下代码
            // 只在第一次弹出Dialog提醒用户，之后无论有没有开启权限，都不再提醒用户
            if (!isEnabledXF &&
                    !isEnabledXFC) {
                final Vw_Dialog_MakeSure dialog = new  Vw_Dialog_MakeSure(iActivity, R.string.Str_NUll,iActivity.getResources().getString(R.string.strId_xuanfu));
                dialog.setOnOKClickListener(new  Vw_Dialog_MakeSure.OnOKClickListener() {
					@Override
					public void click() {
						Intent localIntent = new Intent();
						localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// The overlay-permission settings action exists only from Android M on, so
						// older versions open the app-details page; both are aimed at this package
						// through the package: URI.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
							localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
						} else {
							localIntent.setAction("android.settings.action.MANAGE_OVERLAY_PERMISSION");
						}
						Uri uri = Uri.fromParts("package", iActivity.getPackageName(), null);
						localIntent.setData(uri);
						iActivity.startActivity(localIntent);
					}
				});
			    dialog.show();
			    // Set when the dialog is shown, regardless of the user's choice.
			    isEnabledXFC = true;
			}
        }
    }

    /**
     * Posts one ongoing notification titled with the given text that opens MainActivity when
     * tapped.
     */
    public static void Notification(Context context, String title) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification;
        // From O on a channel is required; its id "chat" is fixed while its visible name is the
        // title argument.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("chat", title,
                    NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
            notification = new Notification.Builder(context).setChannelId("chat").setContentTitle(title)
                    .setSmallIcon(R.mipmap.ic_launcher).build();
            // FLAG_ONGOING_EVENT keeps the user from dismissing it; the pre-O branch sets it
            // through setOngoing and again directly.
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
        } else {
            notification = new NotificationCompat.Builder(context)
                    .setContentTitle(title)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setOngoing(true)
                    .build();
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
        }

        // Request code 100 with FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent
        // before creating a new one.
        notification.contentIntent = PendingIntent.getActivity(
                context,
                100,
                new Intent(context, MainActivity.class),
                PendingIntent.FLAG_CANCEL_CURRENT);
        // Fixed id 0, so each call replaces the notification from the previous call instead of
        // adding another.
        notificationManager.notify(0, notification);
    }


    static public  void OPenGps(final Context context)
    {

        // Shows the prompt without checking the current state; isOPen is the separate check. OK
        // opens the system location-source settings.
        final Vw_Dialog_MakeSure dialog = new  Vw_Dialog_MakeSure(context, R.string.Str_NUll,context.getResources().getString(R.string.strId_location_permission));
		dialog.setOnOKClickListener(new  Vw_Dialog_MakeSure.OnOKClickListener() {
			@Override
			public void click() {
            Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
			context.startActivity(intent);
			}
		});
		dialog.show();

    }
    static public final boolean isOPen(final Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Location counts as on when either the GPS or the network provider is enabled; only both
        // off gives false.
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }
        return false;
    }
    /**
     * Runtime permissions that checkPermissions asks for together in one system request when any
     * are missing.
     */
    static String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.READ_SMS,
            Manifest.permission.RECEIVE_SMS
    };
    /**
     * Scratch list shared across calls; checkPermissions clears it first, so it holds only the
     * missing permissions found by the latest call.
     */
    static ArrayList<String> pms = new ArrayList<String>();
    /**
     * Request code the Activity gets back in onRequestPermissionsResult for this batch.
     */
    private static final int MY_PERMISSIONS_REQUEST_CODE = 10;
//请求权限

    public static void checkPermissions(Activity activity) {
        // Before Android M permissions are granted at install, so nothing is requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        pms.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, permissions[i]) !=
                    PackageManager.PERMISSION_GRANTED) {
                pms.add(permissions[i]);
            }
        }
        // Example: if only CAMERA and READ_SMS are missing, one request for those two is made;
        // with none missing no request is made.
        if (pms.size() > 0) {
            ActivityCompat.requestPermissions(activity, pms.toArray(new String[pms.size()]), MY_PERMISSIONS_REQUEST_CODE);
        }
    }
}
