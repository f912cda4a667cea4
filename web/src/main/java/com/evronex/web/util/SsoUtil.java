/*
 * Holds string constants for the single sign-on layer: request parameter and attribute names,
 * login and logout paths, and prefixes for cache and Redis keys.
 */
package com.evronex.web.util;

public class SsoUtil {
    //回调地址
    public static final String REDIRECT_URL = "redirect_url";
    //sso用户信息对象
    public static final String SSO_USER = "sso_user";
    //sso服务URL
    public static final String SSO_SERVER = "sso_server";
    //sso登录路径
    public static final String SSO_LOGIN = "/login";
    //sso退出路径
    public static final String SSO_LOGOUT = "/logout";
    //sso退出页面
    public static final String SSO_LOGOUT_PATH = "logoutPath";
    //sso缓存前缀
    public static final String PREFIX_SHIRO_CACHE = "shiro:cache:";
    public static final String PREFIX_MSG_AUTH_CODE = "msg:auth:code:";
    public static final String PREFIX_CACHE_MANAGER = "manager:";
    public static final String PREFIX_CACHE_AGENT = "agent:";
    public static final String PREFIX_CACHE_CAMERA = "camera:";
    /**
     * SSOLoginStore.getV3 builds its Redis key from this value, a '#' and the token.
     */
    public static final String SSO_SESSIONID = "token";
    //用户信息缓存
    public static final String PREFIX_CACHE_USERINFO = "user_info:";
    public static final String PREFIX_MSG_NOT_CODE = "msg:not:code:";
    public static final String USER_TOKEN = "user:token:";
}
