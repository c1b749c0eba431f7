/*
 * Holds no state and adds no scheduling, mapping or error handling, so each returned Observable is
 * exactly the one the static StoryApi call builds.
 */
package cc.storytelling.data.source.remote2;

import cc.storytelling.api.StoryApi;
import cc.storytelling.data.api.FeedbackApi;
import cc.storytelling.data.model.Response;

import io.reactivex.Observable;

/**
 * Each FeedbackApi method forwards to the StoryApi call of the same name.
 */
public class RemoteUserDataSource2 implements FeedbackApi{

    @Override
    public Observable<Response> getProductList(){
        return StoryApi
                .getProductList();
    }

    @Override
    public Observable<Response> recharge(String prepayId){
        return StoryApi
                .recharge(prepayId);
    }

    @Override
    public Observable<Response> getPrepayId(String productId){
        return StoryApi
                .getPrepayId(productId);
    }

    @Override
    public Observable<Response> transfer(int amount){
        // The amount passes through as given, with no range or sign check.
        return StoryApi
                .transfer(amount);
    }
}
