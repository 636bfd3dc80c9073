/*
 * Wraps the OpenIapStore calls and stores each result in its own MutableStateFlow, so observers
 * read connection, product, purchase and restore state from the flows instead of from return
 * values.
 */
package store

import dev.hyo.openiap.models.*
import kotlinx.coroutines.flow.MutableStateFlow

typealias PurchaseResult = Result<List<OpenIapPurchase>>

class BillingRepository(val context: android.content.Context) {
    val connected = MutableStateFlow(false)
    val products = MutableStateFlow(emptyList<OpenIapProduct>())
    val purchases = MutableStateFlow(emptyList<OpenIapPurchase>())
    val purchaseResult = MutableStateFlow<PurchaseResult?>(null)

    fun initConnection() = OpenIapStore.initConnection().also { connected.value = it }

    // Short-circuits, so initConnection runs only while connected is false.
    fun checkConnection() = connected.value || initConnection()

    fun requestProducts(skus: List<String>, type: ProductRequest.ProductRequestType) = OpenIapStore.fetchProducts(skus).also { products.value = it }

    // runCatching stores a thrown purchase error as a failed Result in purchaseResult instead of
    // letting it escape to the caller.
    fun requestPurchase(params: RequestPurchaseParams, type: ProductRequest.ProductRequestType) =
        runCatching { OpenIapStore.requestPurchase(params) }.also { purchaseResult.value = it }

    fun restorePurchases() = OpenIapStore.getAvailablePurchases().also { purchases.value = it }
}
