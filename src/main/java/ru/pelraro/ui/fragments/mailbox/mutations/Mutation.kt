package ru.pelraro.ui.fragments.mailbox.mutations

/**
 * A change of the letter screen that only one of several may make at a time (a plate over the
 * letter: phishing warning, receipt, fines...). Of the applicable ones, the one of the highest
 * priority is applied and every other one removed.
 */
abstract class Mutation(val priority: Int, protected val host: MailViewMutationHost) {

    abstract fun isApplicable(): Boolean

    abstract fun apply()

    abstract fun remove()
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
