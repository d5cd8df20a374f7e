package com.rallerel.media.player.datasource;

import java.nio.ByteBuffer;
import java.util.Map;

/** Files held in memory by name, read as one source rooted at path. */
public class DataSourceHandle extends DataSourceHolder {

    private Map<String, ByteBuffer> buffers;

    public DataSourceHandle(Map<String, ByteBuffer> buffers, String path) {
        this.buffers = buffers;
        this.path = path;
    }

    public ByteBuffer getBuffer(String name) {
        return buffers == null ? null : buffers.get(name);
    }

    @Override
    public void release() {
        super.release();
        buffers = null;
    }
}
