/*
 * Holds CPU and memory readings, stored as strings, for two sections keyed 201 and 203, serialized
 * to JSON through Gson.
 */
package com.teltenix.trace;

import com.google.gson.annotations.SerializedName;
import com.renvivel.netlib.json.JsonSerializable;

import java.io.Serializable;

/**
 * @Description: CPU 与内存性能数据
 */
public class PerformanceBean implements JsonSerializable, Serializable {

    /**
     * The JSON keys start with a digit, which a Java field name cannot, so SerializedName maps
     * each field to its key.
     */
    @SerializedName("201_cpu")
    private String cpu201;

    @SerializedName("201_mem")
    private String mem201;

    @SerializedName("203_cpu")
    private String cpu203;

    @SerializedName("203_mem")
    private String mem203;

    public String get$201Cpu() {
        return cpu201;
    }

    public void set$201Cpu(String cpu201) {
        this.cpu201 = cpu201;
    }

    public String get$201Mem() {
        return mem201;
    }

    public void set$201Mem(String mem201) {
        this.mem201 = mem201;
    }

    public String get$203Cpu() {
        return cpu203;
    }

    public void set$203Cpu(String cpu203) {
        this.cpu203 = cpu203;
    }

    public String get$203Mem() {
        return mem203;
    }

    public void set$203Mem(String mem203) {
        this.mem203 = mem203;
    }
}
