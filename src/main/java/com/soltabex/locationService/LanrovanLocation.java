/*
 * Holds one position as plain public fields; being Serializable, it can travel in an Intent extra
 * or a Bundle.
 */
package com.soltabex.locationService;

import java.io.Serializable;

/**
 * 定位或地点搜索得到的一个位置
 */
public class LanrovanLocation implements Serializable {
    public double latitude;
    public double longitude;
    public String city;
    public String address;
    public String name;
    public String uid;
    /** 在搜索结果中的序号（跨页连续） */
    public int index;
    /** 距中心点的距离，单位米 */
    public long distance;
    public String distanceText;
}
