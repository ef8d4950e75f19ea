/*
 * Stand-in for MobileFFmpeg's FFmpeg (com.arthenica.mobileffmpeg), which is not served: runs the
 * machine's ffmpeg program (Debian's /usr/bin/ffmpeg) with the given arguments; cancel() stops the
 * running commands, which then return Config.RETURN_CODE_CANCEL.
 */
package com.arthenica.mobileffmpeg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FFmpeg {
    private static final Set<Process> running = ConcurrentHashMap.newKeySet();
    private static final Set<Process> cancelled = ConcurrentHashMap.newKeySet();

    public static int execute(String[] arguments) {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.add("-nostdin");
        command.addAll(Arrays.asList(arguments));
        return run(command);
    }

    public static void cancel() {
        for (Process p : running) {
            cancelled.add(p);
            p.destroy();
        }
    }

    static int run(List<String> command) {
        Process p;
        try {
            p = new ProcessBuilder(command).redirectErrorStream(true).start();
        } catch (IOException e) {
            Config.setLast(String.valueOf(e));
            // If the ffmpeg or ffprobe program can't start, the stub returns 1 with the
            // exception's text as the last output; MobileFFmpeg runs FFmpeg in-process through its
            // native library and has no such case.
            return 1;
        }
        running.add(p);
        try {
            String output = readAll(p.getInputStream());
            int rc = p.waitFor();
            if (cancelled.remove(p)) rc = Config.RETURN_CODE_CANCEL;
            Config.setLast(output);
            return rc;
        } catch (InterruptedException e) {
            p.destroy();
            Thread.currentThread().interrupt();
            Config.setLast("");
            return Config.RETURN_CODE_CANCEL;
        } catch (IOException e) {
            Config.setLast(String.valueOf(e));
            return 1;
        } finally {
            running.remove(p);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) >= 0) out.write(buf, 0, n);
        return out.toString(StandardCharsets.UTF_8);
    }
}
