package ru.pelraro.config.dto

import ru.pelraro.config.StorageProvider
import ru.pelraro.logic.plates.CustomPlate
import ru.pelraro.logic.plates.CustomPlateButtonAction
import ru.pelraro.logic.plates.CustomPlateInfo
import ru.pelraro.logic.plates.ExpressionRule
import ru.pelraro.logic.plates.KarmaRule
import ru.pelraro.logic.plates.ShowRule
import ru.pelraro.logic.plates.TransportRule
import ru.pelraro.mailapp.DTOConfiguration.Config.Promo.PromoPlate
import ru.pelraro.ui.presentation.Plate
import ru.pelraro.utils.TimeProvider

/**
 * Plates are promo plates of the configuration, in its order. A plate shows while its expression
 * rules hold, the transport allows its buttons and karma has a sender for a karma button; rules of
 * other kinds are not read. A button whose action this version does not know is left out.
 */
internal class DTOPlateMapper(private val storageProvider: StorageProvider, private val timeProvider: TimeProvider) : DTOMapper<List<PromoPlate>, Collection<Plate>> {

    override fun map(from: List<PromoPlate>): Collection<Plate> = from.map { plate ->
        val info = CustomPlateInfo(
            plate.id, plate.header, plate.text,
            button(plate.section6.title, plate.section6.section1.action),
            button(plate.section8.title, plate.section8.section1.action)
        )
        val rules = plate.items9.mapNotNull { it.accept(RuleMapper) } + TransportRule(info) + KarmaRule(info)
        CustomPlate(info, plate.type, plate.image, plate.section6.color to plate.section8.color, rules)
    }

    private fun button(title: String, action: String): CustomPlateInfo.Button? =
        CustomPlateButtonAction.values().firstOrNull { it.name.equals(action, ignoreCase = true) }
            ?.let { CustomPlateInfo.Button(title, CustomPlateInfo.Payload(it, null)) }

    private object RuleMapper : PromoPlate.RulesBase.Visitor<ShowRule?> {
        override fun visitExpression(expression: PromoPlate.RulesExpression): ShowRule = ExpressionRule(expression.value)
        override fun visitCalendarRange(calendarRange: PromoPlate.RulesCalendarRange): ShowRule? = null
        override fun visitCounter(counter: PromoPlate.RulesCounter): ShowRule? = null
        override fun visitCondition(condition: PromoPlate.RulesCondition): ShowRule? = null
        override fun visitDaySequence(daySequence: PromoPlate.RulesDaySequence): ShowRule? = null
        override fun visitHelper(helper: PromoPlate.RulesHelper): ShowRule? = null
    }
}
