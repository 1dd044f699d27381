/*
 * Holds a hypertension submission as two public fields: a list of blood-pressure readings and a
 * list of image groups. It has one constructor that sets both, no accessors, and a toString for
 * logging.
 */
package com.telvovan.cba.data.bean.diagnosis.initiate;

import com.telvovan.cba.data.bean.BpData;
import com.telvovan.cba.data.bean.diagnosis.ImageGroups;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :  高血压数据
 */
public class HbpDto {
    /**
     * Declared as the concrete ArrayList type, so callers must supply that class and not any List.
     */
    public ArrayList<BpData> bpDataList;
    public List<ImageGroups> imageGroups;

    public HbpDto(ArrayList<BpData> bpDataList, List<ImageGroups> imageGroups) {
        this.bpDataList = bpDataList;
        this.imageGroups = imageGroups;
    }

    @Override
    public String toString() {
        return "HbpDto{" +
                "bpDataList=" + bpDataList +
                ", imageGroups=" + imageGroups +
                '}';
    }
}
