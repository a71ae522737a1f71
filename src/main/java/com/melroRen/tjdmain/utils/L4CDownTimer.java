/*
 * Subclass of CDownTimer that adds nothing, handing the total duration and tick interval to its
 * constructor.
 */
package com.melroRen.tjdmain.utils;

import com.evdeno.comm.utils.CDownTimer;

public class L4CDownTimer extends CDownTimer {

    public L4CDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
