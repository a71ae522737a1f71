package com.evdeno.smart;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

import com.evdeno.smart.ctrl.IMain_Ctr;
import com.evdeno.smart.service.PlanService;
import com.melroRen.tjdmain.L4M;

import java.util.LinkedList;
import java.util.List;

/**
 * The application: starts the watch layer, gives IMain_Ctr the context it binds IMainService
 * with, starts the plan reminders, and keeps the open screens and whether one is shown.
 */
public class Applct extends Application {
    private static Applct instance;
    private List<Activity> activityList = new LinkedList<Activity>();
    private boolean isShow;

    public static Applct getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        L4M.InitData(this);
        IMain_Ctr.getMe().SetApplication(this);
        ContextCompat.startForegroundService(this, new Intent(this, PlanService.class));
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
