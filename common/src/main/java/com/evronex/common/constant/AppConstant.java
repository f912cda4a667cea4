/*
 * Holds the app-facing result codes as plain int constants. Each failure code from 4001 to 4021 is
 * paired with a String of the same suffix that carries its user-facing Chinese message.
 * SUCCESS_CODE is 0, and any other code counts as failure, so a caller reports an error by sending
 * the FAILURE_CODE_n and FAILURE_MSG_n pair with matching n. APP_USER_NAME is a key string rather
 * than a code. Adding a new error means adding both constants with the next number.
 */
package com.evronex.common.constant;

/**
 * App相关的常量
 * 所有返回错误码的常量
 */
public class AppConstant {

    /**
     * app用户名标识常量
     */
    public static final String APP_USER_NAME = "APP_USER_NAME";

    /**
     * 交互接口错误码为非0时，均表示失败
     */
    public static final int SUCCESS_CODE = 0;

    /**
     * 错误码 验证码超时
     */
    public static final int FAILURE_CODE_4001 = 4001;
    /**
     * Each message constant sits directly after its code and shares its numeric suffix. Only the
     * name ties the two together, so keep them in step when adding or renumbering codes.
     */
    public static final String FAILURE_MSG_4001 = "验证码超时";  //验证码超时

    /**
     * 错误码 用户已经存在
     */
    public static final int FAILURE_CODE_4002 = 4002;
    public static final String FAILURE_MSG_4002 = "用户已经存在";

    /**
     * 错误码 手机号已经被注册
     */
    public static final int FAILURE_CODE_4003 = 4003;
    public static final String FAILURE_MSG_4003 = "手机号已经被注册";

    /**
     * 错误码 两次输入的密码不正确
     */
    public static final int FAILURE_CODE_4004 = 4004;
    public static final String FAILURE_MSG_4004 = "两次输入的密码不正确";

    /**
     * 错误码 手机号与验证码不匹配
     */
    public static final int FAILURE_CODE_4005 = 4005;
    public static final String FAILURE_MSG_4005 = "手机号与验证码不匹配";

    /**
     * 错误码 验证码错误
     */
    public static final int FAILURE_CODE_4006 = 4006;
    public static final String FAILURE_MSG_4006 = "验证码错误";

    /**
     * 错误码 用户名不存在
     */
    public static final int FAILURE_CODE_4007 = 4007;
    public static final String FAILURE_MSG_4007 = "用户名不存在";

    /**
     * 错误码 用户尚未登录
     */
    public static final int FAILURE_CODE_4008 = 4008;
    public static final String FAILURE_MSG_4008 = "用户尚未登录";

    /**
     * 错误码 异常错误
     */
    public static final int FAILURE_CODE_4009 = 4009;
    public static final String FAILURE_MSG_4009 = "异常错误";

    /**
     * 错误码 绑定的相机不存在
     */
    public static final int FAILURE_CODE_4010 = 4010;
    public static final String FAILURE_MSG_4010 = "绑定的相机不存在";

    /**
     * 错误码 相机已经被绑定
     */
    public static final int FAILURE_CODE_4011 = 4011;
    public static final String FAILURE_MSG_4011 = "相机已经被绑定";

    /**
     * 错误码 账号或密码错误
     */
    public static final int FAILURE_CODE_4012 = 4012;
    public static final String FAILURE_MSG_4012 = "账号或密码错误";

    /**
     * 错误码 昵称重复
     */
    public static final int FAILURE_CODE_4013 = 4013;
    public static final String FAILURE_MSG_4013 = "昵称重复";

    /**
     * 错误码 余额不足
     */
    public static final int FAILURE_CODE_4014 = 4014;
    /**
     * Unlike the short messages, this one also tells the user what to do next: top up on the web
     * side, or upload without the model-generation option.
     */
    public static final String FAILURE_MSG_4014 = "余额不足，无法生成模型，请前往网页端充值或上传时去掉生成模型选项";

    /**
     * 错误码 昵称中包含敏感词
     */
    public static final int FAILURE_CODE_4015 = 4015;
    public static final String FAILURE_MSG_4015 = "昵称中包含敏感词";

    /**
     * 错误码 参数为空
     */
    public static final int FAILURE_CODE_4016 = 4016;
    public static final String FAILURE_MSG_4016 = "参数为空";

    /**
     * 错误码 场景为空
     */
    public static final int FAILURE_CODE_4017 = 4017;
    public static final String FAILURE_MSG_4017 = "场景为空";

    /**
     * 错误码 场景不属于该相机
     */
    public static final int FAILURE_CODE_4018 = 4018;
    public static final String FAILURE_MSG_4018 = "场景不属于该相机";

    /**
     * 错误码 场景序号为空
     */
    public static final int FAILURE_CODE_4019 = 4019;
    public static final String FAILURE_MSG_4019 = "场景序号为空";

    /**
     * 错误码 相机未绑定用户
     */
    public static final int FAILURE_CODE_4020 = 4020;
    /**
     * Same text as CameraConstant.FAILURE_6012, so this condition can reach the user under code
     * 4020 or 6012, depending on which constant set the caller uses.
     */
    public static final String FAILURE_MSG_4020 = "相机未绑定用户";

    /**
     * 错误码 开票失败，该订单已经开具发票
     */
    public static final int FAILURE_CODE_4021 = 4021;
    public static final String FAILURE_MSG_4021 = "开票失败,该订单已经开具发票";

}
