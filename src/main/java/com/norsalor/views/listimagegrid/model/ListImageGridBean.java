package com.norsalor.views.listimagegrid.model;

import java.io.Serializable;
import java.util.List;

/**
 * Data of one ListImageGridLayout: the images shown in the grid, the add tile included.
 */
public class ListImageGridBean implements Serializable {

    public List<ImgList> imageList;
    /** whether the grid's photos may be deleted */
    public boolean isShowDelBtn;
    /** the upload type of the grid's photos */
    public int typeId;

    /**
     * Not static: each ImgList needs an enclosing ListImageGridBean to be created, and serializing
     * one also serializes that bean.
     */
    public class ImgList implements Serializable {
        /** true for the add tile, which shows no photo */
        public boolean isAddImage;
        /** 1: imageUrl is loaded from the network; otherwise localImagePath from disk */
        public int imageType;
        public String imageUrl;
        public String localImagePath;
    }
}
