package com.vk.registration.funnels

/** Elements of the SDK screens whose use is tracked. */
interface TrackingElement {

    /** The fields of the sign-up screens; [statName] is the name statistics get. */
    enum class Registration(val statName: String) : TrackingElement {
        FIRST_NAME("first_name"),
        LAST_NAME("last_name"),
        FULL_NAME("full_name"),
        SEX("sex"),
        PHOTO("photo"),
        CAPTCHA("captcha")
    }
}
