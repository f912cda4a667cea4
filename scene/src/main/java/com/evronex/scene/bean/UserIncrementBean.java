/*
 * Serializable record linking a user and a camera to an increment type, an order number, a
 * download count and start and end dates; only @Data is applied, so the default constructor is its
 * only constructor.
 */
package com.evronex.scene.bean;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class UserIncrementBean implements Serializable {

    /**
     * Fixed so serialized instances stay readable after recompiling.
     */
    private static final long serialVersionUID = -673078266098293091L;

    private Long id;

    private String keyWord;

    private Long userId;

    private Long  cameraId;

    /**
     * 增值服务类别主键
     */
    private Long  incrementTypeId;

    private Integer downloadNum;

    /**
     * 订单编号
     */
    private String  orderSn;

    /**
     * 增值开始时间
     */
    private Date incrementStartTime;

    /**
     * 增值结束时间
     */
    private Date incrementEndTime;


    private Integer isExpired;

}
