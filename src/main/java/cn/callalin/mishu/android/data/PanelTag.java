package cn.callalin.mishu.android.data;

/** What the car's bureau asks for: engine and frame number lengths (8+ = all), owner name. */
public class PanelTag {

    private final int engineLength;
    private final int frameLength;
    private final boolean ownerRequired;

    public PanelTag(int engineLength, int frameLength, boolean ownerRequired) {
        this.engineLength = engineLength;
        this.frameLength = frameLength;
        this.ownerRequired = ownerRequired;
    }

    public int getEngineLength() {
        return engineLength;
    }

    public int getFrameLength() {
        return frameLength;
    }

    public boolean isOwnerRequired() {
        return ownerRequired;
    }
}
