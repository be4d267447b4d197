package ru.pelraro.ui.addressbook.model

/**
 * A row of the contact card: a title and its value (company, job, address, ...).
 */
open class AdditionalInfoItem(val title: String, val value: String)
