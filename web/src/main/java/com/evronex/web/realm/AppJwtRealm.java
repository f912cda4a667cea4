/*
 * Authenticates JwtToken logins for Shiro much as the agent and manager realms do: the raw token
 * must be non-empty, must yield a username through JwtUtil, and must pass JwtUtil verification for
 * that username. Each failure throws JwtAuthenticationException with code 3004 and a distinct
 * message. Success returns the token as both principal and credentials, and authorization returns
 * an empty SimpleAuthorizationInfo, granting no roles or permissions.
 */
package com.evronex.web.realm;

import cn.hutool.core.util.StrUtil;

import com.evronex.common.util.JwtUtil;
import com.evronex.web.exception.JwtAuthenticationException;
import com.evronex.web.jwt.JwtToken;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.authz.SimpleAuthorizationInfo;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.subject.PrincipalCollection;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 当登录时，真正做用户认证和授权的Realm
 */
@Component
public class AppJwtRealm extends AuthorizingRealm {

    private static Logger log = LoggerFactory.getLogger("programLog");


    // 必须重写此方法，不然Shiro会报错
    @Override
    public boolean supports(AuthenticationToken token) {
        // Restricts this realm to JwtToken; other token types are never passed to its
        // authentication method.
        return token instanceof JwtToken;
    }

    /**
     * 只负责授权（角色，权限）
     * 什么时候执行：当需要进行权限校验时（@RequiresRoles跟@RequiresPermissions）
     *
     * @param principals：认证缓存
     */
    @Override
    protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principals) {
        return new SimpleAuthorizationInfo();
    }

    /**
     * 只负责认证
     * 什么时候执行：当请求需要验证用户名字与密码是否正确时
     *
     * @param auth：认证令牌，凭证为jwt token
     */
    @Override
    protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken auth) throws AuthenticationException {
        log.info("Step 2: Agent进行用户名正确与否验证");
        // The credential is the raw JWT string carried by the JwtToken.
        String token = (String) auth.getCredentials();
        log.info("doGetAuthenticationInfo - step3");
        if (StrUtil.isEmpty(token)) {
            throw new JwtAuthenticationException(3004, "无token，请重新登录");
        }
        // The username extracted here is both the check that the token is readable and the value
        // the token is then verified against.
        String userName = JwtUtil.getUsername(token);

        if (StrUtil.isEmpty(userName)) {
            throw new JwtAuthenticationException(3004, "访问异常！");
        }
        if (!JwtUtil.isVerify(token, userName)) {
            throw new JwtAuthenticationException(3004, "非法访问！");
        }

        String username = userName;
        String regex = "^-?\\d+(\\.\\d+)?$";
        if (username.matches(regex)) {
        }

        // Using the token as both principal and credentials lets Shiro's credential matcher accept
        // it, since the submitted and stored credentials are the same string.
        return new SimpleAuthenticationInfo(token, token, "jwt_realm");
    }
}
