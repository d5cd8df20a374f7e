package com.rallerel.media.player;

import java.nio.ByteBuffer;
import java.util.Map;

/** A source whose files are held in memory, by name. */
public class MgtvByteBufferPlayerDataSource extends MgtvPlayerDataSource {

    private final Map<String, ByteBuffer> bufferMap;

    public MgtvByteBufferPlayerDataSource(String path, Map<String, ByteBuffer> bufferMap) {
        super(path);
        this.bufferMap = bufferMap;
    }

    public Map<String, ByteBuffer> getBufferMap() {
        return bufferMap;
    }
}
