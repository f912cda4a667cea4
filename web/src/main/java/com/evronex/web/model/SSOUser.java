package com.evronex.web.model;

import java.io.Serializable;

import lombok.Data;

/**
 * Signed-in user of the v3 login; same JSON as com.evronex.web.user.SSOUser.
 */
@Data
public class SSOUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String userName;
}
