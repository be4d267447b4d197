package ru.pelraro

import androidx.work.impl.WorkManagerImpl
import org.junit.After

/**
 * Base of the tests that run MailApplication: Robolectric starts the application anew for every test
 * in one JVM, while WorkManager keeps its instance per process, so the instance is dropped after
 * each test, as the next process would not have it.
 */
abstract class MailAppTest {

    @After
    fun dropWorkManager() {
        for (name in listOf("sDelegatedInstance", "sDefaultInstance")) {
            WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
    }
}
