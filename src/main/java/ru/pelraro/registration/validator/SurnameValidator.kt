package ru.pelraro.registration.validator

import ru.pelraro.utils.ResourceProvider

/**
 * A last name must hold more than blanks, as a first name.
 */
class SurnameValidator(resourceProvider: ResourceProvider?) : NameValidator(resourceProvider)
