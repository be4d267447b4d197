/*
 * Runs avatar cleanup commands through the request arbiter, suspending until each finishes and
 * calling successOrThrow on its result.
 */
package ru.pelraro.logic.profile

import android.content.Context
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.data.cmd.server.RemoveTempFile
import ru.pelraro.imageloader.ImageLoaderRepository

internal class AvatarStorageImpl(
    private val context: Context,
    private val requestArbiter: RequestArbiter,
    private val imageRepository: ImageLoaderRepository
) : AvatarStorage {

    override suspend fun removeTempFile(filePath: String) {
        RemoveTempFile(filePath).execute(requestArbiter).await().successOrThrow()
    }

    override suspend fun clearAvatarInCache(login: String) {
        // The image loader for this login is bound to the context before it runs.
        imageRepository.getLoader(login).withContext(context).execute(requestArbiter)
            .await().successOrThrow()
    }
}
