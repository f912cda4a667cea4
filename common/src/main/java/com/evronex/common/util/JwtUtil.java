package com.evronex.common.util;

import cn.hutool.jwt.JWT;

import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * JWT 工具（HS256）。The token carries id, userName and loginType and has no expiry of its own:
 * its lifetime is that of the login entry kept in Redis.
 */
public class JwtUtil {

    private static final byte[] SECRET = "evronex-scene-sso-jwt".getBytes(StandardCharsets.UTF_8);

    private static final String CLAIM_ID = "id";
    private static final String CLAIM_USER_NAME = "userName";
    private static final String CLAIM_LOGIN_TYPE = "loginType";

    public static String createJWT(long id, String userName, String loginType) {
        return JWT.create()
                .setPayload(CLAIM_ID, id)
                .setPayload(CLAIM_USER_NAME, userName)
                .setPayload(CLAIM_LOGIN_TYPE, loginType)
                .setIssuedAt(new Date())
                .setKey(SECRET)
                .sign();
    }

    /**
     * The userName claim, or null when the token cannot be parsed.
     */
    public static String getUsername(String token) {
        return getClaim(token, CLAIM_USER_NAME);
    }

    /**
     * The loginType claim, or null when the token cannot be parsed.
     */
    public static String getLoginType(String token) {
        return getClaim(token, CLAIM_LOGIN_TYPE);
    }

    /**
     * True when the signature is valid and the token was issued for userName.
     */
    public static boolean isVerify(String token, String userName) {
        try {
            JWT jwt = JWT.of(token).setKey(SECRET);
            return jwt.verify() && userName != null && userName.equals(jwt.getPayload(CLAIM_USER_NAME));
        } catch (Exception e) {
            return false;
        }
    }

    private static String getClaim(String token, String name) {
        try {
            Object value = JWT.of(token).getPayload(name);
            return value == null ? null : value.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
