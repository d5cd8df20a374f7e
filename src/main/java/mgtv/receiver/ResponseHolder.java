/*
 * Mutable pair of a status code and a payload; the code is 403 until setCode is called, and data
 * starts as null.
 */
package mgtv.receiver;

public final class ResponseHolder {

    private int code = 403;

    private Object data;

    public final int getCode() {
        return code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final Object getData() {
        return data;
    }

    public final void setData(Object data) {
        this.data = data;
    }
}
