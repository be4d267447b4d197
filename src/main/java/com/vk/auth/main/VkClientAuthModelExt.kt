package com.vk.auth.main

import com.vk.auth.accountmanager.IAccountManagerRepository

// The library reads the model through these getters.

internal fun VkClientAuthModel.getLibverifyInfo(): VkClientLibverifyInfo = libverifyInfo

internal fun VkClientAuthModel.getAccountManagerRepository(): IAccountManagerRepository? = accountManagerRepository
