package ru.pelraro.ui.presentation

import android.content.Context
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.StorageProvider
import ru.pelraro.ui.fragments.adapter.PlatePendingAction
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Shows the first plate of the configuration whose rules allow it, as header or bottom plate, and
 * records its impression. A shown plate whose rules no longer allow it is hidden on resume; with
 * none shown, a plate that became due meanwhile is shown on resume.
 */
@LogConfig(logLevel = Level.D, logTag = "PlatePresenterImpl")
class PlatePresenterImpl(
    private val view: PlatePresenter.View,
    private val configurationRepository: ConfigurationRepository,
    private val storageProvider: StorageProvider,
    private val executor: Plate.PlateActionExecutor,
    private val permissionsDelegate: PlatePresenter.PermissionsDelegate,
    private val context: Context
) : PlatePresenter {

    private var shownPlate: Plate? = null

    override fun onCreate() {
        val plate = configurationRepository.configuration.plates.firstOrNull { it.canShow(context) }
        shownPlate = plate
        if (plate == null) {
            return
        }
        LOG.i("Showing plate ${plate.id}")
        val viewModel = plate.createViewModel(context)
        if (plate.isBottom) {
            view.showBottomPlate(viewModel)
        } else {
            view.showHeaderPlate(viewModel)
        }
        plate.recordEvent(EventsAcceptor.Event.IMPRESSION)
    }

    override fun onResume() {
        val plate = shownPlate ?: return onCreate()
        if (!plate.canShow(context)) {
            shownPlate = null
            view.dismissPlates()
        }
    }

    override fun onBottomPlateDismissed() {
        shownPlate?.recordEvent(EventsAcceptor.Event.CLOSE)
        shownPlate = null
    }

    override fun performAction(plate: Plate, action: PlatePendingAction) {
        executor.execute(plate, action)
        shownPlate = null
        view.dismissPlates()
    }

    companion object {
        private val LOG = Log.getLog(PlatePresenterImpl::class.java)
    }
}
