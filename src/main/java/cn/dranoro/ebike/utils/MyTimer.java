package cn.dranoro.ebike.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * The ride timer. While running it adds a second to currentTime and calls onTimerRunner once a
 * second, on the main looper; onPause keeps the time, onStop resets it.
 */
public class MyTimer {
    private static final int TICK = 1000;

    /**
     * Elapsed running time in milliseconds.
     */
    public int currentTime;
    private boolean running;
    private final onTimerListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            currentTime += TICK;
            listener.onTimerRunner();
            handler.postDelayed(this, TICK);
        }
    };

    public MyTimer(onTimerListener listener) {
        this.listener = listener;
    }

    public void onStart() {
        if (running) {
            return;
        }
        running = true;
        handler.postDelayed(tick, TICK);
        listener.onTimerStart();
    }

    public void onPause() {
        running = false;
        handler.removeCallbacks(tick);
        listener.onTimePause();
    }

    public void onStop() {
        onPause();
        currentTime = 0;
        listener.onTimerStop();
    }

    public interface onTimerListener {
        void onTimerStart();

        void onTimerStop();

        void onTimePause();

        void onTimerRunner();
    }
}
