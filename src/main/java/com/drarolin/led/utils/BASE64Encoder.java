/*
 * Encodes bytes as Base64 text on one line, without wrapping.
 */
package com.drarolin.led.utils;

import android.util.Base64;

public class BASE64Encoder {

    public String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
