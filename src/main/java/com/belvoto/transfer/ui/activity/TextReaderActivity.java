/*
 * Builds a scrolling, selectable text view in code and fills it from a background read. read opens
 * the file, asks FileUtil for the encoding, collects bytes up to the size limit and decodes them.
 * The title is the file name taken from the path extra.
 */
package com.belvoto.transfer.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

import unnamed.DimenUtils;
import unnamed.FileUtil;

/** Shows a text file, in the encoding its byte order mark names; only its first 512 KB. */
public class TextReaderActivity extends Activity {
    /**
     * 512 × 1024 = 524,288 bytes.
     */
    private static final int MAX_BYTES = 512 * 1024;

    public static void start(Activity activity, String path) {
        activity.startActivity(new Intent(activity, TextReaderActivity.class).putExtra("path", path));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String path = getIntent().getStringExtra("path");
        setTitle(FileUtil.getFileName(path));
        final TextView textView = new TextView(this);
        int padding = DimenUtils.dpToPx(this, 16);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextIsSelectable(true);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        setContentView(scrollView);
        // The thread-pool executor lets this read run beside other AsyncTasks rather than queue
        // behind them.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return read(path);
            }

            @Override
            protected void onPostExecute(String text) {
                textView.setText(text);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** The text, or an empty string when the file cannot be read. */
    static String read(String path) {
        InputStream in = null;
        try {
            BufferedInputStream buffered = new BufferedInputStream(new FileInputStream(path));
            in = buffered;
            String encoding = FileUtil.detectEncoding(buffered);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // The limit is checked before each read of up to 8192 bytes, so reading stops once
            // 524,288 bytes have been collected, for example after 64 full buffers.
            while (out.size() < MAX_BYTES && (n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Decoding uses whatever name detectEncoding returned; a name the platform does not
            // support throws, and that too ends in the catch below.
            return out.toString(encoding);
        } catch (Exception e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
