/*
 * Adapts a qvw source to Android's MediaDataSource by reading through a MediaFetcher built on it.
 * Live adapters are tracked in a static map keyed by source.qsw(): open registers an adapter there
 * and close removes it.
 */
package media;

import datasource.MediaFetcher;
import datasource.MediaReader;

import android.content.Context;
import android.media.MediaDataSource;
import android.text.TextUtils;

import com.bykv.vk.openvk.sg.sg.sg.qvw.qvw;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

public class MediaSourceAdapter extends MediaDataSource {

    private final MediaReader reader;
    private final qvw source;
    private long size;
    private final Context context;

    // 全局缓存表
    public static final ConcurrentHashMap<String, MediaSourceAdapter> openSources = new ConcurrentHashMap<>();

    public MediaSourceAdapter(Context context, qvw source ) {
        // Integer.MIN_VALUE marks a size not yet read; getSize replaces it with the reader's
        // length on first success.
        this.size = Integer.MIN_VALUE;
        this.context = context;
        this.source = source;
        this.reader = new MediaFetcher(source);
    }

    public static MediaSourceAdapter open(Context context, qvw source) {
        MediaSourceAdapter adapter = new MediaSourceAdapter(context, source);
        // An existing entry with the same key is replaced by the new adapter.
        openSources.put(source.qsw(), adapter);
        return adapter;
    }

    @Override
    public void close() throws IOException {
        this.source.ybf();

        MediaReader r = this.reader;
        if (r != null) {
            r.release();
        }

        openSources.remove(source.qsw());
    }

    @Override
    public long getSize() throws IOException {
        if (size == Integer.MIN_VALUE) {
            // Returns -1 without caching when there is no context or source.ybf() gives a null or
            // empty string, so a later call checks again.
            if (this.context == null || TextUtils.isEmpty(this.source.ybf())) {
                return -1L;
            }

            size = this.reader.length();
        }
        return size;
    }

    public qvw getSource() {
        return this.source;
    }

    @Override
    public int readAt(long pos, byte[] buffer, int offset, int size) throws IOException {
        int len = this.reader.readAt(pos, buffer, offset, size);
        int bufLen = buffer.length;
        return len;
    }
}
