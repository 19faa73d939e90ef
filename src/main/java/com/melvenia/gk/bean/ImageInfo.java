/*
 * Holds one picture's file path. The fixed serialVersionUID keeps serialized albums readable while
 * the fields stay compatible.
 */
package com.melvenia.gk.bean;

import java.io.Serializable;

/**
 * A picture of an album (AlbumInfo.list); Serializable because AlbumInfo is.
 */
public class ImageInfo implements Serializable {

    public static final long serialVersionUID = 1L;

    public String path_file;

    public String getPath_file() {
        return path_file;
    }
}
