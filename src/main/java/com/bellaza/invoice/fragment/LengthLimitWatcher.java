/*
 * Limits the address input to at most two lines measured in GBK bytes, where a Chinese character
 * counts two and ASCII one. beforeTextChanged records whether a newline already exists and, if
 * not, the byte length before the edit point. onTextChanged then rolls back a second newline, a
 * newline after more than 39 bytes, or text making the line after the newline exceed 40 bytes.
 */
package com.bellaza.invoice.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import java.io.UnsupportedEncodingException;

class  LengthLimitWatcher implements TextWatcher{
    private boolean isHasEndofLine=false;
    private int length=0,lastLineLength=0;
    final ReceiveInfoFragment fragment;
    LengthLimitWatcher(ReceiveInfoFragment fragment){
        this.fragment=fragment;
    }
    /**
     * Detaching fragment.textWatcher keeps setText from re-entering this watcher; the text is cut
     * at start, so the inserted text and anything after it are dropped, and the cursor goes to the
     * end.
     */
    private void moveEnd(CharSequence s, int start){
        fragment.addressInput.removeTextChangedListener(fragment.textWatcher);
        fragment.addressInput.setText(s.toString().substring(0,start));
        fragment.addressInput.setSelection(fragment.addressInput.getText().toString().length());
        fragment.addressInput.addTextChangedListener(fragment.textWatcher);
    }
    @Override
    public void afterTextChanged(Editable s) {
    	
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        isHasEndofLine=s.toString().contains("\n");
        if(!isHasEndofLine){
            String temp=s.toString().substring(0,start);
            for (int i = 0; i < temp.length(); i++) {
                try {
                    length += String.valueOf(temp.charAt(i)).getBytes("gbk").length;
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(count>0){
            // Only the first inserted character is checked for a newline, so a paste is judged by
            // its first character.
            if( s.charAt(start) == '\n') {
                if(isHasEndofLine){
                    moveEnd(s,start);
                }else{
                    // Example: 20 Chinese characters give 40 bytes, above 39, so the newline is
                    // refused.
                    if(length>39){
                        moveEnd(s,start);
                    }
                }
            } else {
                if(isHasEndofLine){
                    String temp=s.toString().substring(s.toString().indexOf("\n")+1, s.length());
                    for (int i = 0; i < temp.length(); i++) {
                        try {
                            lastLineLength += String.valueOf(temp.charAt(i)).getBytes("gbk").length;
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    if(lastLineLength>40){
                        moveEnd(s,start);
                    }
                }
            }
        }
        // Both counters accumulate with +=, so they are reset after every change.
        lastLineLength=0;
        length=0;
    }
    
}
