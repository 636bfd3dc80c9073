// Stand-in for OpenIAP: its Google Play billing can't run here. It takes no payment.
package dev.hyo.openiap.models

class OpenIapProduct(val id: String)
class OpenIapPurchase
class RequestPurchaseParams(val skus: List<String>)
class ProductRequest { enum class ProductRequestType { InApp, All } }

object OpenIapStore {
    fun initConnection() = true
    fun fetchProducts(skus: List<String>) = skus.map(::OpenIapProduct)
    fun requestPurchase(params: RequestPurchaseParams): Nothing = error("Not paid")
    fun getAvailablePurchases() = emptyList<OpenIapPurchase>()
}
