package com.vk.auth.main

/** The client's own terms and privacy policy, and any other documents it links. */
class VkClientLegalInfo(
    val clientUserAgreementLink: String,
    val clientPrivacyPolicyLink: String,
    val customLinks: () -> List<TermsLink> = { emptyList() }
)
