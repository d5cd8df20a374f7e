package mgtv.receiver;

/** Told the outcome of init: the answer of the first upload (code 200 when it was taken). */
public interface ResultCallback {

    void onResult(ResponseHolder response);
}
