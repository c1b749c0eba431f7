package cc.storytelling.data.source.remote2;

import cc.storytelling.api.StoryApi;
import cc.storytelling.data.api.FeedbackApi;
import cc.storytelling.data.model.Response;

import io.reactivex.Observable;

/**
 * Each FeedbackApi method forwards to a StoryApi call whose name does not match it, so the method
 * name alone does not show which request is sent.
 */
public class RemoteUserDataSource2 implements FeedbackApi{

    @Override
    public Observable<Response> submitFeedback(){
        return StoryApi
                .getProductList();
    }

    @Override
    public Observable<Response> replyFeedback(String time){
        // The time argument is passed straight through as the single parameter of the recharge
        // call.
        return StoryApi
                .recharge(time);
    }

    @Override
    public Observable<Response> rateFeedback(String id){
        return StoryApi
                .getPrepayId(id);
    }

    @Override
    public Observable<Response> deleteFeedback(int type){
        return StoryApi
                .transfer(type);
    }
}
