/*
 * Stand-in for MobileFFmpeg's Config (com.arthenica.mobileffmpeg), which is not served: only the
 * members the app's FFmpeg wrappers use. FFmpeg and FFprobe here run the machine's ffmpeg/ffprobe
 * programs and keep the last command's output.
 */
package com.arthenica.mobileffmpeg;

public class Config {
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;

    private static volatile String lastCommandOutput = "";

    public static String getLastCommandOutput() {
        return lastCommandOutput;
    }

    static void setLast(String output) {
        lastCommandOutput = output;
    }
}
