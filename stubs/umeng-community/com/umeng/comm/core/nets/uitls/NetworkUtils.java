/*
 * Stand-in for the Umeng community SDK (com.umeng.comm.core, no registry serves it): screens a
 * community answer, toasting the failures every caller must stop on.
 */
package com.umeng.comm.core.nets.uitls;

import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.AbsResponse;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.ToastMsg;

import java.util.List;

public class NetworkUtils {

    /**
     * True (with a toast) for network errors, an invalid login (50003), a forbidden user (10011)
     * or device (10017) and a closed community (70017); other codes are the caller's to handle.
     */
    public static boolean handleResponseComm(Response response) {
        int code = response.errCode;
        String toast = null;
        if (CommonUtils.isNetworkErr(code)) {
            toast = "umeng_comm_not_network";
        } else if (code == 50003) {
            toast = "umeng_comm_invalid_token";
        } else if (code == 10011) {
            toast = "umeng_comm_user_unusable";
        } else if (code == 10017) {
            toast = "umeng_comm_device_forbidden";
        } else if (code == 70017) {
            toast = "umeng_comm_close_community";
        }
        if (toast != null) {
            ToastMsg.showShortMsgByResName(toast);
            return true;
        }
        return false;
    }

    /** As handleResponseComm, and also true for a missing result or an empty list. */
    public static boolean handleResponseAll(AbsResponse<?> response) {
        if (handleResponseComm(response)) {
            return true;
        }
        if (response.result == null) {
            ToastMsg.showShortMsgByResName("umeng_comm_load_failed");
            return true;
        }
        if (response.result instanceof List<?> && CommonUtils.isListEmpty((List<?>) response.result)) {
            ToastMsg.showShortMsgByResName("umeng_comm_data_empty");
            return true;
        }
        return false;
    }
}
