package ru.pelraro.ui.fragments.mailbox.newactions

import ru.pelraro.config.Configuration

/**
 * How the "email to myself" contact of the drawer looks, as the configuration gives it.
 */
typealias EmailToMyselfStyle = Configuration.NewActionsConfig.EmailToMyselfStyle
