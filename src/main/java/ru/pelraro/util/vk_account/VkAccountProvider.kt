package ru.pelraro.util.vk_account

/**
 * Gives the view model interactors the VK account bound to the mail account.
 */
interface VkAccountProvider
