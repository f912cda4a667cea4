/*
 * Converts request text to a java.util.Date and back as a JavaBeans property editor; blank input
 * is either rejected or bound to null, depending on allowEmpty.
 */
package com.evronex.common.util;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import java.beans.PropertyEditorSupport;
import java.util.Date;

/**
 * Binds request text to java.util.Date, accepting the common date formats hutool recognises
 * (e.g. yyyy-MM-dd, yyyy-MM-dd HH:mm:ss, yyyy/MM/dd).
 */
public class DateEditor extends PropertyEditorSupport {

    private final boolean allowEmpty;

    public DateEditor(boolean allowEmpty) {
        this.allowEmpty = allowEmpty;
    }

    @Override
    public void setAsText(String text) throws IllegalArgumentException {
        if (StrUtil.isBlank(text)) {
            if (!allowEmpty) {
                throw new IllegalArgumentException("Date must not be empty");
            }
            // Whitespace-only text also counts as blank; with allowEmpty set, the property becomes
            // null.
            setValue(null);
            return;
        }
        try {
            setValue(DateUtil.parse(text.trim()).toJdkDate());
        } catch (Exception e) {
            throw new IllegalArgumentException("Could not parse date: " + text, e);
        }
    }

    @Override
    public String getAsText() {
        Date value = (Date) getValue();
        // Output always uses the full date-time form, so a date parsed from "2024-01-05" comes
        // back as "2024-01-05 00:00:00".
        return value == null ? "" : DateUtil.formatDateTime(value);
    }
}
