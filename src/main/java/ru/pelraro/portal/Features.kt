package ru.pelraro.portal

/**
 * Features that other portal apps lend to the mail app (cloud folder chooser, cloud picker, file
 * info). This build holds no other portal app, so no feature is installed and every lookup gives
 * null; callers then keep their own path.
 */
class Features {

    companion object {

        fun <T : Any> get(clazz: Class<T>): T? = null

        fun <T : Any> getFeature(clazz: Class<T>): T? = get(clazz)
    }
}
