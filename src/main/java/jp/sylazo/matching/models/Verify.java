/*
 * Carries a single project string on top of what BaseResponse holds, and can travel in an Android
 * Parcel; only project is written and read, so inherited fields do not pass through the parcel.
 */
package jp.sylazo.matching.models;

import android.os.Parcel;
import android.os.Parcelable;

import jp.sylazo.matching.services.core.BaseResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class Verify extends BaseResponse implements Parcelable {
    private String project;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.project);
    }

    protected Verify(Parcel in) {
        this.project = in.readString();
    }

    public static final Creator<Verify> CREATOR = new Creator<Verify>() {
        @Override
        public Verify createFromParcel(Parcel source) {
            return new Verify(source);
        }

        @Override
        public Verify[] newArray(int size) {
            return new Verify[size];
        }
    };
}
