/*
 * Static conversions between pounds and kilograms and between centimetres and inches. Kilograms to
 * pounds rounds half-up to two decimals: 60 kg gives 132.2772, which becomes 132.28. Both length
 * methods round to the nearest whole number.
 */
package com.weldalor.core.view.wheel;

import java.math.BigDecimal;

/**
 * 提供英寸和厘米、磅与千克的转换
 */
public class MeasureUtils {

    private static final float KG_TO_POUND = 2.20462F;
    private static final float INCH_TO_CM =2.54f;

    /**
     * 将磅（Pound）转为千克（Kg）
     */
    public static float convertPoundToKg(float pound){
        return  pound / KG_TO_POUND ;
    }

    /**
     * 将千克（Kg）转为磅（Pound）
     */
    public static float convertKgToPound(float kg){
        BigDecimal bigDecimal =  BigDecimal.valueOf(KG_TO_POUND*kg);
        return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 将厘米转换为英寸,1inch=2.54cm
     */
    public static int convertCmToInch(int cm){
        // Adding 0.5 before truncating rounds non-negative values: 170 cm gives 66.93 + 0.5,
        // truncated to 67.
        return (int)( cm / INCH_TO_CM + 0.5f);
    }

    /**
     * 将英寸转为厘米
     */
    public static float convertInchToCm(float inch){
        return (int)( inch * INCH_TO_CM + 0.5);
    }

}
