/*
 * Carries one payment's order number, channel, client IP, subject and body, and can pass between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must keep the same
 * field order, because the strings are read back by position.
 */
package com.bellanor.iptv.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentRequest implements Parcelable {

    public String orderNo;
    public String channel;
    public String clientIp;
    public String subject;
    public String body;


    /**
     * This constructor leaves clientIp null, but it is still written to and read from parcels.
     */
    public PaymentRequest(String orderNo, String channel, String subject, String body) {
        this.orderNo = orderNo;
        this.channel = channel;
        this.subject = subject;
        this.body = body;
    }

    protected PaymentRequest(Parcel in) {
        orderNo = in.readString();
        channel = in.readString();
        clientIp = in.readString();
        subject = in.readString();
        body = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderNo);
        dest.writeString(channel);
        dest.writeString(clientIp);
        dest.writeString(subject);
        dest.writeString(body);
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor, so no special content flags
        // are needed.
        return 0;
    }

    public static final Creator<PaymentRequest> CREATOR = new Creator<PaymentRequest>() {
        @Override
        public PaymentRequest createFromParcel(Parcel in) {
            return new PaymentRequest(in);
        }

        @Override
        public PaymentRequest[] newArray(int size) {
            return new PaymentRequest[size];
        }
    };
}
