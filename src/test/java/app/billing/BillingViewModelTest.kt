/*
 * Runs each billing job of a BillingViewModel under Robolectric, then checks the resulting state
 * as one joined string.
 */
package app.billing

import androidx.lifecycle.ViewModelProvider
import dev.hyo.openiap.models.RequestPurchaseParams
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BillingViewModelTest {
    /**
     * Each call asks the factory to create a new instance from the Robolectric application.
     */
    private fun model() = ViewModelProvider.AndroidViewModelFactory(RuntimeEnvironment.getApplication()).create(BillingViewModel::class.java)

    @Test
    fun runsEveryJob() = with(model()) {
        model().run { initConnection(); assertEquals(true, connected.value) }
        checkConnection()
        requestProducts(listOf("a", "b"))
        requestPurchase(RequestPurchaseParams(listOf("a")))
        restorePurchases()
        // Expects connection true, product ids a and b, a failed purchase with the message Not
        // paid, and an empty restored list.
        assertEquals("true [a, b] Not paid []",
            "${connected.value} ${products.value.map { it.id }} ${purchaseResult.value?.exceptionOrNull()?.message} ${purchases.value}")
    }
}
