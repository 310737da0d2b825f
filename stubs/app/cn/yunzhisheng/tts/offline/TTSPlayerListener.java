/*
 * Stand-in for the offline speech engine's listener (the vendor SDK is not served): the events
 * that util/YunTTSOffline.java handles.
 */
package cn.yunzhisheng.tts.offline;

import cn.yunzhisheng.tts.offline.common.USCError;

public interface TTSPlayerListener {
    void onPlayEnd();

    void onPlayBegin();

    void onInitFinish();

    void onError(USCError error);

    void onCancel();

    void onBuffer();
}
