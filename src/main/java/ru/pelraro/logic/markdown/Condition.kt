package ru.pelraro.logic.markdown

/**
 * One condition of a config rule: a variable (its name, a markdown path such as
 * "/profile/box_quotas"), the comparison type and the value compared with.
 */
data class Condition(val type: String?, val name: String?, val value: String?)
