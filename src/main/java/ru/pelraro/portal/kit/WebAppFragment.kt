package ru.pelraro.portal.kit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment

/**
 * A portal app that is a web page: its url shown in a web view, which keeps the links it follows.
 */
class WebAppFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).apply {
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = true
            loadUrl(requireArguments().getString(ARG_URL).orEmpty())
        }

    companion object {
        private const val ARG_URL = "url"

        @JvmStatic
        fun newInstance(url: String): WebAppFragment = WebAppFragment().apply { arguments = Bundle().apply { putString(ARG_URL, url) } }
    }
}
