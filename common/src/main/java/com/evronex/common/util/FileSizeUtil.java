package com.evronex.common.util;

import com.evronex.common.constant.FileSizeUnitType;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 文件大小单位换算
 */
public class FileSizeUtil {

    /**
     * Converts a size in bytes to the unit given by a FileSizeUnitType code ("B", "KB", "MB", ...),
     * 1024 per step, rounded to two decimals. A null size gives null.
     */
    public static Double convert(Number size, String unit) {
        if (size == null) {
            return null;
        }
        int power = FileSizeUnitType.get(unit).ordinal();
        return new BigDecimal(size.toString())
                .divide(BigDecimal.valueOf(1024L).pow(power), 2, RoundingMode.HALF_UP)
                .doubleValue();
    }
}
