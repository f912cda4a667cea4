/*
 * Checks that validateDate accepts only a complete yyyy-MM-dd date that exists on the calendar.
 */
package com.evronex.common.validation;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ValidationUtilsTest {

    @Test
    void validateDateTakesOnlyWholeRealDates() {
        assertTrue(ValidationUtils.validateDate("2024-02-29"));
        assertFalse(ValidationUtils.validateDate("2024-13-01"));
        // 2023 is not a leap year, so its February 29 must fail, while the 2024 one passes.
        assertFalse(ValidationUtils.validateDate("2023-02-29"));
        assertFalse(ValidationUtils.validateDate("2024-01-05 12:00"));
    }
}
