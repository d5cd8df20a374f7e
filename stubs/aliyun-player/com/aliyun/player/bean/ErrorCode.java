/* Stand-in for the Aliyun player SDK (no registry serves it): error codes a player reports. */
package com.aliyun.player.bean;

public enum ErrorCode {
    ERROR_UNKNOWN,
    ERROR_GENERAL_EIO
}
