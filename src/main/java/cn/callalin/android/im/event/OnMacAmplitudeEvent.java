package cn.callalin.android.im.event;

/** Microphone level while recording. */
public class OnMacAmplitudeEvent {
    public final int AMPLITUDE;

    public OnMacAmplitudeEvent(int amplitude) {
        this.AMPLITUDE = amplitude;
    }
}
