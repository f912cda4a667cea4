/*
 * Makes video thumbnails and converts or joins video files by running the ffmpeg executable that
 * JavaCPP extracts, and can also grab a frame in-process through FFmpegFrameGrabber. Each public
 * method builds one command line and runs it through execCommand, which waits for the exit and
 * turns a non-zero code into an IOException. The public methods report success as a boolean; the
 * single-file ones also require the output file to exist. Commands are passed to Runtime.exec as
 * one string, so it splits file paths on whitespace and they must contain none.
 */
package com.evronex.scene.util;

import cn.hutool.core.io.IoUtil;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.Frame;
import org.bytedeco.javacv.Java2DFrameConverter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MergeVideoUtil {
    private static final Logger log = LoggerFactory.getLogger(MergeVideoUtil.class);

    /**
     * Grabs frames in order and keeps the first one after index 0 that carries an image, then
     * saves it as an 800-pixel-wide JPEG. Any exception yields false, and the grabber is stopped
     * in finally on every path.
     */
    private static boolean fetchFrame(File inputFile, File outputFile) {
        FFmpegFrameGrabber ff = new FFmpegFrameGrabber(inputFile);
        Frame f = null;
        try {
            /*
             * 解码用时最长的步骤
             */
            ff.start();

            int ftp = ff.getLengthInFrames();
            int flag = 0;
            while (flag < ftp) {
                //通过FFmpegFrameGrabber对象获取里面的一帧
                f = ff.grabFrame();
                //对第二帧刚开始是全黑的画面，容易被误判成是纯黑背景的frame，这里直接跳过，加快效率
                if ((flag > 0) && (f.image != null)) {
                    break;
                }
                flag++;

            }
            int owidth = f.imageWidth;
            int oheight = f.imageHeight;
            // 对截取的帧进行等比例缩放
            int width = 800;
            // The ratio is computed in double before the cast, so it is not truncated to 0 first;
            // for a 1280 by 720 frame the result is 0.625 * 720 = 450.
            int height = (int) (((double) width / owidth) * oheight);
            Java2DFrameConverter converter = new Java2DFrameConverter();
            BufferedImage fecthedImage = converter.getBufferedImage(f);
            // The frame is drawn into a TYPE_3BYTE_BGR buffer, a layout without alpha that
            // ImageIO's JPEG writer accepts.
            BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_3BYTE_BGR);
            bi.getGraphics().drawImage(fecthedImage.getScaledInstance(width, height, Image.SCALE_SMOOTH), 0, 0, null);
            return ImageIO.write(bi, "jpg", outputFile);

        } catch (Exception e) {
            e.printStackTrace();
            log.error(" 截取失败-{}",e.getMessage());
            return false;
        } finally {
            try {
                ff.stop();
            } catch (org.bytedeco.javacv.FrameGrabber.Exception e) {
                e.printStackTrace();

            }
        }

    }

    /**
     * Loader.load extracts the ffmpeg binary bundled with JavaCPP's ffmpeg presets and returns its
     * path. This runs once, during class initialization, before any method here can run.
     */
    private volatile static String ffmpeg = Loader.load(org.bytedeco.ffmpeg.ffmpeg.class);

    public static boolean ffmpegVideoThumb(String sourceFile, String thumbFile, String thumbWidth, String thumbHigh) {
        // The scale height is the ffmpeg expression thumbHigh/a, where a is the input's aspect
        // ratio, so thumbWidth 800 and thumbHigh 800 on a 16:9 source give 800 by 450. -vframes 1
        // writes a single frame, and -y overwrites thumbFile.
        String cmd = ffmpeg + "  -i " + sourceFile + " -y -vframes 1 -vf scale=" + thumbWidth + ":" + thumbHigh + "/a " +  thumbFile;
        try {
            execCommand(cmd);
        } catch (IOException e) {
            e.printStackTrace();
            log.error(" 截图失败-{}",e.getMessage());
            return false;
        }
        File file = new File(thumbFile);
        // A zero exit is not enough on its own: the output file must also exist for the method to
        // return true.
        if (!file.exists()) {
            return false;
        }
        return true;
    }

    public static boolean ffmpegFormatMp4(String sourceFile, String targetFile){
        // -vcodec copy keeps the video stream unchanged. aac_adtstoasc rewrites ADTS AAC headers
        // into the form the MP4 container uses, and +faststart moves the index to the front of the
        // file.
        String cmd = ffmpeg + "  -i " + sourceFile + " -vcodec copy -bsf:a aac_adtstoasc -movflags +faststart " + targetFile +" -y";
        try {
            execCommand(cmd);
        } catch (IOException e) {
            e.printStackTrace();
            log.error(" 截图失败-{}",e.getMessage());
            return false;
        }
        File file = new File(targetFile);
        if (!file.exists()) {
            return false;
        }
        return true;
    }


    public static boolean ffmpegFormatFlv(String sourceFile, String targetFile){
        // Both streams are copied without re-encoding; the output container is chosen from the
        // extension of targetFile.
        String cmd = ffmpeg + "  -i " + sourceFile + " -c:v copy  -c:a copy  "+targetFile+ " -y";
        try {
            execCommand(cmd);
        } catch (IOException e) {
            e.printStackTrace();
            log.error(" 转换flv失败-{}",e.getMessage());
            return false;
        }
        File file = new File(targetFile);
        if (!file.exists()) {
            return false;
        }
        return true;
    }

    public static Boolean mergeVideo(List<String> fromVideoFileList, String newVideoFile) {

        try {
            List<String> voidTS = new ArrayList<>();
            for (String fromVideoFile : fromVideoFileList) {
                //将MP4格式转换成TS格式视频
                String format = "%s -y -i %s -vcodec copy -bsf:v h264_mp4toannexb -f mpegts %s";
                // The .ts file sits next to its source with only the extension swapped, for
                // example /v/a.mp4 becomes /v/a.ts. A name with no dot makes substring throw, and
                // the catch turns that into false.
                String name = fromVideoFile.substring(0, fromVideoFile.lastIndexOf("."));
                String command = String.format(format, ffmpeg, fromVideoFile, name + ".ts");
                execCommand(command);
                voidTS.add(name + ".ts");
            }
            //将格式化完毕的视频合并成1个文件
            StringBuffer tsPath = new StringBuffer();
            tsPath.append(ffmpeg);
            tsPath.append(" -i ");
            tsPath.append("concat:");
            // Puts a | between parts and none after the last, for example concat:/v/a.ts|/v/b.ts.
            for (int t = 0; t < voidTS.size(); t++) {
                if (t != voidTS.size() - 1) {
                    tsPath.append(voidTS.get(t) + "|");
                } else {
                    tsPath.append(voidTS.get(t));
                }
            }
            tsPath.append(" -vcodec ");
            tsPath.append(" copy ");
            tsPath.append(" -bsf:a ");
            tsPath.append(" aac_adtstoasc ");
            tsPath.append(" -movflags ");
            tsPath.append(" +faststart ");
            tsPath.append(newVideoFile);
            execCommand(tsPath.toString());
            //删除中间文件
            for (String filePath : voidTS) {
                File file = new File(filePath);
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.error(" 合并失败-{}",e.getMessage());
            return false;
        }
        return true;
    }

    private static void execCommand(String command) throws IOException {
        Process pr = Runtime.getRuntime().exec(command);
        // With stdin closed, any read from it gets end of input at once. With stdout closed,
        // stderr is the only pipe left to drain.
        pr.getOutputStream().close();
        pr.getInputStream().close();
        // ffmpeg reports on stderr: it is read to the end, as ffmpeg dies of a closed pipe
        IoUtil.readUtf8(pr.getErrorStream());
        try {
            // stderr has already been read to its end, so the wait only collects the exit code; a
            // non-zero code throws with the full command in the message.
            int exitCode = pr.waitFor();
            if (exitCode != 0) {
                throw new IOException("exit code " + exitCode + ": " + command);
            }
            // Every successful run adds a fixed one-second pause before returning.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            // Restores the interrupt flag before wrapping, so code further up can still see the
            // interruption.
            Thread.currentThread().interrupt();
            throw new IOException(e);
        } finally {
            // Runs on every path, including the ones that throw.
            pr.destroy();
        }
    }

    public static void main(String[] args) throws Exception {
        String srcPath = "C:\\Users\\demo\\Desktop\\a2b214e8-8cc5-40be-91af-3b9dc1507ce7.mp4";
        String destFullPath = "C:\\Users\\demo\\Desktop\\aaa.mp4";
        // Converts one fixed local file, as a manual check of ffmpegFormatMp4.
        ffmpegFormatMp4(srcPath,destFullPath);

    }

}
