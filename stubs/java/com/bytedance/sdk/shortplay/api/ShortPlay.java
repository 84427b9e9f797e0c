package com.bytedance.sdk.shortplay.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Stand-in for the short-play SDK's drama (the SDK is not served by any registry): one short play
 * of the content server's short-play feed.
 */
public class ShortPlay implements Parcelable {
    public long id;
    public String title;
    /** Number of episodes. */
    public int total;
    /** Fourth constructor value; its meaning is not known and nothing reads it. */
    public int kind;
    public String desc;
    public String coverImage;
    public String language;
    /** Play URLs of the episodes, in order, once a detail fragment has loaded them. */
    public List<String> episodes;

    public ShortPlay(long id, String title, int total, int kind, String desc, String coverImage, String language) {
        this.id = id;
        this.title = title;
        this.total = total;
        this.kind = kind;
        this.desc = desc;
        this.coverImage = coverImage;
        this.language = language;
    }

    protected ShortPlay(Parcel in) {
        this(in.readLong(), in.readString(), in.readInt(), in.readInt(), in.readString(), in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeInt(total);
        dest.writeInt(kind);
        dest.writeString(desc);
        dest.writeString(coverImage);
        dest.writeString(language);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShortPlay> CREATOR = new Creator<ShortPlay>() {
        @Override
        public ShortPlay createFromParcel(Parcel in) {
            return new ShortPlay(in);
        }

        @Override
        public ShortPlay[] newArray(int size) {
            return new ShortPlay[size];
        }
    };

    @Override
    public String toString() {
        return "ShortPlay{id=" + id + ", title=" + title + ", total=" + total + "}";
    }
}
