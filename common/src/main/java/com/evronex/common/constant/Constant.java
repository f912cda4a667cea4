package com.evronex.common.constant;

/**
 * 存储平台常用常量
 */
public class Constant {

    /**
     * 卡充值
     */
    public static final String PAY_SUBJECT = "充值（四维看看Lite双目相机）";
    /**
     * 扩充容量
     */
    public static final String EXPANSION_SUBJECT = "扩充容量";
    /**
     * 商业定制相机
     */
    public static final String COMMERCE_SUBJECT = "商业相机";
    /**
     * 增值
     */
    public static final String INCREMENT_SUBJECT = "会员权益";
    /**
     * 下载场景
     */
    public static final String DOWNLOAD_SUBJECT = "场景下载";

    /**
     * 最大点数
     */
    public static int MAXPOINTS = 100000;

    /**
     * 一个场景多少钱
     */
    public static int MONEY_SCENE = 99;

    /**
     * 一个热点多少钱
     */
    public static int MONEY_HOT = 9;

    /**
     * 扩容空间1G的值
     */
    public static String EXPANSION_SPACE_VALUE_1G = "1073741824";

    /**
     * 扩容空间1T的值
     */
    public static String EXPANSION_SPACE_VALUE_1T = "1099511627776";
    /**
     * 扩容空间1P的值
     */
    public static String EXPANSION_SPACE_VALUE_1P = "1125899906842624";

    /**
     * 相机基础容量的值
     */
    public static String CAMERA_BASE_SPACE_VALUE = "10737418240";

    /**
     * 到期空间1年的值
     */
    public static String DEADLINE_SPACE_VALUE_YEAR = "16106127360";


}
