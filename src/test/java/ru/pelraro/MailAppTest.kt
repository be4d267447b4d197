package ru.pelraro

import androidx.appcompat.app.AppCompatDelegate
import androidx.work.impl.WorkManagerImpl
import org.junit.After
import ru.pelraro.data.dao.OrmContentProvider

/**
 * Base of the tests that run MailApplication: Robolectric starts the application anew for every test
 * in one JVM, while WorkManager keeps its instance per process, so the instance is dropped after
 * each test, as the next process would not have it. So are the activities AppCompat keeps to apply
 * a new night mode to, and the open database helpers (the next test's application has a new data
 * folder).
 */
abstract class MailAppTest {

    @After
    fun dropWorkManager() {
        for (name in listOf("sDelegatedInstance", "sDefaultInstance")) {
            WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }.get(null) as MutableCollection<*>).clear()
        (OrmContentProvider::class.java.getDeclaredField("sHelpers").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }
}
