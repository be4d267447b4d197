/*
 * Declares the channels a Marusia interactor exposes to observers and its single open action;
 * section visibility travels as a two-case sealed state.
 */
package ru.pelraro.marusia

import ru.pelraro.march.channel.DataChannel

interface MarusiaInteractor {

    val progressChannel: DataChannel<Boolean>
    val openChannel: DataChannel<Unit>
    val errorChannel: DataChannel<Unit>
    val sectionStateChannel: DataChannel<SectionState>

    fun openMarusia()

    sealed class SectionState {
        object ShowSection : SectionState()
        object HideSection : SectionState()
    }
}
