/* Stand-in for the Aliyun player SDK (no registry serves it): a source played by video id with STS credentials
 * (the app only names the type). */
package com.aliyun.player.source;

public class VidSts {
}
