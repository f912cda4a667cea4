package com.evronex.web.config;

/**
 * Has no members or annotations, so as shown it defines no beans.
 */
public class RedisDefaultConfig {
}
