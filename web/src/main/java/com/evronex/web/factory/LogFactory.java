/*
 * Exposes two shared SLF4J loggers looked up by name, for visit logs and program logs.
 */
package com.evronex.web.factory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogFactory {

    public final static Logger V_LOG = LoggerFactory.getLogger("visitLog");

    public final static Logger P_LOG = LoggerFactory.getLogger("programLog");
}
