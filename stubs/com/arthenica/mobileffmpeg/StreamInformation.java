/*
 * Stand-in for MobileFFmpeg's StreamInformation (com.arthenica.mobileffmpeg): one stream of an
 * ffprobe report.
 */
package com.arthenica.mobileffmpeg;

import com.google.gson.JsonObject;

public class StreamInformation {
    private final JsonObject json;

    StreamInformation(JsonObject json) {
        this.json = json;
    }

    /** "video", "audio", ... */
    public String getType() {
        return MediaInformation.string(json, "codec_type");
    }

    public String getCodec() {
        return MediaInformation.string(json, "codec_name");
    }

    public Long getWidth() {
        String s = MediaInformation.string(json, "width");
        return s == null ? null : Long.valueOf(s);
    }

    public Long getHeight() {
        String s = MediaInformation.string(json, "height");
        return s == null ? null : Long.valueOf(s);
    }

    /** As ffprobe prints it, e.g. "30000/1001". */
    public String getAverageFrameRate() {
        return MediaInformation.string(json, "avg_frame_rate");
    }
}
