package com.bellanor.iptv.home.homeuser.user.bean;

import java.io.File;

/**
 * One picture to upload: its bytes and the file they came from (its name names the part).
 */
public class Image {
    private byte[] data;
    private File file;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
