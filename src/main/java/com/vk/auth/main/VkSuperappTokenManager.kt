package com.vk.auth.main

/** Gives the mini apps the token of the signed-in user. */
interface VkSuperappTokenManager
