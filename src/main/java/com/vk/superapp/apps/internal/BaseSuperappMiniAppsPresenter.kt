package com.vk.superapp.apps.internal

import android.content.Context
import com.vk.lists.PaginationHelper
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.apps.SuperappCatalogCallback
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Presenter of a catalog screen: pages through its [dataProvider] and shows the items; an app
 * tapped goes to the catalog callback, or to the kit's browser when the callback does not take it.
 */
abstract class BaseSuperappMiniAppsPresenter(
    protected val selectedSectionId: String?,
    private val catalogCallback: SuperappCatalogCallback?,
) : SuperappMiniAppsContract.Presenter {

    protected var view: SuperappMiniAppsContract.View? = null
        private set

    private val disposables = CompositeDisposable()

    abstract val dataProvider: PaginationHelper.PagedDataProviderWithOffset<out Any>

    override fun attach(view: SuperappMiniAppsContract.View) {
        this.view = view
    }

    override fun detach() {
        disposables.clear()
        view = null
    }

    override fun onAppClick(context: Context, app: WebApiApplication) {
        if (catalogCallback?.openApp(context, app) != true) view?.openApp(app)
    }

    /** Shows the items of a reload, or an error. */
    protected fun subscribeAndShow(observable: Observable<out List<BaseAppItem>>) {
        observable
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError(WebLogger::e)
            .subscribe({ view?.showPaginatedResult(it, true) }) { view?.showError() }
            .disposeOnDetach()
    }

    /** Disposed when the view goes. */
    protected fun Disposable.disposeOnDetach() {
        disposables.add(this)
    }
}
