/*
 * Shared fonts and colors for the user interface, plus helpers that format a decimal with a comma
 * separator and keep a window position inside the screen. formatDecimal rounds by working on the
 * text of the double, not by arithmetic rounding. Before that, plainDigits turns any scientific
 * notation into plain digits.
 */
package sim;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.math.BigDecimal;

public final class UiHelper
{
    public static final Font fontTiny = new Font("Tahoma", Font.PLAIN, 9);
    public static final Font fontSmall = new Font("Tahoma", Font.PLAIN, 10);
    public static final Font fontNormal = new Font("Tahoma", Font.PLAIN, 11);
    public static final Font fontMedium = new Font("Tahoma", Font.PLAIN, 12);

    static
    {
        new Font("Tahoma", Font.PLAIN, 14);
        new Font("Tahoma", Font.PLAIN, 16);
    }

    public static final Font fontBoldSmall = new Font("Tahoma", Font.BOLD, 11);
    public static final Font fontBoldMedium = new Font("Tahoma", Font.BOLD, 12);
    public static final Font fontBoldLarge = new Font("Tahoma", Font.BOLD, 14);
    public static final Font fontBoldXLarge = new Font("Tahoma", Font.BOLD, 16);

    public static final Font fontSansSerif = new Font("SansSerif", Font.PLAIN, 11);
    /** The combo box font, also read under this name. */
    public static final Font fontSecondary = fontSansSerif;

    static
    {
        new Font("Georgia", Font.PLAIN, 8);
    }

    public static final Font fontMonoMedium = new Font("Monospaced", Font.PLAIN, 12);
    public static final Font fontMonoLarge = new Font("Monospaced", Font.PLAIN, 16);

    static
    {
        new Font("Monospaced", Font.BOLD, 16);
        new Font("consolas", Font.ITALIC, 33);
        new Font("consolas", Font.ITALIC, 19);
        new Font("Tahoma", Font.ITALIC, 14);
    }

    public static final Color colorDarkGray = new Color(88, 88, 88);

    public static final Color colorSilver = new Color(210, 210, 210, 255);

    public static final Color colorGray128 = new Color( 128, 128, 128, 255);

    public static final Color colorGray101 = new Color( 101, 101, 101);

    public static final Color colorGray = Color.GRAY;

    public static final Color colorWhite = Color.white;

    public static final Color colorGradientTop = new Color( 0xFBFDFC );

    public static final Color colorGradientBottom = new Color( 0xD1D1D1 );

    public static final Color colorGray157 = new Color( 0x9D9D9D );

    static
    {
        new Color( 0x686B6F );
    }

    public static final Color colorWindowBackground = new Color( 0xEFEFEF );

    public static final Color colorSplitBackground = new Color( 0xEFEFEF );

    public static final Color colorOffWhite = new Color( 251, 251, 251);

    public static final Color colorChartBlue = new Color( 0x27AAE9 );

    public static final Color colorRed = new Color(255, 15, 0);

    static
    {
        new Color( 0x6D9A10 );
    }

    public static final Color colorGray180 = new Color( 180, 180, 180);

    public static final Color colorInfo = new Color( 0x74D8F1 );

    public static final Color colorError = new Color( 0xF24858 );

    public static final Color colorQuestion = new Color( 0x3CC0ED );

    public static final Color colorComplete = new Color(0xD5FA72);

    public static final Color colorWarning = new Color( 0xFDECA6 );

    public static final Color colorOrange = new Color(255, 102, 0);

    /**
     * Minimum gap in pixels that clampX and clampY keep between a window and each screen edge.
     */
    private static int margin = 7;
    private static boolean DEBUG = false;

