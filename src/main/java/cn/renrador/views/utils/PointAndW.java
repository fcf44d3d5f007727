/*
 * Pairs a MotionEvent with a float w and makes the pair Parcelable. writeToParcel writes the event
 * and then the float. The Parcel constructor reads them back in that order, and Android rebuilds
 * instances through CREATOR.
 */
package cn.renrador.views.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.MotionEvent;

public class PointAndW implements Parcelable {
    public MotionEvent motionEvent;
    public float w;

    public PointAndW(MotionEvent motionEvent, float w) {
        this.motionEvent = motionEvent;
        this.w = w;
    }

    public MotionEvent getMotionEvent() {
        return motionEvent;
    }

    public void setMotionEvent(MotionEvent motionEvent) {
        this.motionEvent = motionEvent;
    }

    public float getW() {
        return w;
    }

    public void setW(float w) {
        this.w = w;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.motionEvent, flags);
        dest.writeFloat(this.w);
    }

    /**
     * Reads must follow the write order in writeToParcel: event first, then w.
     */
    protected PointAndW(Parcel in) {
        this.motionEvent = in.readParcelable(MotionEvent.class.getClassLoader());
        this.w = in.readFloat();
    }

    public static final Parcelable.Creator<PointAndW> CREATOR = new Parcelable.Creator<PointAndW>() {
        @Override
        public PointAndW createFromParcel(Parcel source) {
            return new PointAndW(source);
        }

        @Override
        public PointAndW[] newArray(int size) {
            return new PointAndW[size];
        }
    };
}
