/*
 * One int id, assigned when the class is first initialized.
 */
package app.res;

public final class StringIds {
    public static final int stringFirst;

    static {
        stringFirst = 2131755012;
    }
}
