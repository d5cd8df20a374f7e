/* Stand-in for DanmakuFlameMaster (no registry serves it): reads danmaku data for a parser. */
package master.flame.danmaku.danmaku.loader;

import java.io.InputStream;

import master.flame.danmaku.danmaku.parser.IDataSource;

public interface ILoader {
    /** Reads the whole stream; throws when there is no stream or it can't be read. */
    void load(InputStream in) throws IllegalDataException;

    /** The data read by load, or null before a successful load. */
    IDataSource<?> getDataSource();
}
