/*
 * Holds three address strings for one case picture in large, plain and small sizes; only largePic
 * has a getter, so the other two are write-only here.
 */
package com.telvovan.cba.data.bean.health;

/**
 * 病历图片
 */
public class CaseImage {
    private String largePic;
    private String pic;
    private String smallPic;

    public String getLargePic() {
        return largePic;
    }

    public void setLargePic(String largePic) {
        this.largePic = largePic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setSmallPic(String smallPic) {
        this.smallPic = smallPic;
    }
}
