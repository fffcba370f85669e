/*
 * Plugs into Retrofit as a converter factory and forwards all three lookups to one
 * ScalarsConverterFactory held in a field. The lookups cover response bodies, request bodies and
 * string parameters. The scalars factory returns null for types it does not handle, which tells
 * Retrofit to try the next registered factory. This factory therefore takes effect only for types
 * the scalars converter supports.
 */
package com.drarolin.led.retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Reads and writes request and response bodies as plain strings (hands on to Retrofit's scalars
 * converter).
 */
public class StringConverterFactory extends Converter.Factory {
    private final ScalarsConverterFactory scalars = ScalarsConverterFactory.create();

    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return scalars.responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return scalars.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }

    @Override
    public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return scalars.stringConverter(type, annotations, retrofit);
    }
}
