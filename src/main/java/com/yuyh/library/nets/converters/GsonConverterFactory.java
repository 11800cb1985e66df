/*
 * Retrofit converter factory that hands every response body type to GsonResponseBodyConverter,
 * together with one shared Gson instance.
 */
package com.yuyh.library.nets.converters;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 用 GsonResponseBodyConverter 解析响应的转换器工厂
 */
public class GsonConverterFactory extends Converter.Factory {

    private final Gson gson;

    public static GsonConverterFactory create() {
        return new GsonConverterFactory(new Gson());
    }

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Never returns null, so this factory claims every response type; request bodies are left
        // to the base class's default.
        return new GsonResponseBodyConverter<>(gson, type);
    }
}
