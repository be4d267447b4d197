package ru.pelraro.ui

/**
 * The mass operations toolbar of a mail list.
 */
interface MassOperationsToolBar {

    /**
     * The actions of the toolbar's buttons; a list handles the ones it shows.
     */
    interface ActionsCallback {
        fun onEditClicked() {}
        fun onCancelEditClicked() {}
        fun onDeleteAllClicked() {}
        fun onMarkAllReadClicked() {}
        fun onAdditionClicked() {}
        fun onUnmuteClicked() {}
        fun onMuteClicked() {}
        fun onSelectAllClicked() {}
        fun onSelectAllAction() {}
        fun onAddAction() {}
        fun onPlaceholderAction() {}
        fun onAdditionAction() {}
        fun onExtraAction() {}
        fun onOtherAction() {}
        fun onCloseAction() {}
        fun onMarkReadAction() {}
    }
}
