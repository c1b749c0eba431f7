package cc.storytelling.data.api;

import cc.storytelling.data.model.Response;

import io.reactivex.Observable;

/**
 * Pay requests, implemented by RemoteUserDataSource2.
 */
public interface FeedbackApi {
    /** getproductlist. */
    Observable<Response> getProductList();

    /** recharge with the prepay id. */
    Observable<Response> recharge(String prepayId);

    /** getprepayid for a product. */
    Observable<Response> getPrepayId(String productId);

    /** Moves income to the balance (transfer). */
    Observable<Response> transfer(int amount);
}
