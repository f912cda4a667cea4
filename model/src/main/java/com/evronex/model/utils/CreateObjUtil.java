/*
 * Runs external programs and shell scripts for a 3D model workflow (building models, unpacking
 * archives, copying, uploading and downloading files, video processing, symbolic links) and
 * converts mesh and navigation data between text and binary protobuf form. Almost every command
 * method builds a String array and passes it to execCommand. execCommand starts the process, reads
 * its stdout and stderr on StreamGobbler threads, waits for it and throws on a non-zero exit code.
 * The two saveuploadImgs methods chain steps: run a script, poll isModel until mesh.obj exists,
 * and in the big-scene case go on to convertobjTotxt. convertobjTotxt runs two programs, turns
 * mesh.txt into a lzma-compressed dam file, and turns vision.txt into vision.modeldata.
 */
package com.evronex.model.utils;

import com.evronex.model.constants.ConstantFileName;
import com.evronex.model.constants.ConstantFilePath;
import com.evronex.model.proto.BigSceneProto;
import com.evronex.model.proto.Common;
import com.evronex.model.proto.Visionmodeldata;
import com.evronex.model.proto.format.JsonFormat;
import com.google.protobuf.TextFormat;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Has no instance fields, so every method depends only on its arguments, the path and name
 * constants, and the external programs it starts.
 */
public class CreateObjUtil {

	private static final Logger log = LoggerFactory.getLogger(CreateObjUtil.class);


	/**
	 * 预览图生成3d模型 调用shell 获取mesh.obj
	 * @param folderName
	 * @throws IOException
	 */
	public void saveuploadImgs(String folderName) throws IOException, Exception {
		
		log.info("开始计算");
		//先计算
		String[] command = {"bash", "/home/ubuntu/photoscan-pro/build_model.sh", folderName};
		// execCommand returns only after the script has exited, so polling for mesh.obj starts
		// after the script is done.
		CreateObjUtil.execCommand(command);
		
		//////等待计算完毕
		String sPath = ConstantFilePath.CREATE_MODEL_PATH+folderName+File.separator+"mesh"+File.separator+"mesh.obj";
		// The constant is joined directly to folderName with no separator, so it must end in one;
		// folderName "abc" gives CREATE_MODEL_PATH + "abc/mesh/mesh.obj" on a system whose
		// separator is "/".
		boolean flag = false;
		// The loop ends only once isModel sees the file. It checks with no pause between calls,
		// and each check logs a line.
		while (!flag) {
			flag = isModel(sPath,folderName);
		}
		log.info("计算完毕");
		
	}
	
	/**
	 * 全景图生成大场景 调用shell 获取mesh.obj 调用read_camera 获取vision
	 * @param folderName
	 * @throws IOException
	 */
	public void saveuploadImgs2(String folderName) throws IOException, Exception {
		
		log.info("开始计算");
		//先计算
		String[] command = {"bash", "/home/ubuntu/photoscan-pro/build_bigscene.sh", folderName};
		CreateObjUtil.execCommand(command);
		
		//////等待计算完毕
		String sPath = ConstantFilePath.CREATE_BIG_SCENE_PATH+folderName+File.separator+"mesh"+File.separator+"mesh.obj";
		boolean flag = false;
		while (!flag) {
			flag = isModel(sPath,folderName);
		}
		log.info("计算完毕");
		
		log.info("obj和camera转换成大场景要的格式");
		// Runs only after mesh.obj exists, because the programs started by convertobjTotxt work on
		// the same folder.
		convertobjTotxt(folderName);		
	}


	/**
	 * 调用unrar解压
	 *
	 * @param rarPath,dataPath
	 * @throws Exception
	 */
	public static void unRar(String rarPath, String dataPath) throws Exception {


		log.info("解压rar开始");
		// With unrar, "e" extracts every file into dataPath without the folder paths stored in the
		// archive, so files with the same name in different folders land on the same target path.
		String[] command = {"unrar", "e", rarPath, dataPath};
		CreateObjUtil.execCommand(command);
		log.info("解压rar完毕：" + String.join(" ", command));

	}

	/**
	 * 调用unrar 带有文件夹解压
	 *
	 * @param rarPath,dataPath
	 * @throws Exception
	 */
	public static void unRarWithPath(String rarPath, String dataPath) throws Exception {


		log.info("解压rar开始");
		// "x" keeps the archive's folder structure below dataPath, which is the only difference
		// from unRar.
		String[] command = {"unrar", "x", rarPath, dataPath};
		CreateObjUtil.execCommand(command);
		log.info("解压rar完毕：" + String.join(" ", command));

	}

