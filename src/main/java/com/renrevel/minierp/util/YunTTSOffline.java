/*
 * Wraps an offline text-to-speech player from the cn.yunzhisheng library so text can be spoken and
 * stopped. All state is static: the constructor stores the context and builds one shared player,
 * whose listener logs events and clears the playing flag when playback ends or fails. TTSPlay
 * switches between speaking and stopping based on that flag, TTSStop stops only while playing, and
 * TTSRelease frees the player.
 */
package com.renrevel.minierp.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.yunzhisheng.tts.offline.TTSPlayerListener;
import cn.yunzhisheng.tts.offline.basic.ITTSControl;
import cn.yunzhisheng.tts.offline.basic.TTSFactory;
import cn.yunzhisheng.tts.offline.common.USCError;

public class YunTTSOffline {

    public static final int ASR_ONLINE_TYPE = 0;
    public static final int ASR_OFFLINE_TYPE = 1;
    public static final int WAKEUP_OFFLINE_TYPE = 2;
    public static final int TTS_OFFLINE_TYPE = 3;

    /**
     * Shared by every instance; each new YunTTSOffline replaces it, and the player, for all of
     * them.
     */
    private static Context context;

    /**
     * True from a play call until its end, error or stop; TTSPlay reads it to choose between play
     * and stop.
     */
    private static boolean TTS_PLAY_FLAGE;

    private int AsrType = 0;

    public static final String appKey = "YOUR_APP_KEY";
    public static final String secret = "YOUR_APP_SECRET";

    private static ITTSControl mTTSPlayer;

    public YunTTSOffline(Context appContext){
        context = appContext;
        initTts();
    }

    /**
     * Needs context to be set first, as the constructor does; a direct call before any
     * construction hands a null context to the factory.
     */
    public static void initTts() {
        mTTSPlayer = TTSFactory.createTTSControl(context, appKey);
        mTTSPlayer.setTTSListener(new TTSPlayerListener() {
            @Override
            public void onPlayEnd() {
                log_i("onPlayEnd");
                setTTSButtonReady();
            }
            @Override
            public void onPlayBegin() {
                log_i("onPlayBegin");
            }
            @Override
            public void onInitFinish() {
                log_i("onInitFinish");
            }
            @Override
            public void onError(USCError error) {
                log_i("onError");
                toastMessage(error.toString());
                // The error is shown as a toast and the flag is reset, so the next TTSPlay starts
                // speaking again.
                setTTSButtonReady();

            }
            @Override
            public void onCancel() {
                log_i("onCancel");
            }
            @Override
            public void onBuffer() {
                log_i("onBuffer");
            }
        });
        mTTSPlayer.init();
    }
    public void TTSPlay(String textString) {
        // A second call while speaking stops playback instead of starting the new text.
        if (!TTS_PLAY_FLAGE) {

            mTTSPlayer.play(textString);
            setTTSButtonStop();
        } else {
            mTTSPlayer.stop();
            setTTSButtonReady();
        }
    }

    public void TTSStop(){
        if(TTS_PLAY_FLAGE) {
            // The flag is cleared before stop, so the next TTSPlay plays instead of stopping.
            TTS_PLAY_FLAGE = false;
            mTTSPlayer.stop();
        }
    }

    private static void setTTSButtonStop() {
        TTS_PLAY_FLAGE = true;
    }

    private static void setTTSButtonReady() {

        TTS_PLAY_FLAGE = false;
    }

    private static void toastMessage(String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }
    public void TTSRelease(){
        if(mTTSPlayer != null){
            mTTSPlayer.release();
        }
    }

    private static void log_i(String str) {
        Log.i("demo", str);
    }
}
