package cc.storytelling.data.api;

import cc.storytelling.data.model.Response;
import cc.storytelling.data.model.SystemMessage;

import io.reactivex.Observable;

import java.util.List;

/**
 * System message requests, implemented by SystemMessageRemoteDataSource.
 */
public interface MessageApi {

    interface MessageService {
        Observable<List<SystemMessage>> getMessages(int start);

        /** Marks the given messages read (readmessages). */
        Observable<Response> markRead(String messageId);

        Observable<Response> markAllRead();
    }
}
