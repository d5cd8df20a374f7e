/* Stand-in for DanmakuFlameMaster (no registry serves it): loaders by data format. */
package master.flame.danmaku.danmaku.loader.android;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.IDataSource;

public class DanmakuLoaderFactory {
    /** Bilibili's XML format, read by BiliDanmukuParser. */
    public static final String TAG_BILI = "bili";

    /** Returns null for a format it doesn't know. */
    public static ILoader create(String tag) {
        if (TAG_BILI.equalsIgnoreCase(tag)) {
            return new StreamLoader();
        }
        return null;
    }

    /** Buffers the stream so the parser can read it later; the data source hands out that buffer. */
    private static class StreamLoader implements ILoader {
        private IDataSource<InputStream> mDataSource;

        @Override
        public void load(InputStream in) throws IllegalDataException {
            if (in == null) {
                throw new IllegalDataException("no danmaku stream");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            try {
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } catch (IOException e) {
                throw new IllegalDataException(e);
            } finally {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            final byte[] data = out.toByteArray();
            mDataSource = new IDataSource<InputStream>() {
                private InputStream mStream = new ByteArrayInputStream(data);

                @Override
                public InputStream data() {
                    return mStream;
                }

                @Override
                public void release() {
                    mStream = null;
                }
            };
        }

        @Override
        public IDataSource<?> getDataSource() {
            return mDataSource;
        }
    }
}
