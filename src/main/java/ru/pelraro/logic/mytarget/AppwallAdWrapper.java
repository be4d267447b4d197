package ru.pelraro.logic.mytarget;

/**
 * One appwall ad slot of the ad network, by its slot id.
 */
public class AppwallAdWrapper {

    private final int slotId;

    public AppwallAdWrapper(int slotId) {
        this.slotId = slotId;
    }

    public int getSlotId() {
        return slotId;
    }
}
