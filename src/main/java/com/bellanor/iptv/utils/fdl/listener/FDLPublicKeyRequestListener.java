/*
 * Receives the result of a public key request: a parsed PublicKeyBean, or a bare failure signal.
 */
package com.bellanor.iptv.utils.fdl.listener;

import com.bellanor.iptv.utils.fdl.bean.PublicKeyBean;

/**
 *  请求公钥的回调
 */

public interface FDLPublicKeyRequestListener {

    void onPublicKeySuccess(PublicKeyBean publicKeyBean);

    void onPublicKeyFail();
}
