// Stand-in for the bundled native ffmpeg command runner (FFmpegAPI): no ffmpeg library can be
// had here. exec takes an ffmpeg argument list, and on a background thread writes the "-i" input
// file to the output file (the last argument) unchanged, with no transcoding, then reports 0, or
// -1 when the input cannot be read or the output written.
package com.mobile.widget.easy7.album.ffmpeg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FFmpegAPI {

    public interface OnExecListener {
        void onExecuted(int ret);
    }

    public static void exec(final String[] args, final OnExecListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int ret = execute(args);
                if (listener != null) {
                    listener.onExecuted(ret);
                }
            }
        }, "FFmpegAPI").start();
    }

    private static int execute(String[] args) {
        if (args == null || args.length < 3) {
            return -1;
        }
        String input = null;
        for (int i = 0; i < args.length - 1; i++) {
            if ("-i".equals(args[i])) {
                input = args[i + 1];
            }
        }
        String output = args[args.length - 1];
        if (input == null || !new File(input).isFile()) {
            return -1;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(input);
            out = new FileOutputStream(output);
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return 0;
        } catch (IOException e) {
            return -1;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
