/*
 * Immutable holder for a bitmap's pixel width and height and its allocated byte count.
 */
package apm.bigimage;

/**
 * 内存占用 ，宽高
 */
public final class BitmapSize {

    public final int width;//宽度
    public final int height;//高度
    public final long byteCount;//内存

    public BitmapSize(int width, int height, long byteCount) {
        this.width = width;
        this.height = height;
        this.byteCount = byteCount;
    }
}
