/*
 * Parses amount text into a BigDecimal and formats it at a given scale and rounding mode,
 * optionally with grouping; the currency symbol is fixed.
 */
package com.ixtalor.sdk.core.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * Amounts in yuan.
 */
public final class BigDecimalHelper {

    private BigDecimalHelper() {
    }

    public static String getCurrencySymbol() {
        return "¥";
    }

    /**
     * Text that is not a number gives 0.
     */
    public static BigDecimal format(String amount) {
        try {
            return new BigDecimal(amount);
        } catch (RuntimeException e) {
            // new BigDecimal throws NullPointerException for null and NumberFormatException for
            // bad text, and both become zero.
            return BigDecimal.ZERO;
        }
    }

    public static String formatAmount(BigDecimal amount, int scale, RoundingMode roundingMode) {
        return formatAmount(amount, scale, false, roundingMode);
    }

    /**
     * With grouping, thousands are separated by commas, as in 1,234.50.
     */
    public static String formatAmount(BigDecimal amount, int scale, boolean grouping, RoundingMode roundingMode) {
        BigDecimal value = amount.setScale(scale, roundingMode);
        // Example: 1234567.891 at scale 2 with HALF_UP gives "1234567.89", or "1,234,567.89" with
        // grouping. Locale.US keeps the comma and the point whatever the device locale is.
        return grouping ? String.format(Locale.US, "%,." + scale + "f", value) : value.toPlainString();
    }
}
