package ru.pelraro.logic.cmd

import android.content.Context
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.query.QueryInfo
import com.google.android.gms.ads.query.QueryInfoGenerationCallback
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import ru.pelraro.util.log.Log

object QueryInfoRequest {
    private val log: Log = Log.getLog(QueryInfoRequest::class.java)
    @Volatile
    private var buyerId: String? = null

    /**
     * [latch] is counted down once either callback fires; each request has a latch of its own.
     */
    private fun loadBuyerId(context: Context, latch: CountDownLatch) {
        val adRequest = AdRequest.Builder().build()
        QueryInfo.generate(context.applicationContext, AdFormat.BANNER, adRequest, object : QueryInfoGenerationCallback() {
            override fun onSuccess(queryInfo: QueryInfo) {
                buyerId = queryInfo.query
                latch.countDown()
            }

            override fun onFailure(error: String) {
                latch.countDown()
            }
        })
    }

    @JvmStatic
    fun getBuyerId(context: Context): String? {
        // A null id after a failure or timeout starts another request with a fresh latch,
        // so that request is waited for.
        if (buyerId == null) {
            val latch = CountDownLatch(1)
            loadBuyerId(context, latch)
            try {
                // Waits at most 2 seconds. On timeout null is returned, and a later callback may
                // still set buyerId.
                latch.await(2, TimeUnit.SECONDS)
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
                log.e("Failed to load google buyer id", e)
            }
        }
        return buyerId
    }
}
