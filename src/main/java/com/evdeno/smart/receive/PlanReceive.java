/*
 * Starts PlanService whenever this receiver gets a broadcast, using ContextCompat so the start is
 * a foreground start on API 26 and later.
 */
package com.evdeno.smart.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

import com.evdeno.smart.service.PlanService;

public class PlanReceive  extends BroadcastReceiver {

	public void onReceive(Context context, Intent intent) {
	    Intent it = new Intent(context , PlanService.class);
	    ContextCompat.startForegroundService(context, it);
	}
}
