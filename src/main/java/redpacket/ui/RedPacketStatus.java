package redpacket.ui;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 红包打开状态存储类
 */
public abstract class RedPacketStatus {
    /**
     * Keys are KEY_PREFIX + envelopeId in a private prefs file. A null id gives the key
     * "red_packet_null".
     */
    private static final String PREFS_NAME = "red_packet_status";
    private static final String KEY_PREFIX = "red_packet_";

    /**
     * 获取 SharedPreferences 实例
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 检查红包是否已打开
     * @param context 上下文
     * @param envelopeId 红包ID
     * @return true 已打开，false 未打开
     */
    public static boolean isOpened(Context context, String envelopeId) {
        SharedPreferences prefs = getPrefs(context);
        // An id that was never stored reads as not opened.
        return prefs.getBoolean(KEY_PREFIX + envelopeId, false);
    }

    /**
     * 设置红包打开状态
     * @param context 上下文
     * @param envelopeId 红包ID
     * @param opened true 已打开，false 未打开
     */
    public static void setOpened(Context context, String envelopeId, boolean opened) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_PREFIX + envelopeId, opened);
        // apply writes to disk asynchronously. An isOpened call right after still sees the new
        // value from memory.
        editor.apply();
    }
}
