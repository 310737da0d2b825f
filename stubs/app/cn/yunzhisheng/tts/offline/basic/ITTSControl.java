/*
 * Stand-in for the offline speech engine's control (the vendor SDK is not served).
 */
package cn.yunzhisheng.tts.offline.basic;

import cn.yunzhisheng.tts.offline.TTSPlayerListener;

public interface ITTSControl {
    void setTTSListener(TTSPlayerListener listener);

    void init();

    void play(String text);

    void stop();

    void release();
}
