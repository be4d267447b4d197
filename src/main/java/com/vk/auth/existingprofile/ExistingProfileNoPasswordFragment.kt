package com.vk.auth.existingprofile

/** The existing account signs in without a password. */
class ExistingProfileNoPasswordFragment : BaseExistingProfileFragment()
