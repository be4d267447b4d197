package ru.pelraro.ui.fragments.mailbox.newmail.edit

/**
 * The data side of editing a letter that was already sent off (a scheduled letter).
 */
interface EditNewMailInteractor
