package cc.storytelling.data.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The envelope of every server reply: success is 1 when the action worked, message is the text
 * to show, and data holds the encrypted JSON payload (empty when there is none).
 */
public class Response {

    @JSONField(name = "success")
    private int success;

    @JSONField(name = "message")
    private String message;

    @JSONField(name = "data")
    private String encryptedJSONDataInString;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getEncryptedJSONDataInString() {
        return encryptedJSONDataInString;
    }

    public void setEncryptedJSONDataInString(String encryptedJSONDataInString) {
        this.encryptedJSONDataInString = encryptedJSONDataInString;
    }
}
