package com.vk.auth.existingprofile

/** The existing account signs in with its password. */
class ExistingProfileNeedPasswordFragment : BaseExistingProfileFragment()
