/*
 * Carries one int time value, set at construction and read through getCurrentTime.
 */
package cn.dranoro.ebike.event;

public class TimerEvent {

    int currentTime;

    public TimerEvent(int currentTime) {
        this.currentTime = currentTime;
    }

    public int getCurrentTime() {
        return currentTime;
    }

}
