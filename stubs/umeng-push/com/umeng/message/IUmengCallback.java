/* Stand-in for the Umeng push SDK (com.umeng.message): the result of enabling push. */
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String code, String message);
}
