/*
 * Holds one installed app's display name and package name together with two mutable flags, a state
 * and whether the user has edited it. Equality, hashing and the text form all cover all four
 * fields, so calling setState or setUserEdited changes how an object compares and hashes.
 */
package evbetra.app.speakerlouder90.apps;

import kotlin.jvm.internal.Intrinsics;

public final class InstalledApp {
    private final String appName;
    private final String packageName;
    private boolean state;
    private boolean isUserEdited;

    /**
     * Both names must be non-null; the Kotlin checks throw before any field is set.
     */
    public InstalledApp(String appName, String packageName, boolean state, boolean isUserEdited) {
        Intrinsics.checkNotNullParameter(appName, "appName");
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        this.appName = appName;
        this.packageName = packageName;
        this.state = state;
        this.isUserEdited = isUserEdited;
    }

    public final String getAppName() {
        return this.appName;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final boolean getState() {
        return this.state;
    }

    public final boolean getUserEdited() {
        return this.isUserEdited;
    }

    public final void setState(boolean state) {
        this.state = state;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof InstalledApp) {
                InstalledApp other = (InstalledApp) object;
                if (Intrinsics.areEqual(this.appName, other.appName) && Intrinsics.areEqual(this.packageName, other.packageName) && this.state == other.state && this.isUserEdited == other.isUserEdited) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public final void setUserEdited(boolean isUserEdited) {
        this.isUserEdited = isUserEdited;
    }

    @Override
    public int hashCode() {
        // Combines the fields with multiplier 31 as ((h(appName)*31 + h(packageName))*31 +
        // stateBit)*31 + editedBit, where each flag adds 1 when true and 0 when false; for example
        // state true and edited false adds 31 before the last step and 0 after it.
        String text = this.appName;
        int result = (text != null ? text.hashCode() : 0) * 31;
        text = this.packageName;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        boolean state = this.state;
        int userEditedHash = 1;

        result = (result + (state ? 1 : 0)) * 31;
        boolean userEdited = this.isUserEdited;
        if (!userEdited) {
            userEditedHash = 0;
        }

        return result + userEditedHash;
    }

    @Override
    public String toString() {
        String appName = this.appName;
        String packageName = this.packageName;
        boolean state = this.state;
        return "InstalledApps(appName=" + appName + ", packageName=" + packageName + ", state=" + state + ", isUserEdited=" + this.isUserEdited + ")";
    }
}
