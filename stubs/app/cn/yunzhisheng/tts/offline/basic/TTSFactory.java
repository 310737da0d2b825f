/*
 * Stand-in for the offline speech engine (the vendor SDK, with its native libraries and voice
 * models, is not served). It speaks nothing: it only calls its listener back as the engine
 * does (init finished, play begins and ends, cancel on stop).
 */
package cn.yunzhisheng.tts.offline.basic;

import android.content.Context;

import cn.yunzhisheng.tts.offline.TTSPlayerListener;

public class TTSFactory {

    public static ITTSControl createTTSControl(Context context, String appKey) {
        return new ITTSControl() {
            private TTSPlayerListener listener;

            @Override
            public void setTTSListener(TTSPlayerListener l) {
                listener = l;
            }

            @Override
            public void init() {
                if (listener != null) listener.onInitFinish();
            }

            // The text is ignored and begin, buffer and end fire at once on the calling thread
            // before play returns, unlike the engine, which speaks over time.
            @Override
            public void play(String text) {
                if (listener != null) {
                    listener.onPlayBegin();
                    listener.onBuffer();
                }
                if (listener != null) listener.onPlayEnd();
            }

            @Override
            public void stop() {
                if (listener != null) listener.onCancel();
            }

            @Override
            public void release() {
                listener = null;
            }
        };
    }
}
