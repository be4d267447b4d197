/*
 * Shows the urls passed by createIntent one at a time. The current index is kept in position,
 * which survives recreation through the saved state.
 */
package ru.pelraro.ui.photos

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide

/**
 * Shows an image of a letter (by its url) full screen on black; with several urls, a tap shows
 * the next one.
 */
class ImageViewerActivity : AppCompatActivity() {

    private var position = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val urls = intent.getStringArrayListExtra(EXTRA_URLS).orEmpty()
        position = savedInstanceState?.getInt(KEY_POSITION) ?: 0
        val image = ImageView(this).apply {
            setBackgroundColor(Color.BLACK)
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        setContentView(image)
        // Finishing here, before show, is needed: an empty list has no urls[0], and the tap
        // handler's modulo would divide by zero.
        if (urls.isEmpty()) {
            finish()
            return
        }
        fun show() = Glide.with(this).load(urls[position]).into(image)
        image.setOnClickListener {
            // Wraps back to the first image: with 3 urls, position 2 becomes (2 + 1) % 3 = 0.
            position = (position + 1) % urls.size
            show()
        }
        show()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_POSITION, position)
    }

    companion object {
        private const val EXTRA_URLS = "extra_urls"
        private const val KEY_POSITION = "position"

        /**
         * The list is copied into an ArrayList because this extra only takes that type.
         */
        fun createIntent(context: Context, urls: List<String>): Intent =
            Intent(context, ImageViewerActivity::class.java).putStringArrayListExtra(EXTRA_URLS, ArrayList(urls))
    }
}
