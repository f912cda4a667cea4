/*
 * Tracks, in static thread-safe sets local to this JVM, which numbers are being downloaded, split
 * by version. Only the exact string "v3" selects the second set; any other version, null included,
 * uses the first. Because the sets hold distinct strings, adding the same number twice counts
 * once: adding "a" with "v3" twice and with "v4" once gives a count of 1 for each version.
 */
package com.evronex.scene.bean;

import cn.hutool.core.collection.ConcurrentHashSet;

public class CurrentDownloadNumUtil {

    private static ConcurrentHashSet<String> downLoadingNumSet = new ConcurrentHashSet<>();
    private static ConcurrentHashSet<String> downLoadingV3NumSet = new ConcurrentHashSet<>();


    public static void addSceneNum(String num, String version) {
        if ("v3".equals(version)) {
            downLoadingV3NumSet.add(num);
        } else {
            downLoadingNumSet.add(num);
        }
    }

    public static boolean containSceneNum(String num, String version) {
        if ("v3".equals(version)) {
            return downLoadingV3NumSet.contains(num);
        }
        return downLoadingNumSet.contains(num);
    }


    public static void removeSceneNum(String num, String version) {
        if ("v3".equals(version)) {
            downLoadingV3NumSet.remove(num);
        } else {
            downLoadingNumSet.remove(num);
        }
    }

    /**
     * Returns the set size, so the count covers only this process and excludes downloads tracked
     * in Redis or other instances.
     */
    public static int cntDownloadingLocal(String version) {
        if ("v3".equals(version)) {
            return downLoadingV3NumSet.size();
        }

        return downLoadingNumSet.size();
    }


}
