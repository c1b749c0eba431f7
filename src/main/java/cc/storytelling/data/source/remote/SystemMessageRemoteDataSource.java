/*
 * Fetches system messages through StoryApi and marks them read. getMessages checks that the
 * response succeeded, decrypts its payload with DataUtil and parses each element of the resulting
 * JSON array into a SystemMessage with fastjson. markRead and markAllRead pass StoryApi's Response
 * through for callers to check.
 */
package cc.storytelling.data.source.remote;

import cc.storytelling.api.StoryApi;
import cc.storytelling.data.api.MessageApi;
import cc.storytelling.data.exception.MessageException;
import cc.storytelling.data.model.DataUtil;
import cc.storytelling.data.model.Response;
import cc.storytelling.data.model.SystemMessage;
import cc.storytelling.util.StringUtils;

import com.alibaba.fastjson.JSON;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SystemMessageRemoteDataSource implements MessageApi.MessageService {
    @Override
    public Observable<List<SystemMessage>> getMessages(int start) {
        // A failure code raises MessageException, which reaches subscribers as onError. An empty
        // payload yields an empty list; a non-empty one must decrypt to a JSON array, otherwise
        // the JSONArray constructor throws and the stream errors.
        return StoryApi.getMessageList(start)
                .map(new Function<Response, List<SystemMessage>>() {
                    @Override
                    public List<SystemMessage> apply(@NonNull Response response) throws Exception {
                        if (1 != response.getSuccess()) {
                            throw new MessageException(response.getMessage());
                        }
                        else {
                            List<SystemMessage> messages = new ArrayList<>();

                            if (!StringUtils.isEmpty(response.getEncryptedJSONDataInString())) {
                                //decrypt JSON data
                                String decryptedJSONString = DataUtil
                                        .getDecryptedJSONDataInString(
                                                response.getEncryptedJSONDataInString());
                                JSONArray jsonArray = new JSONArray(decryptedJSONString);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Object message = jsonArray.get(i);
                                    // Each element is turned back into text with toString so
                                    // fastjson can map it; a payload of three objects gives three
                                    // messages in server order.
                                    messages.add(JSON.parseObject(message.toString(), SystemMessage.class));
                                }

                            }

                            return messages;
                        }
                    }
                });
    }

    @Override
    public Observable<Response> markRead(String messageId) {
        // messageId is forwarded unchanged and success is not checked here.
        return StoryApi.readMessages(messageId);
    }

    @Override
    public Observable<Response> markAllRead() {
        return StoryApi.readAllMessages();
    }
}
