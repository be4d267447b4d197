/*
 * Pairs each ad parameter with two string keys. One is the key under which the value is kept in
 * account user data, returned by userData. The other is the key used when sending it as a
 * targeting parameter, returned by targeting.
 */
package ru.pelraro.logic.content;

public enum AdParamsKeys {
    LOCATION("ad_param_region", "region"),
    PREMIUM("ad_param_premium", "premium"),
    GENDER("ad_param_gender", "gender"),
    AGE("ad_param_age", "age"),
    TTL("ad_param_ttl", "ttl")
    ;

    private static class Constants {

    }

    private final String mUserDataKey;
    private final String mTargetingParamKey;

    AdParamsKeys(String userDataKey, String targetingParamKey) {
        mUserDataKey = userDataKey;
        mTargetingParamKey = targetingParamKey;
    }

    public String targeting() {
        return mTargetingParamKey;
    }

    public String userData(){
        return mUserDataKey;
    }


}
