/*
 * Stand-in for MobileFFmpeg's MediaInformation (com.arthenica.mobileffmpeg): the ffprobe report of
 * one file (format and streams).
 */
package com.arthenica.mobileffmpeg;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

public class MediaInformation {
    private final JsonObject format;
    private final List<StreamInformation> streams = new ArrayList<>();

    MediaInformation(JsonObject json) {
        format = json.has("format") ? json.getAsJsonObject("format") : new JsonObject();
        if (json.has("streams")) {
            for (JsonElement e : json.getAsJsonArray("streams")) streams.add(new StreamInformation(e.getAsJsonObject()));
        }
    }

    static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public String getFormat() {
        return string(format, "format_name");
    }

    public List<StreamInformation> getStreams() {
        return streams;
    }
}
