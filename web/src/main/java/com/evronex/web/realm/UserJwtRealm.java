/*
 * Shiro realm for JwtToken logins that, besides checking the token's username and verification
 * through JwtUtil, requires the token to resolve to an SSOUser through SSOLoginHelper. An empty
 * token fails with JwtAuthenticationException code 3004, while a missing username, failed
 * verification or unknown SSO user fails with a BusinessException carrying an ErrorCode. Success
 * uses the username rather than the token as principal, keeping the token as credentials, and
 * authorization returns an empty SimpleAuthorizationInfo.
 */
package com.evronex.web.realm;

import cn.hutool.core.util.StrUtil;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.evronex.common.constant.ErrorCode;
import com.evronex.common.exception.BusinessException;
import com.evronex.common.util.JwtUtil;
import com.evronex.web.exception.JwtAuthenticationException;
import com.evronex.web.jwt.JwtToken;
import com.evronex.web.user.SSOLoginHelper;
import com.evronex.web.user.SSOUser;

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
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 当登录时，真正做用户认证和授权的Realm
 */
@Component
public class UserJwtRealm extends AuthorizingRealm {

    private static Logger log = LoggerFactory.getLogger("programLog");

    @Autowired
    private ObjectMapper mapper;

    /**
     * Looks up the SSO user behind a token; a null result refuses the login with TOKEN_NOT_FOUND.
     */
    @Autowired
    private SSOLoginHelper ssoLoginHelper;

    // 必须重写此方法，不然Shiro会报错
    @Override
    public boolean supports(AuthenticationToken token) {
        // Only JwtToken instances are routed to this realm by Shiro.
        return token instanceof JwtToken;
    }

    /**
     * 只负责授权（角色，权限）
     * 什么时候执行：当需要进行权限校验时（@RequiresRoles跟@RequiresPermissions）
     * @param principals：认证缓存
     */
    @Override
    protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principals) {
        return new SimpleAuthorizationInfo();
    }

    /**
     * 只负责认证
     * 什么时候执行：当请求需要验证用户名字与密码是否正确时
     * @param auth：认证令牌，凭证为jwt token
     */
    @Override
    protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken auth) throws AuthenticationException {
        log.info("Step 2: User进行用户名正确与否验证");
        String token = (String) auth.getCredentials();

        if (StrUtil.isEmpty(token)) {
            throw new JwtAuthenticationException(3004, "无token，请重新登录");
        }
        String username = JwtUtil.getUsername(token);
        // Only a null username is rejected here; an empty one goes on to verification, unlike the
        // other realms, which test for empty.
        if(username == null){
            throw new BusinessException(ErrorCode.TOKEN_ILLEGAL);
        }
        if(!JwtUtil.isVerify(token, username)){
            throw new BusinessException(ErrorCode.TOKEN_ILLEGAL);
        }
        // The SSO lookup runs only after verification succeeds, so tokens that fail verification
        // never reach SSOLoginHelper.
        SSOUser ssoUser = ssoLoginHelper.getSsoUser(token);
        if(ssoUser == null){
            throw new BusinessException(ErrorCode.TOKEN_NOT_FOUND);
        }

        // The principal is the username, so code reading the subject's principal gets the user
        // name, while the credentials stay the token that Shiro's matcher compares with the
        // submitted one.
        return new SimpleAuthenticationInfo(username, token, "jwt_realm");
    }
}
