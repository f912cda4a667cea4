/*
 * Holds the scene failure codes and their Chinese messages as paired constants. Each code
 * FAILURE_CODE_n has a matching FAILURE_MSG_n with the same numeric suffix. The codes run without
 * gaps from 5001 to 5038. Nothing here links a code to its message at runtime, so callers must
 * pick both constants themselves. A new failure should take the next free number and add both
 * constants together.
 */
package com.evronex.common.constant;

public class SceneConstant {

    /**
     * Codes 5001 to 5021 cover scene data, ownership, model upload and key checks; blank lines
     * further down start new groups.
     */
    public static final int FAILURE_CODE_5001 = 5001;
    public static final String FAILURE_MSG_5001 = "modeldata.json为空";
    public static final int FAILURE_CODE_5002 = 5002;
    public static final String FAILURE_MSG_5002 = "order值为空";
    public static final int FAILURE_CODE_5003 = 5003;
    public static final String FAILURE_MSG_5003 = "guideSid或order值为空";
    public static final int FAILURE_CODE_5004 = 5004;
    public static final String FAILURE_MSG_5004 = "guideSid或guideName值为空";
    public static final int FAILURE_CODE_5005 = 5005;
    public static final String FAILURE_MSG_5005 = "场景为空";
    public static final int FAILURE_CODE_5006 = 5006;
    public static final String FAILURE_MSG_5006 = "余额不足";
    public static final int FAILURE_CODE_5007 = 5007;
    public static final String FAILURE_MSG_5007 = "非八目场景";
    public static final int FAILURE_CODE_5008 = 5008;
    public static final String FAILURE_MSG_5008 = "该场景已经被封存，无法删除";
    public static final int FAILURE_CODE_5009 = 5009;
    public static final String FAILURE_MSG_5009 = "场景被删除";
    public static final int FAILURE_CODE_5010 = 5010;
    public static final String FAILURE_MSG_5010 = "场景不属于该相机";
    public static final int FAILURE_CODE_5011 = 5011;
    public static final String FAILURE_MSG_5011 = "创建";
    public static final int FAILURE_CODE_5012 = 5012;
    public static final String FAILURE_MSG_5012 = "数据不正常";
    public static final int FAILURE_CODE_5013 = 5013;
    public static final String FAILURE_MSG_5013 = "场景对应的用户名为空";
    public static final int FAILURE_CODE_5014 = 5014;
    public static final String FAILURE_MSG_5014 = "该用户无权操作该场景";
    public static final int FAILURE_CODE_5015 = 5015;
    public static final String FAILURE_MSG_5015 = "该场景不属于当前登录账号";
    public static final int FAILURE_CODE_5016 = 5016;
    public static final String FAILURE_MSG_5016 = "热点外链场景不对";
    public static final int FAILURE_CODE_5017 = 5017;
    /**
     * The message text starts with an asterisk and points to a tutorial beside the form, so it is
     * shown as written rather than built from parts.
     */
    public static final String FAILURE_MSG_5017 = "*上传模型失败，请参照右侧教程";
    public static final int FAILURE_CODE_5018 = 5018;
    public static final String FAILURE_MSG_5018 = "zip文件只能有一层目录或无目录";
    public static final int FAILURE_CODE_5019 = 5019;
    public static final String FAILURE_MSG_5019 = "必须有且仅有一个obj和mtl文件";
    public static final int FAILURE_CODE_5020 = 5020;
    /**
     * The 1.5M texture and 20M obj limits appear only inside this text; this class holds no check,
     * so editing the numbers here changes the wording only.
     */
    public static final String FAILURE_MSG_5020 = "贴图需控制在1.5M以内，obj文件需要控制在20M以内。";
    public static final int FAILURE_CODE_5021 = 5021;
    public static final String FAILURE_MSG_5021 = "场景密钥不正确";

    /**
     * Codes 5022 to 5026 deal with uploaded file formats and zip packaging.
     */
    public static final int FAILURE_CODE_5022 = 5022;
    public static final String FAILURE_MSG_5022 = "上传文件格式，名称不一致";
    public static final int FAILURE_CODE_5023 = 5023;
    public static final String FAILURE_MSG_5023 = "上传文件格式不正确，只能是jpg或mp4格式";
    public static final int FAILURE_CODE_5024 = 5024;
    public static final String FAILURE_MSG_5024 = "有场景打包中，请稍后重试";
    public static final int FAILURE_CODE_5025 = 5025;
    public static final String FAILURE_MSG_5025 = "数据包不存在，请先打成zip包";
    public static final int FAILURE_CODE_5026 = 5026;
    public static final String FAILURE_MSG_5026 = "上传的压缩包类型不正确";

    /**
     * Codes 5027 to 5038 deal with folders, downloads, packaging records and scenes that are
     * computing or sealed.
     */
    public static final int FAILURE_CODE_5027 = 5027;
    public static final String FAILURE_MSG_5027 = "文件夹不存在";
    public static final int FAILURE_CODE_5028 = 5028;
    public static final String FAILURE_MSG_5028 = "无权修改该文件夹";
    public static final int FAILURE_CODE_5029 = 5029;
    public static final String FAILURE_MSG_5029 = "场景下载失败，请稍后重试";
    public static final int FAILURE_CODE_5030 = 5030;
    public static final String FAILURE_MSG_5030 = "同级文件夹名称不能重复";
    public static final int FAILURE_CODE_5031 = 5031;
    public static final String FAILURE_MSG_5031 = "场景打包中不能重复操作";
    public static final int FAILURE_CODE_5032 = 5032;
    public static final String FAILURE_MSG_5032 = "三维家打包记录不存在";
    public static final int FAILURE_CODE_5033 = 5033;
    /**
     * Both 5033 and 5037 report a scene that is still computing, with different wording, so choose
     * between them on purpose.
     */
    public static final String FAILURE_MSG_5033 = "该场景正在计算中";
    public static final int FAILURE_CODE_5034 = 5034;
    public static final String FAILURE_MSG_5034 = "该场景已封存";
    public static final int FAILURE_CODE_5035 = 5035;
    public static final String FAILURE_MSG_5035 = "任务已存在";
    public static final int FAILURE_CODE_5036 = 5036;
    public static final String FAILURE_MSG_5036 = "文件类型不一致";
    public static final int FAILURE_CODE_5037 = 5037;
    public static final String FAILURE_MSG_5037 = "场景正在计算中，请待计算完成后再操作。";
    public static final int FAILURE_CODE_5038 = 5038;
    /**
     * 5038 is the highest code in use, so a new failure would take 5039.
     */
    public static final String FAILURE_MSG_5038 = "生成 obj 失败，请重算场景。";

}
