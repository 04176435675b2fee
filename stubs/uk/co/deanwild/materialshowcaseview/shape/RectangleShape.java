package uk.co.deanwild.materialshowcaseview.shape;

/**
 * Stand-in for the tutorial showcase library's rectangle shape (the library is not served): the
 * size of the frame a showcase (MaterialShowcaseView) draws round its target.
 */
public class RectangleShape {
    public final int width;
    public final int height;

    public RectangleShape(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
