/*
 * Stand-in for the offline speech engine's error (the vendor SDK is not served).
 */
package cn.yunzhisheng.tts.offline.common;

public class USCError {
    public final int code;
    public final String msg;

    public USCError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return code + ": " + msg;
    }
}
