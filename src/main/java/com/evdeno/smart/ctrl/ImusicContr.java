/*
 * Drives the phone's media player from the watch's music keys by dispatching media key events
 * through the AudioManager to the active media session. One lazily created instance is shared.
 */
package com.evdeno.smart.ctrl;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

/**
 * 手表音乐键控制手机播放器：播放/暂停、上一首、下一首（发媒体按键给当前的媒体会话）
 */
public class ImusicContr {

    private static ImusicContr mImusicContr;
    private AudioManager mAudioManager;

    private ImusicContr(Context context) {
        // Using the application context keeps the shared instance from holding on to whichever
        // activity first asked for it.
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static ImusicContr getInstance(Context context) {
        if (mImusicContr == null) {
            mImusicContr = new ImusicContr(context);
        }
        return mImusicContr;
    }

    /** 播放/暂停 */
    public void Contrmusic() {
        sendKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
    }

    /** 上一首 */
    public void LastMusic() {
        sendKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
    }

    /** 下一首 */
    public void NextMusic() {
        sendKey(KeyEvent.KEYCODE_MEDIA_NEXT);
    }

    private void sendKey(int keyCode) {
        // A down event and then an up event are sent, so the pair reads as one complete key press.
        mAudioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        mAudioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }
}
