/* Stand-in for the Aliyun little-video demo module (not published): the demo server's answers. */
package com.aliyun.apsara.alivclittlevideo.net.data;

public class LittleHttpResponse {

    public static class LittleImageUploadAuthResponse extends LittleHttpResponse {
        public Data data;

        public static class Data {
            private String imageId;
            private String imageURL;
            private String uploadAddress;
            private String uploadAuth;

            public String getImageId() {
                return imageId;
            }

            public String getImageURL() {
                return imageURL;
            }

            public String getUploadAddress() {
                return uploadAddress;
            }

            public String getUploadAuth() {
                return uploadAuth;
            }
        }
    }

    public static class LittleVideoUploadAuthResponse extends LittleHttpResponse {
        public Data data;

        public static class Data {
            private String uploadAddress;
            private String uploadAuth;

            public String getUploadAddress() {
                return uploadAddress;
            }

            public String getUploadAuth() {
                return uploadAuth;
            }
        }
    }

    public static class LittlePublishResponse extends LittleHttpResponse {
    }
}