    /**
     * Rounds half away from zero to the given number of decimal places and uses a comma as decimal
     * separator.
     */
    public static String formatDecimal(double argDecimalVal, int argDecimalPlaces)
    {
        // The text of NaN has no dot, so it is returned before the dot-based steps.
        String strDecimalVal = String.valueOf(argDecimalVal);
        if (Double.isNaN(argDecimalVal))
        {
            return strDecimalVal;
        }
        else
        {
            strDecimalVal = plainDigits(strDecimalVal);
            int indexOfDotPos = strDecimalVal.indexOf('.');

            // Rounding happens only when more digits follow the dot than requested. Otherwise the
            // text is kept without padding, so 2.5 with two places gives 2,5.
            if (strDecimalVal.length() - indexOfDotPos > argDecimalPlaces + 1)
            {
                // Only the first dropped digit decides the rounding. For 2.345 with two places,
                // the dot is at 1, the digit at 4 is 5, and the kept part 2.34 is parsed.
                Character afterDeclimalPlacesChar = strDecimalVal.charAt(indexOfDotPos + argDecimalPlaces + 1);
                Double beforeRoundingDecimal = Double.parseDouble(strDecimalVal.substring(0, indexOfDotPos + argDecimalPlaces + 1));
                if (Integer.parseInt(afterDeclimalPlacesChar.toString()) >= 5)
                {
                    Double roundingUnit = 0.0D;
                    // The unit is one step in the last kept place, such as 0.01 for two places.
                    if (argDecimalPlaces != 0)
                    {
                        int decimalPlacesToRoundUp = argDecimalPlaces;
                        StringBuffer strToParse = new StringBuffer();
                        strToParse.append("0.");
                        for (int i = 0; i < decimalPlacesToRoundUp - 1; i++) {
                            strToParse.append("0");
                        }
                        strToParse.append("1");
                        // The small 3.0E-15 nudge keeps binary rounding from leaving the sum just
                        // below the next step, where the truncation below would lose the round-up.
                        roundingUnit = Double.parseDouble(strToParse.toString()) + 3.0E-15D;
                    }
                    else
                    {
                        // With zero places, a whole unit is added, so 2.5 keeps 2. and becomes
                        // 3.0.
                        roundingUnit = 1.0D;
                    }
                    // A negative value is rounded away from zero too.
                    beforeRoundingDecimal = beforeRoundingDecimal + (argDecimalVal < 0 ? -roundingUnit : roundingUnit);
                }
                // The sum can carry extra trailing digits from binary rounding and the nudge; the
                // truncation below cuts them back to the requested places, such as 2.35.
                strDecimalVal = plainDigits(beforeRoundingDecimal.toString());
                // rounding up may add an integer digit, so the dot can move
                indexOfDotPos = strDecimalVal.indexOf('.');

                if (strDecimalVal.length() - strDecimalVal.indexOf('.') > argDecimalPlaces + 1) {
                    strDecimalVal = strDecimalVal.substring(0, indexOfDotPos + argDecimalPlaces + 1);
                }
            }
            // For a negative value, -2.345 keeps -2.34, subtracts the unit and gives -2,35.
            if (argDecimalPlaces > 0) {
                return strDecimalVal.replace('.', ',');
            }
            // With zero places, the dot and everything after it are dropped, so 3.0 becomes 3.
            return strDecimalVal.substring(0, indexOfDotPos);
        }
    }

    /**
     * Double.toString writes values below 0.001 and from ten million up in scientific notation,
     * such as 1.0E-4. Such a value is written out in plain digits with at least one decimal.
     */
    private static String plainDigits(String value)
    {
        if (value.indexOf('E') == -1)
            return value;
        BigDecimal plain = new BigDecimal(value);
        // The text 1.0E-4 parses with scale 5 and prints as 0.00010. The text 1.0E7 has scale -6,
        // so setScale(1) gives 10000000.0, which keeps the dot the caller searches for.
        return plain.setScale(Math.max(plain.scale(), 1)).toPlainString();
    }

    public static void log(String log)
    {
    }

    public static void debug(String log)
    {
    }

    /**
     * Returns the margin when the position is left of it. Otherwise it keeps the position if the
     * far edge fits inside the margin, or moves it so the far edge sits at the margin. On a
     * 1920-wide screen, a 400-wide window at 1600 ends at 2000, past 1913, so it moves to 1513.
     */
    public static int clampX(int argPos, int argSize)
    {
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

        int resultPos = argPos;

        if (resultPos >= margin)
        {
            if (resultPos + argSize <= dim.width - margin)
            {
                return resultPos;
            }
            return dim.width - margin - argSize;
        }

        return margin;
    }

    /**
     * Applies the same rule as clampX, against the screen height.
     */
    public static int clampY(int argPos, int argSize)
    {
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

        int resultPos = argPos;

        if (resultPos >= margin)
        {
            if (resultPos + argSize <= dim.height - margin)
            {
                return resultPos;
            }
            return dim.height - margin - argSize;
        }

        return margin;
    }
}