	/**
	 * 调用zip
	 *
	 * @param zipPath,dataPath
	 * @throws Exception
	 */
	public static void unZip(String zipPath, String dataPath) throws Exception {


		log.info("解压zip开始");
		// -O gives the character set used to decode file names stored in the archive, and -d names
		// the folder to extract into.
		String[] command = {"unzip", "-O", "GBK/GB18030CP936", zipPath, "-d", dataPath};
		CreateObjUtil.execCommand(command);
		log.info("解压zip完毕："+ String.join(" ", command) );

	}


	/**
	 * rar图片调用新计算生成3d模型 调用shell
	 *
	 * @param folderName,isModel
	 * @throws Exception
	 */
	public static void build3dModel(String folderName, String isModel) throws Exception {

		log.info("开始建模");
		// 先计算
		String[] command = {"sudo", "bash", "/home/ubuntu/bin/Launcher.sh", folderName};
		CreateObjUtil.execCommand(command);
		log.info("计算完毕："+ String.join(" ", command) );
	}

	/**
	 * 调用shell脚本建模
	 * @param folderName
	 * @param isModel
	 * @throws Exception
	 */
	public static void build3dModel2(String folderName, String isModel) throws Exception {

		log.info("开始建模");
		// 先计算
		String[] command = {"bash", "/opt/ossutil/sshoss.sh", folderName};
		CreateObjUtil.execCommand(command);
		log.info("计算完毕："+ String.join(" ", command) );
	}

	public static void build3dModelOld(String folderName, String isModel) throws Exception {

		log.info("开始v2建模");
		// 先计算
		String[] command = {"bash", "/home/ubuntu/bin_old/Launcher.sh", folderName};
		// Same steps as build3dModel, with a different launcher script and without sudo.
		CreateObjUtil.execCommand(command);
		log.info("计算v2完毕："+ String.join(" ", command) );
	}

	/**
	 * 转换house_floor.json
	 */
	public static void translateHoustfloorJSONFile(String filePath,String outputPath)throws Exception{
		log.info("开始转换houst_floor.json");
		// 先计算
		String[] command = {"/opt/Robin/JsonRead.out", filePath, outputPath};
		CreateObjUtil.execCommand(command);
		log.info("转换houst_floor.json 结束");
	}

	/**
	 * 调用shell复制文件
	 *
	 * @param filepathOld,filepathNew
	 * @throws Exception
	 */
	public static void cpfile(String filepathOld,String filepathNew) throws Exception {

		log.info("开始复制");
		// A failed copy shows up only as a non-zero exit code, which execCommand turns into an
		// exception for the caller.
		String[] command = {"bash", "/opt/ossutil/laser-copy.sh", filepathOld, filepathNew};
		CreateObjUtil.execCommand(command);
		log.info("复制完毕："+ String.join(" ", command));

	}

	/**
	 * 调用shell复制文件
	 *
	 * @param filepathOld filepathNew
	 * @throws Exception
	 */
	public static void cplaserfile(String filepathOld,String filepathNew) throws Exception {

		log.info("开始复制");
		// Same steps as cpfile with a different copy script.
		String[] command = {"bash", "/opt/ossutil/laser-cp-r.sh", filepathOld, filepathNew};
		CreateObjUtil.execCommand(command);
		log.info("复制完毕："+ String.join(" ", command));

	}

	/**
	 * sfm生成3d模型 调用shell
	 *
	 * @param folderName,isModel
	 * @throws Exception
	 */
	public void build3dModelSFM(String folderName, String isModel) throws Exception {

		log.info("开始建模");
		// 先计算
		String[] command = {"bash", "/home/ubuntu/run_sfm.sh", folderName, isModel};
		CreateObjUtil.execCommand(command);
		log.info("计算完毕");

	}

	/**
	 * 调用obj转txt
	 * 
	 * @param folderName
	 * @param isModel
	 * @throws Exception
	 */
	public static void objToTxt(String folderName, String isModel) throws Exception {
		log.info("obj2txt开始转换");
		// Runs under sudo like build3dModel and passes only folderName.
		String[] command = {"sudo", "bash", "/home/ubuntu/bin_old/obj2txt.sh", folderName};
		CreateObjUtil.execCommand(command);
		log.info("转换完毕："+ String.join(" ", command));
	}

