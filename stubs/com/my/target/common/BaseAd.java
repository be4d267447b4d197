// Stand-in for the myTarget SDK (com.my.target, not served): the common part of ads.
package com.my.target.common;

public abstract class BaseAd {

    private final CustomParams customParams = new CustomParams();

    public CustomParams getCustomParams() {
        return customParams;
    }
}
