/*
 * Runs external command lines and blocks until they exit, in three ways: through /bin/sh -c,
 * through cmd /c, or as a program started directly by Runtime.exec. Each runner logs the command,
 * hands the error and output streams to StreamGobblerLine threads, then waits. Exceptions are
 * printed and not rethrown, and the exit code is never read, so callers cannot tell success from
 * failure. The OSS helpers wrap the shell runner with timing logs.
 */
package com.evronex.scene.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CmdUtils {
    private static final Logger log = LoggerFactory.getLogger(CmdUtils.class);

    /**
     * 允许使用shell特性，保持与shell交互、echo等
     * @param command
     */
    static void callLineSh(String command){
        callLineSh(command,null);
    }

    /**
     * 不允许使用shell特性，这里command不能是一个shell命令，而是一个命令的路径
     * @param command
     */
    static void callLine(String command){
        callLine(command,null);
    }

    static void callLineWin(String command){
        callLineWin(command,null);
    }

    private static void callLineWin(String command, Integer lineSize){
        log.info("cmd: " + command);
        try {
            // cmd /c passes the whole line to the Windows interpreter, so built-ins and
            // redirection written in command are available.
            String cmd[] = {"cmd ", "/c", command};
            Process process = Runtime.getRuntime().exec(cmd);
            log.info("开始运行");
            // 接收错误流
            StreamGobblerLine errorGobbler = new StreamGobblerLine(process.getErrorStream(), "ERROR");
            // 启动线程
            errorGobbler.start();
            // 接收输出流
            StreamGobblerLine outGobbler = new StreamGobblerLine(process.getInputStream(), "STDOUT", lineSize);
            // 启动线程
            outGobbler.start();
            process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void callLine(String command, Integer lineSize){
        log.info("cmd: " + command);
        try {
            // The single-string exec splits on spaces and tabs and ignores quotes, so no argument
            // inside command may contain whitespace.
            Process process = Runtime.getRuntime().exec(command);
            log.info("开始运行");
            // 接收错误流
            StreamGobblerLine errorGobbler = new StreamGobblerLine(process.getErrorStream(), "ERROR");
            // 启动线程
            errorGobbler.start();
            // 接收输出流
            StreamGobblerLine outGobbler = new StreamGobblerLine(process.getInputStream(), "STDOUT", lineSize);
            // 启动线程
            outGobbler.start();
            process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void callLineSh(String command,Integer lineSize){
        log.info("cmd: " + command);
        try {
            String[] cmd = new String[]{"/bin/sh", "-c", command};
            Process process = Runtime.getRuntime().exec(cmd);
            log.info("开始运行");
            // 接收错误流
            StreamGobblerLine errorGobbler = new StreamGobblerLine(process.getErrorStream(), "ERROR");
            // 启动线程
            errorGobbler.start();
            // 接收输出流
            StreamGobblerLine outGobbler = new StreamGobblerLine(process.getInputStream(), "STDOUT",lineSize);
            // 启动线程
            outGobbler.start();
            // Both reader threads are started before waitFor, so the pipes already have readers
            // while the process runs. They are not joined, so their last lines may be logged after
            // this method returns.
            process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传目录到阿里云
     * @param cmd
     */
    public static void ossUploadDir(String cmd){
        long start=System.currentTimeMillis();
        callLineSh(cmd);
        long end=System.currentTimeMillis();
        // Elapsed time is whole seconds by integer division, for example 1999 ms logs 1, and the
        // logged value is the full command.
        log.info("场景码目录：{} 上传完成, 耗时：{} s", cmd, (end-start)/1000);
    }

    /**
     * 删除阿里云目录
     * @param cmd
     */
    public static void ossDeleteDir(String cmd){
        log.info("ossCmd: " + cmd);
        long start=System.currentTimeMillis();
        callLineSh(cmd);
        long end=System.currentTimeMillis();
        log.info("删除目录完成, 耗时：{} s", (end-start)/1000);
    }

}
