/*
 * Lists the stages of a scene download job, each with a numeric code and a Chinese label. get()
 * turns a stored code back into a constant. QUEUEING is 0, and the working stages run from 1000 to
 * 1003.
 */
package com.evronex.common.constant;

public enum SceneDownloadProgressStatus {
    QUEUEING(0, "排队中"),
    DOWNLOADING(1000, "文件正在下载"),
    DOWNLOAD_COMPRESSING(1001, "文件正在压缩"),
    DOWNLOAD_SUCCESS(1002, "文件压缩成功/下载处理成功"),
    DOWNLOAD_FAILED(1003, "下载处理失败"),
    ;

    // 成员变量
    private Integer code;
    private String message;

    // 构造方法
    private SceneDownloadProgressStatus(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    public Integer code() {
        return code;
    }

    public String message() {
        return message;
    }

    /**
     * Scans all constants in order and compares codes with Integer.equals, which compares values,
     * so 1000 still matches even though Integer caching only covers -128 to 127. A null code or a
     * code such as 5 returns null.
     */
    public static SceneDownloadProgressStatus get(Integer code) {
        final SceneDownloadProgressStatus[] values = SceneDownloadProgressStatus.values();
        Integer enumValue = null;
        for (SceneDownloadProgressStatus eachValue : values) {
            enumValue = eachValue.code();
            if (enumValue.equals(code)) {
                return eachValue;
            }
        }
        return null;
    }
}
