package com.drarolin.led.Sample;

import com.drarolin.led.retrofit.RetroFactory;

import okhttp3.HttpUrl;

/**
 * The object-storage service that PutObjectSample uploads through. cosUrl is the store's base
 * address: the system property "led.cosUrl", or else scheme, host and port of
 * RetroFactory.baseUrl (the server replacement keeps the files under /cos/).
 */
public class BizService {
    public String cosUrl;

    public BizService() {
        HttpUrl base = HttpUrl.parse(RetroFactory.baseUrl);
        cosUrl = System.getProperty("led.cosUrl", base.scheme() + "://" + base.host() + ":" + base.port());
    }
}
