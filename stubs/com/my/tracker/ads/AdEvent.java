// Stand-in for the myTracker SDK (com.my.tracker, not served): one ad event (click,
// impression or revenue) as the app reports it.
package com.my.tracker.ads;

public final class AdEvent {

    public static final int TYPE_IMPRESSION = 1;
    public static final int TYPE_CLICK = 2;
    public static final int TYPE_REVENUE = 3;

    public final int type;
    public final int network;
    public final double value;
    public final String currency;
    public final String placementId;
    public final String source;
    public final String format;

    AdEvent(int type, int network, double value, String currency, String placementId, String source, String format) {
        this.type = type;
        this.network = network;
        this.value = value;
        this.currency = currency;
        this.placementId = placementId;
        this.source = source;
        this.format = format;
    }
}
