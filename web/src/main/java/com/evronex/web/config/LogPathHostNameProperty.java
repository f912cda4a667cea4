/*
 * Supplies a logback property holding the host name read from a file, taken from the context
 * property "hostName.filePath" or else from "/opt/hosts/hosts.txt".
 */
package com.evronex.web.config;

import ch.qos.logback.core.PropertyDefinerBase;

import com.evronex.common.util.FileUtils;

import org.springframework.util.ObjectUtils;

public class LogPathHostNameProperty extends PropertyDefinerBase {

    @Override
    public String getPropertyValue() {
        String hostNamePath = getContext().getProperty("hostName.filePath");
        if(ObjectUtils.isEmpty(hostNamePath)) {
            hostNamePath = "/opt/hosts/hosts.txt";
        }
        String hostName = "null";
        try {
            hostName = FileUtils.readFile(hostNamePath);
            if(!ObjectUtils.isEmpty(hostName)) {
                // All whitespace is stripped, inner spaces too, so "web 01\n" becomes "web01".
                hostName = hostName.trim().replaceAll("\\s", "");
            }
        }catch (Exception e) {
            System.err.println("=========================error======================");
            System.err.println("从文件中获取服务器名称失败,文件路径："+hostNamePath);
        }
        return hostName;
    }
}
