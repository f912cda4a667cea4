/*
 * Returns the Spring bean with the given name, cast to UserEditDataHandler, for example
 * boxModelHandler.
 */
package com.evronex.scene.factory.UserEditData;

import cn.hutool.extra.spring.SpringUtil;

public class UserEditDataHandlerFactory {
    public static UserEditDataHandler getHandler(String name){
        return (UserEditDataHandler) SpringUtil.getBean(name);
    }
}
