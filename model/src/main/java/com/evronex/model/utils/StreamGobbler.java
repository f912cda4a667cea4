package com.evronex.model.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads one output stream of a started process on its own thread and logs each line with the
 * stream's type ("ERROR" or "STDOUT"), so the process never blocks on a full pipe.
 */
public class StreamGobbler extends Thread {

    private static final Logger log = LoggerFactory.getLogger(StreamGobbler.class);

    private final InputStream is;

    private final String type;

    public StreamGobbler(InputStream is, String type) {
        this.is = is;
        this.type = type;
    }

    @Override
    public void run() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            String line;
            while ((line = reader.readLine()) != null) {
                log.info("{}>{}", type, line);
            }
        } catch (IOException e) {
            log.error("读取进程输出出错, type:{}", type, e);
        }
    }
}
