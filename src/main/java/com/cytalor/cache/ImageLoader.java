/*
 * Fetches bitmaps by URL for ImageViews and keeps them in two caches. DisplayImage tags the view
 * with its URL and shows a memory-cache hit at once; otherwise it hands the work to a pool of
 * three worker threads. The worker's getBitmap first decodes the file that fileCache returns for
 * the URL, then falls back to an HTTP download, writes the bytes to that file and decodes them.
 * The result goes into the memory cache, and a posted task sets it on the main thread only if the
 * view's tag still names the same URL.
 */
package com.cytalor.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from URLs into ImageViews off the main thread, keeping them in a memory cache and
 * in the FileCache directory.
 */
public class ImageLoader {

    /**
     * The cache is bounded by bitmap bytes, not by entry count, because sizeOf reports
     * getByteCount. For example, 4 * 1024 * 1024 = 4194304 bytes holds four 512×512 ARGB_8888
     * bitmaps of 1048576 bytes each before the least recently used one is evicted.
     */
    private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final FileCache fileCache;
    /**
     * At most three loads run at once; further requests wait in the pool's queue in the order they
     * arrive.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Bound to the main looper, so the posted view updates run on the thread that may touch
     * ImageViews.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
        fileCache = new FileCache(context);
    }

    /**
     * Shows the cached bitmap at once; otherwise, unless isLoadOnlyFromCache, loads it from the
     * file cache or the network and shows it if the view still waits for this URL.
     */
    public void DisplayImage(final String url, final ImageView imageView, boolean isLoadOnlyFromCache) {
        // Nothing happens for these inputs: the view keeps its image and its tag is not changed.
        if (url == null || url.isEmpty() || imageView == null) {
            return;
        }
        // The tag is set before any lookup so that the check on the main thread can tell whether
        // the view has been rebound to another URL in the meantime.
        imageView.setTag(url);
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        // In this mode only the memory cache is tried; on a miss the view keeps whatever it showed
        // before.
        if (isLoadOnlyFromCache) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread. A null result means both the file and the network
                // failed, and then nothing is cached or shown.
                final Bitmap loaded = getBitmap(url);
                if (loaded == null) {
                    return;
                }
                // The bitmap is cached before posting, so a later request for this URL is served
                // from memory even if this view has moved on.
                memoryCache.put(url, loaded);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the view was rebound while the load ran, its tag differs and the
                        // bitmap is not shown there, though it stays in the memory cache.
                        if (url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(loaded);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns null only when the cached file is unusable and the download fails, times out or
     * answers with a code other than 200.
     */
    private Bitmap getBitmap(String url) {
        File file = fileCache.getFile(url);
        // If the file exists but does not decode, decodeStream gives null and the code falls
        // through to a fresh download, which overwrites the file.
        if (file.isFile()) {
            try {
                FileInputStream in = new FileInputStream(file);
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                if (bitmap != null) {
                    return bitmap;
                }
            } catch (IOException e) {
                // Read from the network again below.
            }
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting, and each read, gives up after 10000 ms with an IOException, which ends
            // in null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Non-200 answers leave the file cache untouched.
            if (conn.getResponseCode() != 200) {
                conn.disconnect();
                return null;
            }
            // The whole body is held in memory so it can be written to the file and decoded
            // without reading it twice.
            byte[] data = readAll(conn.getInputStream());
            conn.disconnect();
            try {
                FileOutputStream out = new FileOutputStream(file);
                out.write(data);
                out.close();
            } catch (IOException e) {
                // The cache directory may not be writable; the image is still shown.
            }
            // Decodes from the bytes in memory, not from the file just written. Undecodable data
            // gives null, so nothing enters the memory cache, although the bytes stay on disk.
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1, closes the input, and returns
     * everything read as one array.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        return out.toByteArray();
    }
}
