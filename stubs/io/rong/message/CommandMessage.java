// Stand-in for the RongCloud IM SDK (a chat service that can't be had here).
package io.rong.message;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.model.MessageContent;

/** A command: a name and its data, encoded as the JSON {"name": …, "data": …}. */
public class CommandMessage extends MessageContent {
    private String name;
    private String data;

    public CommandMessage(byte[] encoded) {
        try {
            JSONObject json = new JSONObject(new String(encoded, "UTF-8"));
            name = json.optString("name");
            data = json.optString("data");
        } catch (JSONException | java.io.UnsupportedEncodingException e) {
            name = "";
            data = "";
        }
    }

    public static CommandMessage obtain(String name, String data) {
        CommandMessage message = new CommandMessage(new byte[0]);
        message.name = name;
        message.data = data;
        return message;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }
}
