/*
 * Holds one scheduled local push so that it can travel inside an Intent as a Parcelable;
 * writeToParcel and CREATOR must read and write the fields in the same order.
 */
package com.cyvedor.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一条本地推送：名字、消息、推送时间（秒）、循环类型（0 一次，1 每天，2 每周）
 */
public class LocalPushData implements Parcelable {
	public String mNameString;
	public String mMsgString;
	public double mPushTime;
	public int mRepeatType;

	public LocalPushData(String name, String msg, int repeatType, double pushTime) {
		mNameString = name;
		mMsgString = msg;
		mRepeatType = repeatType;
		mPushTime = pushTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is name, message, repeat type, time, which matches the constructor's
		// parameter order, so createFromParcel can read straight into the constructor.
		dest.writeString(mNameString);
		dest.writeString(mMsgString);
		dest.writeInt(mRepeatType);
		dest.writeDouble(mPushTime);
	}

	public static final Parcelable.Creator<LocalPushData> CREATOR = new Parcelable.Creator<LocalPushData>() {
		@Override
		public LocalPushData createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so the four reads happen in the order they
			// are written.
			return new LocalPushData(in.readString(), in.readString(), in.readInt(), in.readDouble());
		}

		@Override
		public LocalPushData[] newArray(int size) {
			return new LocalPushData[size];
		}
	};
}
