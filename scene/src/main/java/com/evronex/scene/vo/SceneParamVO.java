/*
 * Holds the parameters of scene-related requests in one flat bean that extends RequestBase and is
 * Serializable. Lombok's @Data generates the getters, setters, equals, hashCode and toString from
 * the fields declared here. No field has an initializer, so each object field is null and the
 * primitive flag is false until a caller sets it.
 */
package com.evronex.scene.vo;

import com.evronex.web.request.RequestBase;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@Data
public class SceneParamVO extends RequestBase implements Serializable {
    /**
     * The serialization ID is pinned so that serialized instances stay readable after fields are
     * added. Changing this value makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 3939730189762555357L;


    /**
     * 模型ID
     */
    private Long sceneId;
    /**
     * 类型
     */
    private String type;
    /**
     * 前端类型
     */
    private String item;
    /**
     * 参数顺序
     */
    private String order;
    /**
     * 搜索关键字
     */
    private String searchKey;
    /**
     * 关键字类型
     */
    private String keywordType;
    /**
     * 导览页SID
     */
    private String guideSid;
    /**
     * 导览列表名称
     */
    private String guideName;
    /**
     * 编号
     */
    private String num;
    /**
     * 场景友好名称
     */
    private String childName;
    /**
     * 场景不规则型数据
     */
    private String geoData;
    /**
     * 场景索引编号
     */
    private String index;
    /**
     * 默认展示经纬度
     */
    private String center;
    /**
     * 默认缩放等级
     */
    private String zoom;
    /**
     * 手动比例尺
     */
    private String realScale;
    /**
     * 自用户发布的模型的图片
     */
    private String imgData;
    /**
     * 场景名称
     */
    private String sceneName;
    /**
     * 场景描述
     */
    private String sceneDec;
    /**
     * 场景类型
     */
    private String sceneType;
    /**
     * 分享key
     */
    private String sceneKey;
    /**
     * 场景版本
     */
    private String version;
    /**
     * 缩略图
     */
    private String thumbImg;
    /**
     * 大的缩略图
     */
    private String thumbBigImg;
    /**
     * 小的缩略图
     */
    private String thumbSmallImg;
    /**
     * 当前展示图片
     */
    private String currentPanoId;
    /**
     * 平面图Logo
     */
    private String floorLogo;
    /**
     * 平面图logo
     */
    private String floorLogoImg;
    /**
     * 平面图logo尺寸
     */
    private String floorLogoSize;
    /**
     * 场景索引
     */
    private String sceneIndex;
    /**
     * 入口数据
     */
    private String entry;
    /**
     * 大型鱼眼
     */
    private String thumbFishBigImg;
    /**
     * 平面图信息
     */
    private String floorPlaneInfo;
    /**
     * 可视图
     */
    private String visiblePanos;
    /**
     * 全景热点数据
     */
    private String hotData;
    /**
     * 数据
     */
    private String data;
    /**
     * 解决类型
     */
    private String solveType;
    /**
     * 反馈id
     */
    private Long feedBackId;
    /**
     * 用户兴趣感知
     */
    private String sceneInterest;
    /**
     * 手机号
     */
    private String phone;
    /**
     * 信息
     */
    private String message;

    /**
     * 截屏背景音
     */
    private String screencapMusic;

    /**
     * 原文件名称
     */
    private String originalFileName;

    /**
     * 模型方案
     */
    private Integer sceneScheme;

    private String sourceSn;

    private String targetSn;

    private String sourceCode;

    private String targetCode;

    private String snCode;

    private String objName;

    private String mntName;

    private Long userId;

    private String userName;

    private String userIds;

    private String cameraIds;

    private String nums;

    /**
     * Like the other list fields, this one has no default and stays null until set, so callers
     * must check for null before they iterate it.
     */
    private List<String> numList;

    private Long folderId;

    /**
     * The wrapper Boolean can hold null as well as true or false, so an unset value stays distinct
     * from false. Lombok names its getter getCalculated.
     */
    private Boolean calculated;

    private Integer folderType;

    private String sceneSource;

    private List<String> sceneSourceList;

    /**
     * The time bounds are plain nullable Dates, and nothing in this class checks that startTime
     * comes before endTime.
     */
    private Date startTime;

    private Date endTime;

    private String ownCameraIds;

    private List<String> sceneNumList;

    private Long cameraId;

    private List<Long> cameraIdList;

    private String likeNum;

    private String path;

    private String oldNum;

    private Integer status;

    private List<Long> sceneIdList;

    private String sceneNum;

    private String newNum;

    private String dataSource;

    private String bucket;

    private List<String> reserve;

    /**
     * This flag is a primitive boolean, so it defaults to false and can't be null. Lombok names
     * its getter isReserveSource rather than getReserveSource.
     */
    private boolean reserveSource;
}
