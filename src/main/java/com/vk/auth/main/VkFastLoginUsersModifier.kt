package com.vk.auth.main

/** Lets the client change the silent users that fast login offers. */
interface VkFastLoginUsersModifier
