/*
 * Checks what the application's start leaves in place: the core services are registered with the
 * application's locator, and the splash screen, with no account present, moves on to sign-in.
 */
package ru.pelraro

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.analytics.EventLogger
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.ui.auth.MailRuLoginActivity
import ru.pelraro.util.push.component.PushComponent
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler

@RunWith(RobolectricTestRunner::class)
class AppStartTest : MailAppTest() {

    @Test
    fun theStartRegistersTheCoreServices() {
        val locator = (RuntimeEnvironment.getApplication() as MailApplication).locator
        // The test fails on the first of these eight types that the locator cannot find.
        listOf(EventLogger::class.java, CommonDataManager::class.java, ActivityLifecycleHandler::class.java,
                ConfigurationRepository::class.java, RequestArbiter::class.java, WorkScheduler::class.java,
                PushComponent::class.java, ImageLoaderRepository::class.java).forEach { assertNotNull(locator.locate(it)) }
    }

    @Test
    fun theSplashOpensTheSignInWithoutAnAccount() {
        // setup() runs the activity through create, start and resume, and with no account the
        // splash starts the login activity next.
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        assertEquals(MailRuLoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
