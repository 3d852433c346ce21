/*
 * Serializable holder of two lists of photoImgs_Model and two count strings. Both counts are
 * stored separately and are never derived from either list's size.
 */
package com.norlemex.infos;

import java.io.Serializable;
import java.util.List;

/**
 * 图片操作实体类
 */
public class imgs_Model implements Serializable{


    private static final long serialVersionUID = 1L;
    private List<photoImgs_Model> photoImgs; //评论图片
    private String imgListsCount; //照片数量
    private String photoImgNum;
    /**
     * A second list with its own accessors; nothing links it to photoImgs.
     */
    private List<photoImgs_Model> imgShow;
    public String getPhotoImgNum() {
        return photoImgNum;
    }
    public void setPhotoImgNum(String photoImgNum) {
        this.photoImgNum = photoImgNum;
    }
    /**
     * Reads the photoImgs field despite the accessor's name and returns the shared list, not a
     * copy.
     */
    public List<photoImgs_Model> getImgs_Models() {
        return photoImgs;
    }
    /**
     * Writes photoImgs; null is accepted and is then what getImgs_Models returns.
     */
    public void setImgs_Models(List<photoImgs_Model> imgs_Models) {
        this.photoImgs = imgs_Models;
    }
    public String getImgListsCount() {
        return imgListsCount;
    }
    public void setImgListsCount(String imgListsCount) {
        this.imgListsCount = imgListsCount;
    }
    public List<photoImgs_Model> getImgShow() {
        return imgShow;
    }
    public void setImgShow(List<photoImgs_Model> imgShow) {
        this.imgShow = imgShow;
    }
}
