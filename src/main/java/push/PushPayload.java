package push;

import java.util.Map;

/**
 * The data of one push message: its code (only "10001" is shown), title and content.
 */
public class PushPayload {
    public String code;
    public String title;
    public String content;

    public static PushPayload fromData(Map<String, String> data) {
        PushPayload payload = new PushPayload();
        payload.code = data.get("code");
        payload.title = data.get("title");
        payload.content = data.get("content");
        return payload;
    }
}
