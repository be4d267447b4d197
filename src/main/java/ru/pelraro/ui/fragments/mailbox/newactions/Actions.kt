/*
 * Lists the five actions the "+" drawer can offer, each bound to its title string, its icon and
 * the view id its row gets.
 */
package ru.pelraro.ui.fragments.mailbox.newactions

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import com.my.mail.R

/**
 * The actions of the "+" drawer, with their title, icon and the id their row gets.
 */
enum class Actions(@StringRes val titleResId: Int, @DrawableRes val drawableResId: Int, @IdRes val viewId: Int) {
    /**
     * The declaration order is the drawer's order when the configuration gives none, and
     * configured action names are matched to these constant names ignoring case.
     */
    CREATE_EMAIL(R.string.new_action_create_email, R.drawable.ic_new_action_email, R.id.new_action_create_email),
    DICTATE_EMAIL(R.string.new_action_dictate_email, R.drawable.ic_new_action_dictate, R.id.new_action_dictate_email),
    CREATE_CALL(R.string.new_action_create_call, R.drawable.ic_new_action_call, R.id.new_action_create_call),
    CREATE_EVENT(R.string.new_action_create_event, R.drawable.ic_new_action_event, R.id.new_action_create_event),
    CREATE_TASK(R.string.new_action_create_task, R.drawable.ic_new_action_task, R.id.new_action_create_task)
}
