/*
 * Holds one app's package name, display name and icon as a mutable record with a getter and setter
 * for each; both names start as empty strings, while the icon starts null and is also a public
 * field.
 */
package evsano.imagemixer;

import android.graphics.Bitmap;

public final class AppInfo {

    private String packageName = "";
    private String appName = "";
    public Bitmap appIcon;

    public final String getPackageName() {
        return packageName;
    }

    public final void setAppIcon(Bitmap appIcon) {
        this.appIcon = appIcon;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final String getAppName() {
        return appName;
    }

    public final void setAppName(String appName) {
        this.appName = appName;
    }

    public final Bitmap getAppIcon() {
        return appIcon;
    }

}
