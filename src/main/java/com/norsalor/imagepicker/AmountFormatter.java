/*
 * Formats an amount with pattern "0.0", at most two decimals, rounded toward negative infinity.
 * Amounts of 10000 or more are first divided by 10000. A zero fraction is then dropped: 20000
 * becomes 2, formats as "2.0" and is cut to "2", while 12345 becomes "1.23". If anything throws,
 * the trace is printed and whatever was built so far (possibly "") is returned.
 */
package com.norsalor.imagepicker;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class AmountFormatter {

    public static String format(double amount) {
        String formattedAmount = "";
        boolean isTenThousandOrMore = false;

        try {
            DecimalFormat decimalFormat = new DecimalFormat();
            decimalFormat.applyPattern("0.0");
            decimalFormat.setMaximumFractionDigits(2);
            decimalFormat.setRoundingMode(RoundingMode.FLOOR);

            if (amount >= 10000.0) {
                isTenThousandOrMore = true;
                amount = amount / 10000.0;
                formattedAmount = decimalFormat.format(amount);
            } else {
                formattedAmount = decimalFormat.format(amount);
            }

            // Only a fraction that parses to zero is removed, so "3.0" becomes "3" but "3.05"
            // stays; with no '.' in the text nothing changes.
            String[] parts = formattedAmount.split("\\.");
            if (parts.length > 1) {
                int decimalPart = Integer.parseInt(parts[1]);
                if (decimalPart == 0) {
                    formattedAmount = parts[0];
                }
            }

            if (isTenThousandOrMore) {
                formattedAmount = formattedAmount + "";
            } else {
                formattedAmount = formattedAmount + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return formattedAmount;
    }
}
