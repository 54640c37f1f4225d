package com.welrarex.core.util;

import android.net.TrafficStats;
import android.os.SystemClock;

public class NetSpeedUtil {
    private static long lastBytes = -1;
    private static long lastTime;

    /**
     * Download speed of the uid in kB/s since the previous call (0 on the first call, or when the
     * system keeps no count for the uid).
     */
    public static synchronized float getNetSpeed(int uid) {
        long bytes = TrafficStats.getUidRxBytes(uid);
        long now = SystemClock.elapsedRealtime();
        float speed = 0;
        if (bytes != TrafficStats.UNSUPPORTED && lastBytes >= 0 && now > lastTime) {
            speed = (bytes - lastBytes) * 1000f / 1024f / (now - lastTime);
        }
        lastBytes = bytes == TrafficStats.UNSUPPORTED ? -1 : bytes;
        lastTime = now;
        return Math.round(Math.max(speed, 0) * 10) / 10f;
    }
}
