/*
 * Exposes a billing repository's connection, product, purchase and purchase-result state flows to
 * the UI, and forwards each billing command to that repository in a viewModelScope coroutine.
 * Results reach callers only through those shared flows, not as return values. Each command
 * swallows exceptions through runCatching, and pending calls are cancelled when the view model is
 * cleared.
 */
package app.billing

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import dev.hyo.openiap.models.OpenIapProduct
import dev.hyo.openiap.models.OpenIapPurchase
import dev.hyo.openiap.models.ProductRequest
import dev.hyo.openiap.models.RequestPurchaseParams
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import store.BillingRepository
import store.PurchaseResult

class BillingViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * Built from the application context, which outlives any single screen.
     */
    private val repositoryInstance = BillingRepository(app.applicationContext)

    val connected: StateFlow<Boolean> = repositoryInstance.connected
    val products: StateFlow<List<OpenIapProduct>> = repositoryInstance.products
    val purchases: StateFlow<List<OpenIapPurchase>> = repositoryInstance.purchases
    val purchaseResult: StateFlow<PurchaseResult?> = repositoryInstance.purchaseResult

    fun initConnection() {
        viewModelScope.launch {
            runCatching { repositoryInstance.initConnection() }
        }
    }

    /**
     * With the default type, every product type is requested for the given skus.
     */
    fun requestProducts(skus: List<String>, type: ProductRequest.ProductRequestType = ProductRequest.ProductRequestType.All) {
        viewModelScope.launch {
            runCatching { repositoryInstance.requestProducts(skus, type) }
        }
    }

    fun checkConnection() {
        viewModelScope.launch {
            runCatching { repositoryInstance.checkConnection() }
        }
    }

    /**
     * Defaults to in-app products, so subscription purchases must pass their type explicitly.
     */
    fun requestPurchase(params: RequestPurchaseParams, type: ProductRequest.ProductRequestType = ProductRequest.ProductRequestType.InApp) {
        viewModelScope.launch {
            runCatching { repositoryInstance.requestPurchase(params, type) }
        }
    }

    fun restorePurchases() {
        viewModelScope.launch {
            runCatching { repositoryInstance.restorePurchases() }
        }
    }
}
