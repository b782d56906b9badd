/*
 * Holds one saved login record (uid, account name, password, token, login type, phone and a long
 * timestamp) as a mutable bean that Android can pass through a Parcel. writeToParcel writes the
 * six strings and then the long in a fixed order. The Parcel constructor, reached through CREATOR,
 * reads them back in that same order. Every field can also be read and replaced through its getter
 * and setter.
 */
package com.lorlenix.wygamesdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountInfo implements Parcelable {

    private String uid;
    private String account;
    private String pwd;
    private String token;
    private String loginType;
    private String phone;
    private long timestamp;

    /**
     * The Parcel framework calls createFromParcel to rebuild an instance; newArray only allocates
     * an array of the requested size with every slot null.
     */
    public static final Creator<AccountInfo> CREATOR = new Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel in) {
            return new AccountInfo(in);
        }

        @Override
        public AccountInfo[] newArray(int size) {
            return new AccountInfo[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes: uid, account, pwd, token, loginType, phone,
     * then timestamp. Adding or reordering a field in one method but not the other shifts every
     * later value, so strings land in the wrong fields or the long is read from string data.
     */
    protected AccountInfo(Parcel in) {
        uid = in.readString();
        account = in.readString();
        pwd = in.readString();
        token = in.readString();
        loginType = in.readString();
        phone = in.readString();
        timestamp = in.readLong();
    }

    public AccountInfo(String uid, String account, String pwd,
                       String token, String loginType, String phone,
                       long timestamp) {
        this.uid = uid;
        this.account = account;
        this.pwd = pwd;
        this.token = token;
        this.loginType = loginType;
        this.phone = phone;
        this.timestamp = timestamp;
    }

    /**
     * Returns 0 because no field holds a file descriptor or other object that needs a content
     * flag.
     */
    public int describeContents() {
        return 0;
    }

    public String getAccount() {
        return this.account;
    }

    public String getLoginType() {
        return this.loginType;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getPwd() {
        return this.pwd;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getToken() {
        return this.token;
    }

    public String getUid() {
        return this.uid;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * The token is printed under the key sCurrentToken, not token, so log searches must use that
     * label.
     */
    public String toString() {
        return "AccountInfo{uid='" + this.uid + '\'' +
                ", account='" + this.account + '\'' +
                ", pwd='" + this.pwd + '\'' +
                ", sCurrentToken='" + this.token + '\'' +
                ", loginType='" + this.loginType + '\'' +
                ", phone='" + this.phone + '\'' +
                ", timestamp=" + this.timestamp +
                '}';
    }

    /**
     * The flags argument is ignored; this write order is the contract the Parcel constructor
     * depends on.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(account);
        dest.writeString(pwd);
        dest.writeString(token);
        dest.writeString(loginType);
        dest.writeString(phone);
        dest.writeLong(timestamp);
    }
}
