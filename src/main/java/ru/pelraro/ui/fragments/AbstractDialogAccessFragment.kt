package ru.pelraro.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment

/**
 * An access fragment shown over the screen like a dialog: its layout from [getLayoutId] fades in
 * over [getAnimationDuration] milliseconds when its view is created.
 */
abstract class AbstractDialogAccessFragment : AbstractAccessFragment() {

    @LayoutRes
    abstract fun getLayoutId(): Int

    open fun getAnimationDuration(): Int = DEFAULT_ANIMATION_DURATION

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A restored fragment shows at once; only a fresh one fades in.
        if (savedInstanceState == null) {
            view.alpha = 0f
            view.animate().alpha(1f).setDuration(getAnimationDuration().toLong()).start()
        }
    }

    companion object {
        private const val DEFAULT_ANIMATION_DURATION = 300
    }
}
