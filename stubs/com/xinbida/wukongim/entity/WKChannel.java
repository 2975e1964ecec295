/* Stand-in for the IM SDK (com.xinbida.wukongim): in memory, only the members the app calls. */
package com.xinbida.wukongim.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class WKChannel implements Parcelable {
    public String channelID;
    public byte channelType;
    public String channelName;
    public String channelRemark;
    public String avatarCacheKey;

    public WKChannel(String channelID, byte channelType) {
        this.channelID = channelID;
        this.channelType = channelType;
    }

    protected WKChannel(Parcel in) {
        channelID = in.readString();
        channelType = in.readByte();
        channelName = in.readString();
        channelRemark = in.readString();
        avatarCacheKey = in.readString();
    }

    /**
     * Writes only these five fields, in this order, unlike the SDK's WKChannel, which holds and
     * parcels many more channel fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channelID);
        dest.writeByte(channelType);
        dest.writeString(channelName);
        dest.writeString(channelRemark);
        dest.writeString(avatarCacheKey);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WKChannel> CREATOR = new Creator<WKChannel>() {
        @Override
        public WKChannel createFromParcel(Parcel in) {
            return new WKChannel(in);
        }

        @Override
        public WKChannel[] newArray(int size) {
            return new WKChannel[size];
        }
    };
}
