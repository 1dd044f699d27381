/*
 * Carries a remark and a list of CaseImage entries as one parameter object, read and replaced
 * through getters and setters.
 */
package com.telvovan.cba.data.bean.health;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :  病例，目前当作传参对象
 */
public class Case {

    private String remark; // ：备注
    /**
     * Starts as an empty list, so getImageBases returns null only after setImageBases(null).
     */
    private List<CaseImage> imageBases = new ArrayList<>();

    public List<CaseImage> getImageBases() {
        return imageBases;
    }

    public void setImageBases(List<CaseImage> imageBases) {
        this.imageBases = imageBases;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
