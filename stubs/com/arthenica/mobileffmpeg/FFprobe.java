/*
 * Stand-in for MobileFFmpeg's FFprobe (com.arthenica.mobileffmpeg), which is not served: runs the
 * machine's ffprobe program; getMediaInformation reads its JSON report of the format and streams.
 */
package com.arthenica.mobileffmpeg;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFprobe {
    public static int execute(String[] arguments) {
        List<String> command = new ArrayList<>();
        command.add("ffprobe");
        command.addAll(Arrays.asList(arguments));
        return FFmpeg.run(command);
    }

    /** Null when ffprobe fails on the file. */
    public static MediaInformation getMediaInformation(String path) {
        int rc = execute(new String[]{"-v", "error", "-hide_banner", "-print_format", "json", "-show_format", "-show_streams", path});
        if (rc != Config.RETURN_CODE_SUCCESS) return null;
        try {
            JsonObject json = JsonParser.parseString(Config.getLastCommandOutput()).getAsJsonObject();
            return new MediaInformation(json);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
