package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for the Umeng push SDK's message (push service not served; see PushAgent), read from the
 * message JSON: {"ticker":..., "title":..., "text":..., "extra":{"type":"2", ...}}; extra stays null
 * when the message has none.
 */
public class UMessage {
    public String ticker;
    public String title;
    public String text;
    public Map<String, String> extra;

    public UMessage(JSONObject json) throws JSONException {
        ticker = json.optString("ticker", null);
        title = json.optString("title", null);
        text = json.optString("text", null);
        JSONObject extras = json.optJSONObject("extra");
        if (extras != null) {
            extra = new HashMap<>();
            for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extra.put(key, extras.getString(key));
            }
        }
    }
}
