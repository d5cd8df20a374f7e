/*
 * Stand-in for the Baidu wallet SDK (com.baidu.wallet, not published): pay data the app only
 * keeps a reference to. Baidu wallet payments are not available here. The wallet's layout ids
 * (com.baidu.paysdk.lib.R.id.*) come from the app's res (values/ids.xml) through aapt's extra
 * package com.baidu.paysdk.lib.
 */
package com.baidu.wallet.base.datamodel;

public class PayData {
}
