package ru.pelraro.permissions

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import ru.pelraro.march.interactor.Interactor

/**
 * Asks for runtime permissions through the screen's PermissionHost and calls back with the
 * answer. Permissions already granted call back at once.
 */
class PermissionInteractor(private val context: Context) : Interactor() {

    class Callbacks {
        internal var granted: () -> Unit = {}
        internal var denied: () -> Unit = {}

        fun onGranted(action: () -> Unit) {
            granted = action
        }

        fun onDenied(action: () -> Unit) {
            denied = action
        }
    }

    private var requester: ((Array<String>, Int) -> Unit)? = null
    private val pending = mutableMapOf<Int, Callbacks>()
    private var nextRequestCode = FIRST_REQUEST_CODE

    /**
     * Set by the PermissionHost of the current screen; a new host replaces the old one.
     */
    internal fun attachRequester(requester: (Array<String>, Int) -> Unit) {
        this.requester = requester
    }

    fun request(permissions: Array<String>, block: Callbacks.() -> Unit) {
        val callbacks = Callbacks().apply(block)
        if (permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
            callbacks.granted()
            return
        }
        val host = requester
        if (host == null) {
            callbacks.denied()
            return
        }
        val requestCode = nextRequestCode++
        pending[requestCode] = callbacks
        host(permissions, requestCode)
    }

    /**
     * A request code this interactor did not give is ignored.
     */
    internal fun onResult(requestCode: Int, grantResults: IntArray) {
        val callbacks = pending.remove(requestCode) ?: return
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            callbacks.granted()
        } else {
            callbacks.denied()
        }
    }

    private companion object {
        private const val FIRST_REQUEST_CODE = 0x5000
    }
}
