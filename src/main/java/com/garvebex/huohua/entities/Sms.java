/*
 * Moves an SMS verification exchange between Android components as a Parcelable. writeToParcel
 * writes sid, phone and code in that order, and the Parcel constructor reads them back in the same
 * order, so a new field must be added to both at the same position.
 */
package com.garvebex.huohua.entities;

import android.os.Parcel;
import android.os.Parcelable;

/** An SMS code sent by the backend (sid, phone) and, once verified, the code itself. */
public class Sms implements Parcelable {
    private String sid;
    private String phone;
    private String code;

    public Sms() {
    }

    protected Sms(Parcel in) {
        sid = in.readString();
        phone = in.readString();
        code = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild Sms objects from a Parcel; newArray returns
     * a typed array of nulls.
     */
    public static final Creator<Sms> CREATOR = new Creator<Sms>() {
        @Override
        public Sms createFromParcel(Parcel in) {
            return new Sms(in);
        }

        @Override
        public Sms[] newArray(int size) {
            return new Sms[size];
        }
    };

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sid);
        dest.writeString(phone);
        dest.writeString(code);
    }
}
