package com.evronex.scene.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads a process stream line by line on its own thread and logs each line under the given type,
 * so the process never blocks on a full pipe. With lineSize set, only the first lineSize lines are
 * logged; the rest is still read.
 */
public class StreamGobblerLine extends Thread {
    private static final Logger log = LoggerFactory.getLogger(StreamGobblerLine.class);

    private final InputStream is;

    private final String type;

    private final Integer lineSize;

    public StreamGobblerLine(InputStream is, String type) {
        this(is, type, null);
    }

    public StreamGobblerLine(InputStream is, String type, Integer lineSize) {
        this.is = is;
        this.type = type;
        this.lineSize = lineSize;
    }

    @Override
    public void run() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
            String line;
            int count = 0;
            while ((line = reader.readLine()) != null) {
                if (lineSize == null || count < lineSize) {
                    log.info("{}>{}", type, line);
                }
                count++;
            }
        } catch (IOException e) {
            log.error("{} stream read failed", type, e);
        }
    }
}
