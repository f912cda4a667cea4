package com.evronex.web.user;

import lombok.Data;

/**
 * Signed-in user, stored in Redis as JSON {"id":..,"userName":..}.
 */
@Data
public class SSOUser {

    private Long id;

    private String userName;
}
