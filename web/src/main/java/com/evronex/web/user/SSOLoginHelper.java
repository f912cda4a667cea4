package com.evronex.web.user;

import com.evronex.common.constant.LoginType;
import com.evronex.common.util.JwtUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SSOLoginHelper {



    @Autowired
    private SSOLoginStore ssoLoginStore;

    /**
     * 此方法用于登录校验，并获取登陆用户信息，如果返回 null 代表登陆校验失败。
     *
     * @param token token
     *
     * @return 如果返回 null 代表登陆校验失败。
     */
    public SSOUser loginCheck(String token) {

        // Null, empty or whitespace-only tokens skip the store lookup and return null.
        if (token != null && token.trim().length() > 0) {
            // The store keys user info by the user name the token carries.
            String userName = JwtUtil.getUsername(token);
            SSOUser ssoUser = JwtUtil.isVerify(token, userName) ? ssoLoginStore.get(userName) : null;
            if (ssoUser != null) {
                return ssoUser;
            }
        }
        return null;
    }

    /**
     * 此方法获取SsoUser信息
     */
    public SSOUser getSsoUser(String token) {

        if (token != null && token.trim().length() > 0) {
            // Reads the entry under the key "token#<token>", the same key putV3 writes.
            SSOUser ssoUser = ssoLoginStore.getSsoUser(token);
            if (ssoUser != null) {
                return ssoUser;
            }
        }
        return null;
    }

    /**
     * 此方法用于登录校验，并获取登陆用户信息，如果返回 null 代表登陆校验失败。
     *
     * @param token token
     *
     * @return 如果返回 null 代表登陆校验失败。
     */
    public SSOUser loginCheckV3(String token) {

        if (token != null && token.trim().length() > 0) {
            // Same lookup as getSsoUser: the value stored under "token#<token>".
            SSOUser ssoUser = ssoLoginStore.getSsoUser(token);
            if (ssoUser != null) {
                return ssoUser;
            }
        }
        return null;
    }
    /**
     * 登录生成token
     *
     * @param userName 账号或者其他唯一标识
     *
     * @return 返回token
     */
    public String login(String loginType, String userName) {
        // With no ssoUser passed, only the token is stored; no user info is written.
        return login(loginType, userName, null, null);
    }

    /**
     * 登录，生成token，并设置超时时间
     *
     * @param userName 账号或者其他唯一标识
     * @param time     超时时间（单位秒），小于等于0代表默认6小时
     *
     * @return 返回token
     */
    public String login(String loginType, String userName, Integer time) {
        return login(loginType, userName, time, null);
    }

    /**
     * 登录，生成token
     * <p>
     * 注意此方法 ssoUser 必须是用户信息，loginType 系统会使用变量 LoginType.USER.code()
     *
     * @return 返回token
     */
    public String login(SSOUser ssoUser) {
        // Forcing the user login type is what makes the store also save ssoUser. Under any other
        // type the store drops it.
        String loginType = LoginType.USER.code();
        String userName = ssoUser.getUserName();
        return login(loginType, userName, null, ssoUser);
    }

    /**
     * 登录，生成token，并设置超时时间
     * <p>
     * 注意此方法 ssoUser 必须是用户信息，loginType 系统会使用变量 LoginType.USER.code()
     *
     * @param time 超时时间（单位秒），小于等于0代表默认6小时
     *
     * @return 返回token
     */
    public String login(SSOUser ssoUser, Integer time) {
        String loginType = LoginType.USER.code();
        String userName = ssoUser.getUserName();
        return login(loginType, userName, time, ssoUser);
    }

    /**
     * 登录，生成token，时间可以设置
     *
     * @param userName 账号或者其他唯一标识
     * @param time     超时时间（单位秒），小于等于0代表默认6小时
     * @param ssoUser  账号信息
     *
     * @return 返回token
     */
    public String login(String loginType, String userName, Integer time, SSOUser ssoUser) {
        // The token carries the user name and login type that logout reads back. The store keys it
        // by that pair, so a new login overwrites the earlier token for the same pair.
        String token = JwtUtil.createJWT(-1L, userName, loginType);
        ssoLoginStore.put(loginType, userName, token, time, ssoUser);
        return token;
    }

    /**
     * 注销
     *
     * @param token token
     */
    public void logout(String token) {
        // Works from the token's own claims. The stored entry is then removed by login type and
        // user name, not by token value.
        String username = JwtUtil.getUsername(token);
        String loginType = JwtUtil.getLoginType(token);
        logout(loginType, username);
    }

    /**
     * 注销
     *
     * @param userName userName
     */
    public void logout(String loginType, String userName) {
        ssoLoginStore.remove(loginType, userName);
    }


    /**
     * Writes only the "token#<session id>" entry. No per-user token key is set, so
     * logout(loginType, userName) does not remove it.
     */
    public void loginV3(String token,com.evronex.web.model.SSOUser ssoUser) {
        ssoLoginStore.putV3(token,ssoUser);
    }
}
