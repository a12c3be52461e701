/*
 * One bitmap found larger than the view that shows it: where it is, its size and the view's, its
 * bytes, the ratio of the two areas and the view's tag.
 */
package com.common.apm.bean;

import java.util.HashMap;

public class BigImageReportBean {
    public final String otherInfo;
    public final String viewPath;
    public final String bitmapSize;
    public final String viewSize;
    public final long byteCount;
    public final float sizeRatio;
    public final Object tag;

    public BigImageReportBean(String otherInfo, String viewPath, String bitmapSize, String viewSize, long byteCount,
                              float sizeRatio, Object tag) {
        this.otherInfo = otherInfo;
        this.viewPath = viewPath;
        this.bitmapSize = bitmapSize;
        this.viewSize = viewSize;
        this.byteCount = byteCount;
        this.sizeRatio = sizeRatio;
        this.tag = tag;
    }

    public HashMap<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("other_info", otherInfo);
        map.put("view_path", viewPath);
        map.put("bitmap_size", bitmapSize);
        map.put("view_size", viewSize);
        map.put("byte_count", byteCount);
        map.put("size_ratio", sizeRatio);
        map.put("view_tag", String.valueOf(tag));
        return map;
    }

    @Override
    public String toString() {
        return toMap().toString();
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }
}
