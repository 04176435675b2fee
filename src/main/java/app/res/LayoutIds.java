/*
 * Two int ids held as blank finals set once in a static initializer.
 */
package app.res;

public final class LayoutIds {
    /** 2131427330 */
    public static final int layoutFirst;
    /** 2131427353 */
    public static final int layoutSecond;

    static {
        layoutFirst = 2131427330;
        layoutSecond = 2131427353;
    }
}
