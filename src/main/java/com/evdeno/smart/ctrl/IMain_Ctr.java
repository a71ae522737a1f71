/*
 * Lazily creates one process-wide holder that binds to IMainService and stores the service object
 * in mIMainService. SetApplication must run before IMainService_Init, which binds through that
 * application. IMainService_bind binds through an activity instead. Both use the same
 * ServiceConnection, so mIMainService stays null until the connection callback runs, and it is
 * cleared again on disconnect.
 */
package com.evdeno.smart.ctrl;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evdeno.smart.service.IMainService;

//全局控制类，负责与 IMainService 的绑定
public class IMain_Ctr {
    private final static String TAG = "IMain_Ctr";
    /**
     * This field is static, so SetApplication, although an instance method, changes a value that
     * every caller shares.
     */
    public static Application mApp = null; //绑定服务时使用的application

    IMain_Ctr() {
        Init_Default();
    }

    public static IMain_Ctr me_Ins = null;

    /**
     * Creates the instance on the first call and returns the same one afterwards. getMe behaves
     * identically.
     */
    public static IMain_Ctr getInstance() {
        if (me_Ins == null) {
            me_Ins = new IMain_Ctr();
        }
        return me_Ins;
    }

    public static IMain_Ctr getMe() {
        if (me_Ins == null) {
            me_Ins = new IMain_Ctr();
        }
        return me_Ins;
    }


    public void SetApplication(Application mApp) {
        IMain_Ctr.mApp = mApp;
    }

    public IMainService mIMainService;


    /**
     * 通过application绑定服务，服务不存在时自动创建
     */
    public void IMainService_Init() {
        Intent xIntent = new Intent(mApp, IMainService.class);
        // BIND_AUTO_CREATE starts the service if it is not running. Binding completes
        // asynchronously, so mIMainService is still null when this method returns.
        mApp.bindService(xIntent, Connection, Context.BIND_AUTO_CREATE);
    }
    public void IMainService_bind(Activity context) {
        Intent xIntent = new Intent(context, IMainService.class);
        context.bindService(xIntent, Connection, Context.BIND_AUTO_CREATE);
    }

    private ServiceConnection Connection = new ServiceConnection() {

        public void onServiceDisconnected(ComponentName name) {
            // Android calls this when the service's process is lost, not on a normal unbind.
            mIMainService = null;
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast requires IMainService to return its MyServiceBinder from binding.
            mIMainService = ((IMainService.MyServiceBinder) service).getService();
        }
    };

    private void Init_Default() {


    }
}
