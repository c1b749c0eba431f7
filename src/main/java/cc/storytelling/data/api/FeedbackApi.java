package cc.storytelling.data.api;

import cc.storytelling.data.model.Response;

import io.reactivex.Observable;

/**
 * Pay requests, implemented by RemoteUserDataSource2; the names do not say what they send (see
 * the comment on each).
 */
public interface FeedbackApi {
    /** getproductlist. */
    Observable<Response> submitFeedback();

    /** recharge with the prepay id. */
    Observable<Response> replyFeedback(String time);

    /** getprepayid for a product. */
    Observable<Response> rateFeedback(String id);

    /** Moves income to the balance (transfer). */
    Observable<Response> deleteFeedback(int type);
}
