// Stand-in for the myTarget SDK (com.my.target, not served): the custom parameters an ad
// request carries.
package com.my.target.common;

public final class CustomParams {
}
