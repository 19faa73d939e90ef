/*
 * Serializable holder for one album: its name, folder path, first image path, numeric id and a
 * list of ImageInfo items, each exposed through plain getters and setters.
 */
package com.melvenia.gk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品图
 */

public class AlbumInfo implements Serializable{
    /**
     * 名字
     */
    public String name_album;
    /**
     * 相册地址
     */
    public String path_absolute;
    /**
     * 第一张图片地址
     */
    public String path_file;
    /**
     * 相册id
     */
    public int image_id;
    /**
     * setList stores the caller's list reference, so later changes to that list show through
     * getList. It stays null until set.
     */
    public List<ImageInfo> list;

    public int getImage_id() {
        return image_id;
    }

    public List<ImageInfo> getList() {
        return list;
    }

    public String getName_album() {
        return name_album;
    }

    public String getPath_absolute() {
        return path_absolute;
    }

    public String getPath_file() {
        return path_file;
    }

    public void setImage_id(int image_id) {
        this.image_id = image_id;
    }

    public void setList(List<ImageInfo> list) {
        this.list = list;
    }

    public void setName_album(String name_album) {
        this.name_album = name_album;
    }

    public void setPath_absolute(String path_absolute) {
        this.path_absolute = path_absolute;
    }

    public void setPath_file(String path_file) {
        this.path_file = path_file;
    }

    /**
     * Fixed at 1L; changing it makes previously serialized AlbumInfo data fail to deserialize with
     * InvalidClassException.
     */
    public static final long serialVersionUID = 1L;
}
