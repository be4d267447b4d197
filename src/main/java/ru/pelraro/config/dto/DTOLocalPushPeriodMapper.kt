package ru.pelraro.config.dto


/**
 * The fetch period in seconds, as configured.
 */
internal class DTOLocalPushPeriodMapper : DTOMapper<Int, Int> {

    override fun map(from: Int): Int =
        from
}
