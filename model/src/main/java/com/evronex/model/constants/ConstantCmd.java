/*
 * Holds the command-line prefixes the program uses to launch external shell scripts, binaries and
 * Node programs. Most end with a space so that a caller can append arguments by plain
 * concatenation. The two FYUN templates instead take five %s slots and must be filled with
 * String.format in their positional order.
 */
package com.evronex.model.constants;

public class ConstantCmd {

	/**
	 * Runs under sudo, so the process running the JVM needs non-interactive sudo rights for this
	 * script.
	 */
	public static final String BUILD_MODEL_COMMAND = "sudo bash /home/ubuntu/bin/Launcher.sh ";
	
	public static final String BUILD_MODEL_COMMAND2 = "bash /opt/ossutil/sshoss.sh ";


	public static final String BUILD_MODEL_OLD_COMMAND = "bash /home/ubuntu/bin_old/Launcher.sh ";

	public static final String BUILD_MODEL_SFM_COMMAND = "bash /home/ubuntu/run_sfm.sh ";

	public static final String OBJ_TO_TXT = "sudo bash /home/ubuntu/bin_old/obj2txt.sh ";

	public static final String REBUILD_MODEL_FLLOR = "bash /home/ubuntu/bin/Panoramix_Floorplan.sh ";

	public static final String CUT_IMG_COMMAND = "bash /home/ubuntu/OpenSfM/bin/run_cube.sh ";

	/**
	 * Names an executable directly, with no bash in front, so the file itself must be executable.
	 */
	public static final String ADJUST_IMG_COMMAND = "/home/ubuntu/OpenSfM/bin/run_skybox ";

	/**
	 * Ends in a directory path with no trailing space, so the caller appends a relative path under
	 * that directory, not a separate argument.
	 */
	public static final String BUILD_PANORAMA = "AutopanoGiga /home/ubuntu/data/";
	public static final String BUILD_FOR_SIX = "bash /home/ubuntu/run_all_m6.sh ";

	public static final String MERGE_VIDEO = "bash /monchickey/ffmpeg/bin/ff_synthesis.sh ";

	public static final String CREATE_MUTE_VIDEO = "bash /monchickey/ffmpeg/bin/ff_mtue.sh ";

	public static final String MP4_TO_FLV = "sudo bash /monchickey/ffmpeg/bin/ff_mp4TOflv.sh ";

	public static final String FORMAT_MP4 = "bash /monchickey/ffmpeg/bin/ff_formatMp4.sh ";

	public static final String DELETE_FILE = "bash /monchickey/ffmpeg/bin/delete.sh ";

	public static final String OSS_UTIL_CP = "bash /opt/ossutil/oss.sh ";

	public static final String OSS_FILE_CP = "bash /opt/ossutil/file.sh ";

	public static final String MATTERPRO_CUT_IMG = "node /opt/4dkankan_scene/index.js ";

	public static final String CP_JG_EXTRA = "bash /opt/ossutil/laser-copy.sh ";

	public static final String CP_JG_ALL = "bash /opt/ossutil/laser-cp-r.sh ";

	/**
	 * Also a direct executable; the trailing space means arguments are concatenated after it.
	 */
	public static final String TRANSLATE_HOUST_FLOOR = "/opt/Robin/JsonRead.out ";

	//翻云文件下载
	public static final String FYUN_DOWNLOAD = "sudo bash /opt/ossutil/fyun-download.sh %s /%s %s %s %s";

	//翻云文件夹上传
	public static final String FYUN_UPLOAD = "sudo bash /opt/ossutil/fyun-upload.sh %s %s /%s %s %s";

}
