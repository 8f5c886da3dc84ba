/*
 * Drops trailing zeros after a decimal point, and the point itself when nothing follows it:
 * "12.500" becomes "12.5" and "3.00" becomes "3". A digit string with no dot, or one that starts
 * with the dot, is rebuilt as it was.
 */
package com.bellaza.invoice.print;

public class NumberStringUtil {
    public static String toDigitString(String valStr) {
        String temStr = "";
        byte[] b = valStr.getBytes();

        int posNum = 0;
        for(int i=0;i<b.length;i++){
            if(b[i]=='.'){
                posNum = i;
                break;
            }
        }

        if(posNum>0){
            for(int i=b.length-1;i>=posNum;i--){
                if(b[i]=='0' || b[i]=='.'){
                    // A 0 byte marks a removed character, and the rebuild loop skips it. Every
                    // other byte is written as b - '0', which is the digit itself for 0 to 9.
                    b[i]=0;
                }else{
                    break;
                }
            }
        }

        for(int i=0;i<b.length;i++){
            if(b[i]!=0){
                if(b[i]=='.'){
                    temStr = temStr+".";
                }else{
                    temStr = temStr+Integer.toString(b[i]-(byte)'0');
                }
            }
        }

        return temStr;
    }
}
