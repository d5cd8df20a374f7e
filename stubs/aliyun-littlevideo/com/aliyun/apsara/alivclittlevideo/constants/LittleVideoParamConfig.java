/* Stand-in for the Aliyun little-video demo module (not published): the editor and recorder settings it uses. */
package com.aliyun.apsara.alivclittlevideo.constants;

public class LittleVideoParamConfig {

    public static class Editor {
        /** Scale mode "fill". */
        public static final int VIDEO_SCALE = 1;
        /** Quality "high". */
        public static final int VIDEO_QUALITY = 1;
    }

    public static class Recorder {
        /** Quality "high". */
        public static final int VIDEO_QUALITY = 1;
        /** Codec chosen by the device (hardware first). */
        public static final int VIDEO_CODEC = 0;
    }
}
