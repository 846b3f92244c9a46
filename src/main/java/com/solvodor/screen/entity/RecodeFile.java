/*
 * Holds one recording's metadata: identity and names, inner and outer paths, duration and size
 * each as text and as a number, pixel dimensions, format, orientation, quality and two free-use
 * flags. It has only a full constructor and a no-arg one, plus plain getters and setters with no
 * derived values. Keeping each text and numeric pair in agreement is therefore the caller's job.
 */
package com.solvodor.screen.entity;

import java.io.Serializable;

public class RecodeFile implements Serializable {
    /**
     * Fixed at 1 so serialized forms stay readable across compatible field changes; a change that
     * breaks compatibility needs a new value.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Boxed Long, so it is null after the no-arg constructor until setId runs, and unboxing it to
     * long before then throws NullPointerException.
     */
    private Long id;
    private String name;
    private String displayName;
    private String path;
    private String outerPath;
    private String duration;
    private long numbDuration; //时长
    private String size; //大小
    private int width; //宽
    private int height; //高
    private long numbSize; //大小
    private String format; //格式
    private boolean isInner;  //是否是内置文件
    private int orientation; //横屏或者竖屏
    private String quality; //录屏质量
    private boolean isFreeExport; //是否免费导出
    private boolean isFreeShared; //是否免费分享

    /**
     * Arguments are assigned in field order with no checks or conversions. The five consecutive
     * String parameters from name to duration, width and height, and isFreeExport and isFreeShared
     * are same-typed neighbours, so swapped arguments compile silently. Callers must match this
     * order exactly.
     */
    public RecodeFile(Long id, String name, String displayName, String path, String outerPath, String duration,
                      long numbDuration, String size, int width, int height,
                      long numbSize, String format, boolean isInner, int orientation,
                      String quality, boolean isFreeExport, boolean isFreeShared) {
        this.id = id;
        this.name = name;
        this.displayName = displayName;
        this.path = path;
        this.outerPath = outerPath;
        this.duration = duration;
        this.numbDuration = numbDuration;
        this.size = size;
        this.width = width;
        this.height = height;
        this.numbSize = numbSize;
        this.format = format;
        this.isInner = isInner;
        this.orientation = orientation;
        this.quality = quality;
        this.isFreeExport = isFreeExport;
        this.isFreeShared = isFreeShared;
    }

    /**
     * Leaves id and the strings null, numbers 0 and flags false; callers fill the fields through
     * the setters.
     */
    public RecodeFile() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getOuterPath() {
        return outerPath;
    }

    public void setOuterPath(String outerPath) {
        this.outerPath = outerPath;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public long getNumbDuration() {
        return numbDuration;
    }

    public void setNumbDuration(long numbDuration) {
        this.numbDuration = numbDuration;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getNumbSize() {
        return numbSize;
    }

    public void setNumbSize(long numbSize) {
        this.numbSize = numbSize;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public boolean getIsInner() {
        return isInner;
    }

    public void setIsInner(boolean isInner) {
        this.isInner = isInner;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public boolean getIsFreeExport() {
        return isFreeExport;
    }

    public void setIsFreeExport(boolean isFreeExport) {
        this.isFreeExport = isFreeExport;
    }

    public boolean getIsFreeShared() {
        return isFreeShared;
    }

    public void setIsFreeShared(boolean isFreeShared) {
        this.isFreeShared = isFreeShared;
    }
}
