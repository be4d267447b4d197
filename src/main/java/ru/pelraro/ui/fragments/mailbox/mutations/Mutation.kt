package ru.pelraro.ui.fragments.mailbox.mutations

import android.view.ViewGroup
import com.my.mail.R

/**
 * A change of the letter screen that only one of several may make at a time (a plate over the
 * letter: phishing warning, receipt, fines...). Of the applicable ones, the one of the highest
 * priority is applied and every other one removed.
 */
abstract class Mutation(val priority: Int, protected val host: MailViewMutationHost) {

    abstract fun isApplicable(): Boolean

    abstract fun apply()

    abstract fun remove()

    /**
     * The container of the plates over the letter; null before the screen has its views.
     */
    protected fun platesContainer(): ViewGroup? = host.getHeaderContainer()?.findViewById(R.id.payment_plate_container)
}

/**
 * Applies the applicable mutation of the highest priority (the first of equal ones) and removes
 * the others.
 */
fun applyMutations(mutations: List<Mutation>) {
    val winner = mutations.filter { it.isApplicable() }.maxByOrNull { it.priority }
    mutations.filter { it !== winner }.forEach { it.remove() }
    winner?.apply()
}
