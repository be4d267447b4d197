/*
 * Base fragment that inflates a layout holding a WebView, builds a wrapper and presenter through
 * subclass factories, and forwards lifecycle events to the presenter. The presenter calls back
 * through the View interface to close the activity, start intents, show an error toast or offer a
 * WebView update. If setup throws a RuntimeException, an update dialog is shown and a presenter is
 * still created, so the later lifecycle calls can reach one. Subclasses supply the link provider,
 * view setup, wrapper and presenter.
 */
package ru.pelraro.webcomponent.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Toast
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import ru.pelraro.utils.safeutils.EmptyWebViewErrorAnalytics
import ru.pelraro.utils.safeutils.WebViewErrorAnalytics
import ru.pelraro.webcomponent.R
import ru.pelraro.webcomponent.presenter.AuthorizedWebViewPresenter
import ru.pelraro.webcomponent.utils.WebViewLinkProvider
import ru.pelraro.webcomponent.utils.WebViewUpdateDialogCreatorImpl
import ru.pelraro.webcomponent.wrapper.WebViewWrapper

abstract class AbstractAuthorizedWebViewFragment<P : AuthorizedWebViewPresenter, W : WebViewWrapper> : Fragment(), AuthorizedWebViewPresenter.View {

    /**
     * Set in onCreateView on both the success and failure paths; onStart, onStop,
     * onSaveInstanceState and onDestroyView all use it.
     */
    open lateinit var presenter: P
    private lateinit var rootView: View
    /**
     * Emptied in onDestroyView, after the presenter has been destroyed.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    protected open fun clearViewCache() {
        viewCache.clear()
    }

    @LayoutRes
    open fun getLayoutId(): Int = R.layout.authorized_web_view_fragment

    /**
     * Null when no context is attached.
     */
    open fun getErrorMessage(): String? {
        return context?.getString(R.string.web_view_error)
    }

    /**
     * Фабрика для создания WebViewErrorAnalytics.
     * Необходимо переопределить, чтобы отправлять аналитику об ошибках WebView
     */
    open fun createErrorAnalytics(): WebViewErrorAnalytics = EmptyWebViewErrorAnalytics()

    override fun startActivityForIntent(intent: Intent) {
        // requireActivity throws IllegalStateException if the fragment is detached.
        requireActivity().startActivity(intent)
    }

    abstract fun createLinkProvider(): WebViewLinkProvider

    abstract fun initView(view: View)

    /**
     * Does nothing by default, yet onOptionsItemSelected still reports the home item as handled.
     */
    open fun onHomePressed() {
        return
    }

    @IdRes
    open fun getWebViewId(): Int {
        return R.id.web_view
    }

    /**
     * Null until onCreateView looks it up, and may still be null when the wrapper is built.
     */
    open var webView: WebView? = null

    abstract fun createWebViewWrapper(webView: WebView?): W
    abstract fun createPresenter(context: Context, webViewWrapper: W): P

    override fun close() {
        // Finishes the whole host activity; does nothing when detached.
        activity?.finish()
    }

    override fun setTitle(title: String) {}

    override fun showErrorToast() {
        context?.let {
            // Uses the application context, so the toast is not tied to this fragment's window.
            Toast.makeText(it.applicationContext, getErrorMessage(), Toast.LENGTH_LONG).show()
        }
    }

    override fun showUpdateDialog() {
        // The dialog is offered only while attached to an activity. The analytics and the link
        // provider are created fresh on each call.
        activity?.let {
            WebViewUpdateDialogCreatorImpl(
                createErrorAnalytics(),
                createLinkProvider()
            ).showDialog(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Order matters: inflate, find the WebView, then build the wrapper and presenter, run
        // onCreate, restoreState and onReady, and only then call initView on the root.
        try {
            rootView = inflater.inflate(getLayoutId(), container, false)
            webView = rootView.findViewById(getWebViewId())
            presenter = createPresenter(requireContext(), createWebViewWrapper(webView))
            presenter.run {
                onCreate()
                restoreState(savedInstanceState)
                onReady()
            }
            initView(rootView)
            return rootView
        } catch (ex: RuntimeException) {
            /** WebView не удалось создать: предлагаем обновить его и создаём презентер без разметки **/
            showUpdateDialog()
            // The wrapper gets whatever webView held when the exception struck, which may be null.
            presenter = createPresenter(requireContext(), createWebViewWrapper(webView))
            // An empty placeholder is returned, and initView is skipped on this path.
            return View(requireContext())
        }
    }

    override fun onDestroyView() {
        // The presenter is torn down before super, then the view cache is cleared.
        presenter.onDestroy()
        super.onDestroyView()
        clearViewCache()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Consumes the Up/home action; other items fall through to super.
            android.R.id.home -> {
                onHomePressed()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The presenter writes into outState before super runs; restoreState reads it back in
        // onCreateView.
        presenter.onSaveState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onStop() {
        // Mirrors onStart: the presenter stops before the fragment does.
        presenter.onStop()
        super.onStop()
    }
}
