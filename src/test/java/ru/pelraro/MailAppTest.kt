package ru.pelraro

import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatDelegate
import androidx.work.impl.WorkManagerImpl
import com.bumptech.glide.Glide
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.data.dao.OrmContentProvider
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.dialogs.await
import ru.pelraro.utils.Locator

/**
 * Base of the tests that run MailApplication: Robolectric starts the application anew for every test
 * in one JVM, while WorkManager keeps its instance per process, so the instance is dropped after
 * each test, as the next process would not have it. So are the activities AppCompat keeps to apply
 * a new night mode to, the open database helpers (the next test's application has a new data
 * folder) and Glide's instance (it keeps the first application and its cache folder). The app's start
 * and the commands it runs are let finish first: they run on command threads that outlive the test and
 * post their ends to the main looper (the data manager's init, a changed account's data), which the
 * next test's application would otherwise run with this one's.
 * The instances are dropped even when a task left on the main looper fails there, so that one test's
 * failure stays its own.
 */
abstract class MailAppTest {

    /**
     * MailResources comes from Resources' public constructor, whose drawable inflater loads a class
     * that a framework drawable names (the progress bar's) through the JVM's class loader under
     * Robolectric, not the sandbox's, and fails. One progress bar made through the application's
     * base resources first puts the sandbox's class in the inflater's shared cache.
     */
    @Before
    fun cacheFrameworkDrawableClasses() {
        ProgressBar(RuntimeEnvironment.getApplication().baseContext)
    }

    @After
    fun dropWorkManager() {
        try {
            val app = RuntimeEnvironment.getApplication()
            await { CommonDataManager.from(app).isInitialized && !Locator.locate(app, RequestArbiter::class.java).hasActiveRequests() }
        } finally {
            for (name in listOf("sDelegatedInstance", "sDefaultInstance")) {
                WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
            }
            (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }.get(null) as MutableCollection<*>).clear()
            (OrmContentProvider::class.java.getDeclaredField("sHelpers").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
            Glide.tearDown()
        }
    }
}
