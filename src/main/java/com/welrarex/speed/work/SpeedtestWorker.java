package com.welrarex.speed.work;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Measures the line to a gateway on its own thread: the TCP connect time as ping
 * ({@link #onIPInfoUpdate}, in ms), then for {@link #DURATION_MS} reads what the gateway sends and
 * reports the download rate in Mbps with the progress 0..1 ({@link #onDownloadUpdate}), then
 * {@link #onEnd}. A failure ends it with {@link #onCriticalFailure}; {@link #stopCheck} ends it
 * without a callback.
 */
public abstract class SpeedtestWorker extends Thread {
    private static final long DURATION_MS = 5000;
    private static final long UPDATE_MS = 200;
    private final String host;
    private final int port;
    private volatile boolean stopped;
    private volatile Socket socket;

    public SpeedtestWorker(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public abstract void onDownloadUpdate(double dl, double progress);

    public abstract void onIPInfoUpdate(String ip);

    public abstract void onEnd();

    public abstract void onCriticalFailure(String msg);

    @Override
    public void run() {
        try (Socket s = new Socket()) {
            socket = s;
            long start = System.nanoTime();
            s.connect(new InetSocketAddress(host, port), 5000);
            s.setSoTimeout(5000);
            if (stopped) return;
            onIPInfoUpdate(String.valueOf((System.nanoTime() - start) / 1000000));

            InputStream in = s.getInputStream();
            byte[] buf = new byte[64 * 1024];
            long total = 0;
            long begin = System.currentTimeMillis();
            long lastUpdate = begin;
            long elapsed = 0;
            while (!stopped && elapsed < DURATION_MS) {
                int n = in.read(buf);
                if (n < 0) throw new IOException("gateway closed the connection");
                total += n;
                long now = System.currentTimeMillis();
                elapsed = now - begin;
                if (now - lastUpdate >= UPDATE_MS || elapsed >= DURATION_MS) {
                    lastUpdate = now;
                    double mbps = total * 8.0 / Math.max(elapsed, 1) / 1000.0; // bits per ms = kbit/s
                    onDownloadUpdate(mbps, Math.min(1.0, elapsed / (double) DURATION_MS));
                }
            }
            if (!stopped) onEnd();
        } catch (IOException e) {
            if (!stopped) onCriticalFailure(String.valueOf(e.getMessage()));
        }
    }

    /** Ends the test; no further callback comes. */
    public void stopCheck() {
        stopped = true;
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        interrupt();
    }
}
