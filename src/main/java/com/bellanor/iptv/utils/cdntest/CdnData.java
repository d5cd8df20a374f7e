package com.bellanor.iptv.utils.cdntest;

/**
 * One row of the CDN choice: the stored type, the shown name and whether it is chosen.
 */
public class CdnData {

    private final String type;
    private final String name;
    private boolean chosen;

    public CdnData(String type, String name, boolean chosen) {
        this.type = type;
        this.name = name;
        this.chosen = chosen;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public boolean isChosen() {
        return chosen;
    }

    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }
}
