package l.a.a.a.m;

/**
 * Stand-in for the tutorial showcase library's rectangle shape (the library is not served): the
 * size of the frame a showcase (l.a.a.a.g_2) draws round its target.
 */
public class d_2 {
    public final int width;
    public final int height;

    public d_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
