package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.TwoStepAuth
import ru.pelraro.mailapp.DTOConfiguration

/**
 * The login button goes to the top only when the section says "top", ignoring case.
 */
internal class DTOTwoStepConfigMapper : DTOMapper<DTOConfiguration.Config.AuthFlow.TwoStepAuth, TwoStepAuth> {

    override fun map(from: DTOConfiguration.Config.AuthFlow.TwoStepAuth): TwoStepAuth =
        TwoStepAuth(
            from.isEnabled,
            from.isSkipDomainChooser,
            if (from.enterBtnPosition.equals("top", ignoreCase = true)) TwoStepAuth.LoginButtonPosition.TOP else TwoStepAuth.LoginButtonPosition.BOTTOM,
            from.isImmediateCodeAuthEnabled,
            from.isCodeAuthEnabled,
            from.isUseProviderInfo,
            from.immediateCodeAuthUrl
        )
}
