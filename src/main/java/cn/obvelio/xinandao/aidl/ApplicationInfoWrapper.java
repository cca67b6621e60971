/*
 * Carries an installed application together with its display label across a process boundary. The
 * label is resolved once, with the PackageManager of the process that builds the wrapper, and then
 * travels as a plain string. writeToParcel and the Parcel constructor must keep the same field
 * order: the info first, then the label.
 */
package cn.obvelio.xinandao.aidl;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * An installed application with its label, passed over IShelterService from the other profile.
 */
public class ApplicationInfoWrapper implements Parcelable {

    private ApplicationInfo info;
    private String label;

    public ApplicationInfoWrapper(ApplicationInfo info, PackageManager packageManager) {
        this.info = info;
        // toString turns the CharSequence label into a plain String, which is the only form the
        // parcel carries.
        this.label = info.loadLabel(packageManager).toString();
    }

    protected ApplicationInfoWrapper(Parcel in) {
        // Reads in the order writeToParcel writes; ApplicationInfo's class loader is needed to
        // rebuild the nested Parcelable.
        info = in.readParcelable(ApplicationInfo.class.getClassLoader());
        label = in.readString();
    }

    /**
     * The proxy in IShelterService uses this to rebuild each element of the returned list.
     */
    public static final Creator<ApplicationInfoWrapper> CREATOR = new Creator<ApplicationInfoWrapper>() {
        @Override
        public ApplicationInfoWrapper createFromParcel(Parcel in) {
            return new ApplicationInfoWrapper(in);
        }

        @Override
        public ApplicationInfoWrapper[] newArray(int size) {
            return new ApplicationInfoWrapper[size];
        }
    };

    public ApplicationInfo getInfo() {
        return info;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return info.packageName;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(info, flags);
        dest.writeString(label);
    }
}
