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
    /**
     * Count of one: once either callback fires, every later await returns immediately.
     */
    private val buyerIdLatch = CountDownLatch(1)
    private var buyerId: String? = null

    private fun loadBuyerId(context: Context) {
        val adRequest = AdRequest.Builder().build()
        QueryInfo.generate(context.applicationContext, AdFormat.BANNER, adRequest, object : QueryInfoGenerationCallback() {
            override fun onSuccess(queryInfo: QueryInfo) {
                buyerId = queryInfo.query
                buyerIdLatch.countDown()
            }

            override fun onFailure(error: String) {
                buyerIdLatch.countDown()
            }
        })
    }

    @JvmStatic
    fun getBuyerId(context: Context): String? {
        // A null id after a failure or timeout starts another request, but the latch is already
        // open, so that request is not waited for.
        if (buyerId == null) {
            loadBuyerId(context)
            try {
                // Waits at most 2 seconds. On timeout null is returned, and a later callback may
                // still set buyerId.
                buyerIdLatch.await(2, TimeUnit.SECONDS)
            } catch (e: InterruptedException) {
                log.e("Failed to load google buyer id", e)
            }
        }
        return buyerId
    }
}