	/**
	 * 平面图生成3d模型 调用shell
	 * 
	 * @param folderName,isModel
	 */
	public void rebuildModelFllor(String folderName, String isModel) {
		// Any failure, including a non-zero exit code from execCommand, is printed here and not
		// rethrown, so the caller returns normally either way.
		try {
			log.info("开始建模");
			// 先计算
			String[] command = {"bash", "/home/ubuntu/bin/Panoramix_Floorplan.sh", folderName, isModel};
			CreateObjUtil.execCommand(command);
			log.info("计算完毕");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 切图任务
	 * 
	 * @param imgNames
	 * @param folderName
	 */
	public void cutImgs(String[] imgNames, String folderName) {
		// A null imgNames array fails at its length and is caught here too, so the method never
		// throws.
		try {
			log.info("开始切图");
			for (int i = 0; i < imgNames.length; i++) {
				// replace removes every ".jpg", case-sensitive: "a.jpg" gives "a", "a.JPG" is
				// unchanged. Images are cut one after another; a failed image is printed and does
				// not stop the rest.
				String imgName = imgNames[i].replace(".jpg", "");
				String[] command = {"bash", "/home/ubuntu/OpenSfM/bin/run_cube.sh", folderName, imgName};
				try {
					CreateObjUtil.execCommand(command);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			log.info("切图完毕");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 调整图片
	 * 
	 * @param folderName
	 */
	public void adjustImgs(String folderName) {
		try {
			// 调整图片
			String[] command = {"/home/ubuntu/OpenSfM/bin/run_skybox", folderName};

			log.info("开始调整图片");
			CreateObjUtil.execCommand(command);
			log.info("调整图片完毕");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 读mesh和camera转txt，再转成dam和vision.modeldata
	 * 
	 * @throws Exception
	 */
	public void convertobjTotxt(String folderName) throws Exception {
		// 读cam和obj获取vision.txt 转vision.modeldata
		String[] command = {"/home/ubuntu/photoscan-pro/main/mesh/mesh", folderName};
		CreateObjUtil.execCommand(command);
		command = new String[]{"/home/ubuntu/photoscan-pro/main/read_camera/read_camera", folderName};
		CreateObjUtil.execCommand(command);

		// 将txt转换成dam
		String prefix = ConstantFilePath.CREATE_BIG_SCENE_PATH+folderName+ File.separator+ "data"+ File.separator;
		String srcpath = prefix + "mesh.txt";
		// The dam file name is modelUUID followed by "_50k.dam".
		String despath = prefix + ConstantFileName.modelUUID + "_50k.dam";
		convertTxtToDam(srcpath, despath);
		// 转换成lzma 提供要求的格式
		command = new String[]{"lzma", despath};
		CreateObjUtil.execCommand(command);

		srcpath = prefix + "vision.txt";
		despath = prefix + "vision.modeldata";
		// This conversion logs its own errors and does not rethrow them, so convertobjTotxt can
		// finish without throwing even when vision.modeldata was not written.
		convertTxtToVisionmodeldata(srcpath, despath);

	}

	/**
	 * dam转lzma
	 * 
	 * @param folderName
	 * @throws Exception
	 */
	public static void convertDamToLzma(String folderName) throws Exception {
		try {
			// folderName is joined to the file name with no separator, so it must end in one:
			// "/data/x/" gives "/data/x/" + modelUUID + "_50k.dam".
			String[] command = {"lzma", folderName + ConstantFileName.modelUUID + "_50k.dam"};
			log.info("开始转换lzma");
			CreateObjUtil.execCommand(command);
			log.info("转换lzma完毕");
		} catch (Exception e) {
			StringWriter trace = new StringWriter();
			e.printStackTrace(new PrintWriter(trace));
			log.error(trace.toString());
		}
	}

	/**
	 * 按绝对路径转lzma
	 *
	 * @param path
	 * @throws Exception
	 */
	public static void convertDamToLzmaByAbsolutePath(String path) throws Exception {
		try {
			// The path goes to lzma unchanged; errors are handled the same way as in
			// convertDamToLzma.
			String[] command = {"lzma", path};
			log.info("开始转换lzma");
			CreateObjUtil.execCommand(command );
			log.info("转换lzma完毕");
		} catch (Exception e) {
			StringWriter trace = new StringWriter();
			e.printStackTrace(new PrintWriter(trace));
			log.error(trace.toString());
		}
	}

	/**
	 * dam转lzma 带路径分隔符
	 * 
	 * @param folderName
	 * @throws Exception
	 */
	public static void convertDamToLzma2(String folderName) throws Exception {
		try {
			// Unlike convertDamToLzma, this adds the separator itself and compresses the
			// "_50k2.dam" file.
			String[] command = {"lzma", folderName + File.separator + ConstantFileName.modelUUID + "_50k2.dam"};
			log.info("开始转换lzma");
			CreateObjUtil.execCommand(command);
			log.info("转换lzma完毕");
		} catch (Exception e) {
			StringWriter trace = new StringWriter();
			e.printStackTrace(new PrintWriter(trace));
			log.error(trace.toString());
		}
	}

	/**
	 * 将txt文件转换(序列化)成dam文件
	 * 
	 * @param srcpath  txt源文件路径
	 * @param despath dam目标路径
	 */
	public static void convertTxtToDam(String srcpath, String despath) throws Exception {
		InputStream inputStream = null;
		InputStreamReader reader = null;
		ByteArrayInputStream stream = null;
		BufferedOutputStream bos = null;
		BufferedInputStream bis = null;
		try {
			BigSceneProto.binary_mesh.Builder builder = BigSceneProto.binary_mesh.newBuilder();
			inputStream = new FileInputStream(srcpath);
			// The file is read as ASCII, and TextFormat.merge parses it as protobuf text format
			// into the binary_mesh builder.
			reader = new InputStreamReader(inputStream, "ASCII");
			TextFormat.merge(reader, builder);
			// build() fails if the message defines required fields and the text leaves one unset;
			// the catch below logs the paths and rethrows.
			byte[] buf = builder.build().toByteArray();

			stream = new ByteArrayInputStream(buf);
			bos = new BufferedOutputStream(new FileOutputStream(despath));
			bis = new BufferedInputStream(stream);
			int b = -1;
			// Copies the serialized bytes one at a time into the output file; the buffered streams
			// keep this from being one system call per byte.
			while ((b = bis.read()) != -1) {
				bos.write(b);
			}
		} catch (Exception e) {
			log.error("txt转dam出错，srcpath:{}, despath:{}", srcpath, despath);
			// Unlike the vision conversions, this rethrows the original exception after logging
			// both paths, so convertobjTotxt stops here on error.
			throw e;
		} finally {
			// Closing bos flushes its buffer; without it the last buffered bytes of the dam file
			// would not be written.
			if (inputStream != null) {
				inputStream.close();
			}
			if (reader != null) {
				reader.close();
			}
			if (stream != null) {
				stream.close();
			}
			if (bos != null) {
				bos.close();
			}
			if (bis != null) {
				bis.close();
			}
		}
	}

	/**
	 * 将vision.modeldata转txt
	 * 
	 * @param srcpath  vision.modeldata源文件路径
	 * @param despath txt 目标路径
	 */
	public static void convertVisionmodeldataToTxt(String srcpath, String despath) throws Exception {

		try {
			File file = new File(srcpath);
			FileInputStream fis = new FileInputStream(file);
			// Parses the whole file as a binary NavigationInfo message.
			Visionmodeldata.NavigationInfo data_NavigationInfo = Visionmodeldata.NavigationInfo.parseFrom(fis);
			fis.close();
			String jsonFormat = JsonFormat.printToString(data_NavigationInfo);
			// getBytes uses the platform's default charset, so the text file's encoding depends on
			// the JVM's settings.
			ByteArrayInputStream stream = new ByteArrayInputStream(jsonFormat.getBytes());
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(despath));
			BufferedInputStream bis = new BufferedInputStream(stream);
			int b = -1;
			while ((b = bis.read()) != -1) {
				bos.write(b);
			}

			bis.close();
			bos.close();
		} catch (Exception e) {
			StringWriter trace = new StringWriter();
			e.printStackTrace(new PrintWriter(trace));
			log.error(trace.toString());
		}

	}

	/**
	 * 将txt文件转换成vision.modeldata
	 * 
	 * @param srcpath vision.txt路径
	 * @param despath vision.modeldata路径
	 */
	public static void convertTxtToVisionmodeldata(String srcpath, String despath) throws Exception {

		try {
			Visionmodeldata.NavigationInfo.Builder builder = Visionmodeldata.NavigationInfo.newBuilder();
			// readTxtFileToJson returns null when the file is missing or unreadable. Any exception
			// that follows is caught below and only logged.
			String jsonFormat = readTxtFileToJson(srcpath);
			JsonFormat.merge(jsonFormat, builder);
			// The builder is serialized to the binary form that convertVisionmodeldataToTxt parses
			// back.
			byte[] buf = builder.build().toByteArray();
			ByteArrayInputStream stream = new ByteArrayInputStream(buf);
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(despath));
			BufferedInputStream bis = new BufferedInputStream(stream);
			int b = -1;
			while ((b = bis.read()) != -1) {
				bos.write(b);
			}
			bis.close();
			bos.close();
		} catch (Exception e) {
			StringWriter trace = new StringWriter();
			e.printStackTrace(new PrintWriter(trace));
			log.error(trace.toString());
		}
	}

	/**
	 * 将vision.modeldata转txt 使用Common.NavigationInfo，和前两个方法是有区别的
	 * 
	 * @param srcpath  vision.modeldata源文件路径
	 * @param despath txt 目标路径
	 */
	public static void convertVisionmodeldataToTxtCommon(String srcpath, String despath) throws Exception {

		// Same steps as convertVisionmodeldataToTxt, but the bytes are parsed as
		// Common.NavigationInfo.
		try {
			File file = new File(srcpath);
			FileInputStream fis = new FileInputStream(file);
			Common.NavigationInfo data_NavigationInfo = Common.NavigationInfo.parseFrom(fis);
			fis.close();
			String jsonFormat = JsonFormat.printToString(data_NavigationInfo);
			ByteArrayInputStream stream = new ByteArrayInputStream(jsonFormat.getBytes());
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(despath));
			BufferedInputStream bis = new BufferedInputStream(stream);
			int b = -1;
			while ((b = bis.read()) != -1) {
				bos.write(b);
			}

			bis.close();
			bos.close();
		} catch (Exception e) {
			StringWriter trace = new StringWriter();
			e.printStackTrace(new PrintWriter(trace));
			log.error(trace.toString());
		}

	}

	/**
	 * 将txt文件转换成vision.modeldata 使用Common.NavigationInfo，和前两个方法是有区别的
	 * 
	 * @param srcpath vision.txt路径
	 * @param despath vision.modeldata路径
	 */
	public static void convertTxtToVisionmodeldataCommon(String srcpath, String despath) throws Exception {

		try {
			// Same steps as convertTxtToVisionmodeldata, but the JSON is merged into a
			// Common.NavigationInfo builder.
			Common.NavigationInfo.Builder builder = Common.NavigationInfo.newBuilder();
			String jsonFormat = readTxtFileToJson(srcpath);
			JsonFormat.merge(jsonFormat, builder);
			byte[] buf = builder.build().toByteArray();
			ByteArrayInputStream stream = new ByteArrayInputStream(buf);
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(despath));
			BufferedInputStream bis = new BufferedInputStream(stream);
			int b = -1;
			while ((b = bis.read()) != -1) {
				bos.write(b);
			}
			bis.close();
			bos.close();
		} catch (Exception e) {
			StringWriter trace = new StringWriter();
			e.printStackTrace(new PrintWriter(trace));
			log.error(trace.toString());
		}
	}

	/**
	 * 用于runtime调用shell脚本
	 * 
	 * @param command
	 */
	public static void callshell(String command) throws Exception {

		try {

			Long start = System.currentTimeMillis();
			// exec(String) splits the command at whitespace and no shell runs, so quotes do not
			// group words and pipes or redirections are passed on as plain arguments.
			Process process = java.lang.Runtime.getRuntime().exec(command);
			StreamGobbler errorGobbler = new StreamGobbler(process.getErrorStream(), "ERROR");
			errorGobbler.start();
			StreamGobbler outGobbler = new StreamGobbler(process.getInputStream(), "STDOUT");
			outGobbler.start();
			int exitCode = process.waitFor();
			log.info("脚本{}执行完毕,用时：{}ms", command,System.currentTimeMillis()-start);
			// A non-zero exit code becomes an exception whose message holds the command string and
			// the code.
			if (exitCode != 0) {
				throw new Exception("脚本" + command + "执行失败,退出码：" + exitCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * 以参数数组方式调用命令
	 *
	 * @param command
	 */
	private static void execCommand(String[] command) throws Exception {

		try {

			Long start = System.currentTimeMillis();
			// Array form of exec: each element reaches the program as one argument and no shell
			// parses it, so spaces or quotes inside folderName or a path stay part of that
			// argument. Both output streams are handed to started StreamGobbler threads before
			// waitFor, so they are read while the process runs. A non-zero exit code, a program
			// that cannot be started or an interrupted wait is printed and rethrown to the caller.
			Process process = java.lang.Runtime.getRuntime().exec(command);
			StreamGobbler errorGobbler = new StreamGobbler(process.getErrorStream(), "ERROR");
			errorGobbler.start();
			StreamGobbler outGobbler = new StreamGobbler(process.getInputStream(), "STDOUT");
			outGobbler.start();
			int exitCode = process.waitFor();
			log.info("脚本{}执行完毕,用时：{}ms", String.join(" ", command),System.currentTimeMillis()-start);
			if (exitCode != 0) {
				throw new Exception("脚本" + String.join(" ", command) + "执行失败,退出码：" + exitCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	public static int doWaitFor(Process process) {
		InputStream in = null;
		InputStream err = null;
		// Stays -1 if the loop is left through an exception before exitValue succeeds.
		int exitValue = -1; // returned to caller when p is finished
		try {
			in = process.getInputStream();
			err = process.getErrorStream();
			boolean finished = false; // Set to true when p is finished

			while (!finished) {
				try {
					// Reads only the bytes already available, one at a time, and prints each byte
					// as one char, so a multi-byte character prints as several chars.
					while (in.available() > 0) {
						Character c = new Character((char) in.read());
						System.out.print(c);
					}
					while (err.available() > 0) {
						Character c = new Character((char) err.read());
						System.out.print(c);
					}
					// exitValue throws IllegalThreadStateException while the process is still
					// running; the catch below turns that into a 500 ms wait and another pass.
					exitValue = process.exitValue();
					finished = true;

				} catch (IllegalThreadStateException e) {
					// Process is not finished yet;
					// Sleep a little to save on CPU cycles
					Thread.sleep(500);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Each stream is closed in its own try, so a failure closing stdout does not stop
			// stderr from being closed.
			try {
				if (in != null) {
					in.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (err != null) {
					err.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return exitValue;
	}

	/**
	 * 根据系统命令是否创造出mesh.obj定义是否计算完毕
	 * 
	 * @param sPath obj的路径
	 * @return
	 */
	private boolean isModel(String sPath, String folderName) {
		boolean flag = false;
		File file = new File(sPath);
		// Only existence as a regular file is checked, so a mesh.obj still being written already
		// counts as finished.
		if (file.isFile() && file.exists()) {
			flag = true;
		}
		log.info("等待...");
		return flag;
	}

	/**
	 * 直接将txt文件内容读取为json格式字符串
	 * 
	 * @param filePath 路径
	 */
	public static String readTxtFileToJson(String filePath) {
		// Line breaks are dropped when lines are joined: "{\"a\":" and "1}" become "{\"a\":1}". An
		// empty file gives "", and a missing path or any error gives null.
		try {
			String encoding = "UTF-8";
			File file = new File(filePath);
			if (file.isFile() && file.exists()) { // 判断文件是否存在
				InputStreamReader read = new InputStreamReader(new FileInputStream(file), encoding);// 考虑到编码格式
				BufferedReader bufferedReader = new BufferedReader(read);
				String lineTxt = null;
				String result = "";
				while ((lineTxt = bufferedReader.readLine()) != null) {
					result += lineTxt;
				}
				read.close();
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return null;
	}

	/**
	 * 读取某个文件夹下的所有文件
	 * 
	 */
	public Map<String, String> getAllFile(String dPath, String prefix) {
		// Returns null when dPath is not a directory. Only regular files directly inside it are
		// listed, not subfolders.
		File dirFile = new File(dPath);
		if (!dirFile.isDirectory()) {// 不是目录
			return null;
		}
		Map<String, String> map = new HashMap<String, String>();
		File[] files = dirFile.listFiles();
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				String path = files[i].getPath();
				// The key is the full path and the value is prefix plus the text after the last
				// "/": prefix "p/" and file "/d/a.jpg" give "p/a.jpg".
				map.put(path, prefix + path.substring(path.lastIndexOf("/") + 1));
			}
		}
		return map;
	}

	/**
	 * 读取某个文件夹下的所有文件子类名字 {"a":a.url,"b":b.url}
	 * 
	 */
	public Map<String, String> getchildFile(String dPath, String prefix, String childname) {
		// Lists the childname subfolder of dPath and returns null when it is not a directory.
		File dirFile = new File(dPath + File.separator + childname);
		if (!dirFile.isDirectory()) {// 不是目录
			return null;
		}
		Map<String, String> map = new HashMap<String, String>();
		File[] files = dirFile.listFiles();
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				String path = files[i].getPath();
				// Here the substring keeps the "/", so prefix "p/", childname "c" and file
				// ".../c/a.jpg" give "p/c/a.jpg".
				map.put(path, prefix + childname + path.substring(path.lastIndexOf("/")));
			}
		}
		return map;
	}

	/**
	 * 调用shell拼全景图
	 * 
	 * @param folderName
	 * @throws Exception
	 */
	public void buildPanoramicImgs(String folderName) throws Exception {
		// The folder is a fixed data root joined directly to folderName.
		String[] command = {"AutopanoGiga", "/home/ubuntu/data/" + folderName};
		log.info("开始拼全景图");
		CreateObjUtil.execCommand(command);
		log.info("全景图拼接完毕");
	}

	/**
	 * 调用shell处理六目数据
	 * 
	 * @param folderName
	 * @throws Exception
	 */
	public void buildForSix(String folderName) throws Exception {
		// Runs the six-camera processing script with folderName as its only argument.
		String[] command = {"bash", "/home/ubuntu/run_all_m6.sh", folderName};
		log.info("开始处理数据（六目）");
		CreateObjUtil.execCommand(command);
		log.info("数据处理完毕（六目）");
	}

	/**
	 * 创建文件夹的软连接
	 * 
	 * @param source
	 * @param target
	 */
	public static void createSoftConnection(String source, String target) throws Exception {
		// ln -s makes target a symbolic link to source. If target is an existing directory, the
		// link is made inside it, and if target is an existing file, ln fails and execCommand
		// throws.
		String[] command = {"ln", "-s", source, target};
		log.info("开始创建文件夹软连接");
		CreateObjUtil.execCommand(command);
		log.info("数据处理完毕（六目）：" + String.join(" ", command));
	}

	/**
	 * 调用shell合并视频
	 *
	 * @param oldVideo  原视频路径
	 * @param newVideo
	 * @param targetVideo 目标路径
	 * @throws Exception
	 */
	public static void mergeVideo(String oldVideo, String newVideo, String targetVideo) throws Exception {
		// "-y" goes to the script as a fourth argument after the three paths.
		String[] command = {"bash", "/monchickey/ffmpeg/bin/ff_synthesis.sh", oldVideo,
				newVideo,
				targetVideo, "-y"};
		log.info("开始合并视频");
		CreateObjUtil.execCommand(command);
		log.info("合并视频完毕：" + String.join(" ", command));
	}

	/**
	 * 调用shell生成一段静音视频
	 *
	 * @param time      视频长度
	 * @param targetVideo  目标路径
	 * @throws Exception
	 */
	public static void createMuteViode(double time,String targetVideo) throws Exception{
		// String.valueOf on a double always has a decimal part: 3 becomes "3.0" and 2.5 stays
		// "2.5".
		String[] command = {"bash", "/monchickey/ffmpeg/bin/ff_mtue.sh", String.valueOf(time),
				targetVideo, "-y"};
		log.info("开始生成一段静音音频");
		CreateObjUtil.execCommand(command);
		log.info("生成一段静音音频完毕：" + String.join(" ", command));
	}

	/**
	 * 调用shell 将mp4文件转换成flv文件
	 *
	 * @param oldVideo  原视频路径
	 * @param newVideo  目标路径
	 * @throws Exception
	 */
	public static void mp4ToFlv(String oldVideo, String newVideo) throws Exception {
		// Runs under sudo, unlike the other video scripts.
		String[] command = {"sudo", "bash", "/monchickey/ffmpeg/bin/ff_mp4TOflv.sh", oldVideo,
				newVideo};
		log.info("mp4文件转换成flv文件");
		CreateObjUtil.execCommand(command);
		log.info("mp4文件转换成flv文件完毕：" + String.join(" ", command));
	}

	/**
	 * 调用shell格式化mp4文件
	 * @param oldVideo     原mp4文件
	 * @param newVideo     格式化后的mp4文件
	 * @throws Exception
	 */
	public static void formatMp4(String oldVideo,String newVideo)throws Exception{
		String[] command = {"bash", "/monchickey/ffmpeg/bin/ff_formatMp4.sh", oldVideo,
				newVideo};
		log.info("mp4格式转换开始:{}",String.join(" ", command));
		CreateObjUtil.execCommand(command);
		log.info("mp4格式转换完毕:{}",String.join(" ", command));
	}

	/**
	 * 调用shell 删除本机上数据
	 *
	 * @param filePath  路径
	 * @throws Exception
	 */
	public static void deleteFile(String filePath) throws Exception {
		// filePath is passed to the script unchanged. Whatever the script deletes, a non-zero exit
		// still reaches the caller as an exception.
		String[] command = {"bash", "/monchickey/ffmpeg/bin/delete.sh", filePath};
		log.info("删除/mnt/data/下的数据");
		CreateObjUtil.execCommand(command);
		log.info("删除/mnt/data/下的数据完毕：" + String.join(" ", command));
	}

	/**
	 * 调用shell
	 *
	 * @param fileUrl,path 复制的文件路径
	 * @throws Exception
	 */
	public static void ossUtilCp(String fileUrl,String path) throws Exception {

		String[] command = {"bash", "/opt/ossutil/oss.sh", fileUrl, path};

		// Times the whole call, and the completion log gives the elapsed milliseconds.
		Long start = System.currentTimeMillis();
		log.info("开始oss下载文件：" + String.join(" ", command));
		CreateObjUtil.execCommand(command);
		log.info("oss下载文件完成,时间为："+(System.currentTimeMillis()-start));
	}

	/**
	 * 调用shell下载文件
	 * @param remoteFilePath 下载的文件路径
	 * @throws Exception
	 */
	public static void ossDownload(String fyunType,String bucket, String remoteFilePath, String path) throws Exception {

		// Any dot anywhere in the path selects "file": "scene/a.jpg" is a file, "scene/images" a
		// folder, and "v1.2/images" also counts as a file because of the dot in the folder name.
		String optType = remoteFilePath.contains(".")?"file":"folder";
		// The remote path gets a leading "/": "scene/a.jpg" becomes "/scene/a.jpg". For a download
		// the remote path comes before the local one.
		String[] command = {"sudo", "bash", "/opt/ossutil/fyun-download.sh", bucket, "/" + remoteFilePath, path, fyunType, optType};

		Long start = System.currentTimeMillis();
		log.info("开始oss下载文件：" + String.join(" ", command));
		CreateObjUtil.execCommand(command);
		log.info("oss下载文件完成,时间为："+(System.currentTimeMillis()-start));
	}

	/**
	 * 调用shell上传文件
	 * @param remoteFilePath 上传的目标文件路径
	 * @throws Exception
	 */
	public static void ossUpload(String fyunType,String bucket, String remoteFilePath, String path) throws Exception {

		// Uses the same dot rule as ossDownload to pick "file" or "folder".
		String optType = remoteFilePath.contains(".")?"file":"folder";
		// The order is reversed from ossDownload: the local path comes before the remote path.
		String[] command = {"sudo", "bash", "/opt/ossutil/fyun-upload.sh", bucket, path, "/" + remoteFilePath, fyunType, optType};

		Long start = System.currentTimeMillis();
		log.info("开始oss上传文件：" + String.join(" ", command));
		CreateObjUtil.execCommand(command);
		log.info("oss上传文件完成,时间为："+(System.currentTimeMillis()-start));
	}

	/**
	 * 调用shell,下载s3文件
	 *
	 * @param fileUrl,path 复制的文件路径
	 * @throws Exception
	 */
	public static void ossFileCp(String fileUrl,String path) throws Exception {

		// Same timing and logging as ossUtilCp, with a different script.
		String[] command = {"bash", "/opt/ossutil/file.sh", fileUrl, path};

		Long start = System.currentTimeMillis();
		log.info("开始s3文件下载文件：" + String.join(" ", command));
		CreateObjUtil.execCommand(command);
		log.info("s3文件下载文件完成,时间为："+(System.currentTimeMillis()-start));
	}

	/**
	 * 调用shell,截取matterpro场景
	 *
	 * @param num,path 场景编号,存储路径
	 * @throws Exception
	 */
	public static void matterproCutImg(String num,String path) throws Exception {

		// Runs a Node.js script directly with num after -s and path after -d, with no bash in
		// between.
		String[] command = {"node", "/opt/4dkankan_scene/index.js", "-s", num, "-d", path};

		Long start = System.currentTimeMillis();
		log.info("开始matterpro获取阿里云图片方法：" + String.join(" ", command));
		CreateObjUtil.execCommand(command);
		log.info("matterpro获取阿里云图片方法完成,时间为："+(System.currentTimeMillis()-start));
	}

	public static void main(String[] args) throws Exception {
		// Runs a single text-to-modeldata conversion on fixed local paths; since that method only
		// logs its errors, main ends normally even when it fails.
		convertTxtToVisionmodeldata("D:\\test\\vision(5).txt","D:\\test\\vision.modeldata");
	}
}
