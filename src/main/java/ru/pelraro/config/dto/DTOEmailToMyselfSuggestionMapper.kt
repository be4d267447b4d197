/*
 * Copies the four email-to-myself suggestion flags from the DTO's emailToMyselfSuggestions section
 * into a Configuration.EmailToMyselfSuggestionsConfig without changing them.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOEmailToMyselfSuggestionMapper : DTOMapper<DTOConfiguration.Config, Configuration.EmailToMyselfSuggestionsConfig> {
    override fun map(from: DTOConfiguration.Config): Configuration.EmailToMyselfSuggestionsConfig {
        return with(from.emailToMyselfSuggestions) {
            val dropDownListEnabled = isDropDownListEnabled
            val addressBookEnabled = isAddressBookEnabled
            val forceShowingEmailInDropDown = isForceShowingEmailInDropDown
            val showingEmailInAddressBook = isShowingEmailInAddressBook
            // The constructor takes its arguments by position, so this order must match its
            // parameter list.
            Configuration.EmailToMyselfSuggestionsConfig(
                dropDownListEnabled,
                addressBookEnabled,
                forceShowingEmailInDropDown,
                showingEmailInAddressBook
            )
        }
    }
}
