package com.vk.superapp.bridges

/** Location as the platform gives it; mini apps ask through their own permission dialog. */
class DefaultSuperappLocationBridge : SuperappLocationBridge
