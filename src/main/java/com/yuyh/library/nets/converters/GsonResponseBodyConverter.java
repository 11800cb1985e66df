/*
 * Turns a Retrofit response body into T. The whole text is read once and then handled in one of
 * three ways: parsed straight into T, read as a ResultEntity envelope whose integer code decides
 * between parsing its data into T or returning null, or turned into a ResultException. Bodies that
 * contain trans_result or showapi_res_code skip the envelope entirely. Once the text has been
 * read, the finally block closes the body on every return or throw.
 */
package com.yuyh.library.nets.converters;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.yuyh.library.nets.entities.ResultEntity;
import com.yuyh.library.nets.exceptions.ResultException;
import com.yuyh.library.utils.ErrorDataBean;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

//响应数据结果的转换器
public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T>
{
    /**
     * Shared Gson, used for the envelope, for ErrorDataBean and for any data that lacks the two
     * feed keys checked below.
     */
    private final Gson gson;
    /**
     * Type that T is parsed into. It is a Type rather than a Class, so generic targets keep their
     * type arguments.
     */
    private final Type adapter;

    //构造器
    public GsonResponseBodyConverter(Gson gson, Type adapter)
    {
        this.gson = gson;
        this.adapter = adapter;
    }

    /**
     * The body is read into a String first because a ResponseBody stream can be consumed only
     * once, and every later check needs the full text.
     */
    @Override
    public T convert(ResponseBody value) throws IOException
    {
        String response = value.string();
        Log.i("info","convert: =======response=========="+response);

        try
        {
            // These are plain substring tests on the raw text, so the key can appear anywhere,
            // even inside a value. When either matches, the whole body becomes T with no code
            // check.
            if(response.contains("trans_result") || response.contains("showapi_res_code") ){
                return gson.fromJson(response,adapter);
            }

            // A body that holds both a data array of objects and app_id becomes a ResultException
            // with code 0 and the raw text, before any envelope parse is tried.
            if(response.contains("\"data\":[{")&&response.contains("app_id")){
                throw new ResultException(0,response);
            }

            // The envelope is read with the shared Gson; its code picks the branch below.
            ResultEntity resultModel = gson.fromJson(response, ResultEntity.class);
             Log.i("-----","convert: Json:Code="+resultModel.getCode());
            Log.i("info","请求成功返回数据=="+resultModel.getData());
            // Code 0 with data present is parsed into T; with data absent the method returns null.
            if(resultModel.getCode()==0){
                if(resultModel.getData()!=null){
                    try{
                        // When the data's JSON text contains both imFeedPraises and
                        // imFeedComments, a Gson built just for this call reads only fields marked
                        // @Expose. Any other data goes through the shared Gson.
                        if(resultModel.getData().toString().contains("imFeedPraises")&&resultModel.getData().toString().contains("imFeedComments")){
                            Log.i("-----","convert: ============注解@Expose会生效===============");
                            Gson gson1 = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                            return gson1.fromJson(resultModel.getData(),adapter);
                        }else{
                            Log.i("-----","convert: ============注解@Expose不会生效===============");
                            return gson.fromJson(resultModel.getData(),adapter);
                        }
                    }catch (Exception ex){

                    }
                    // Reached only when the parse inside the try throws; that exception is
                    // dropped, so code 0 with data that cannot be parsed also gives null.
                    return null;
                }else{
                    return null;
                }
            }else if(resultModel.getCode()==1){
                // Code 1 splits on the same two keys as code 0, but a parse failure here reaches
                // the caller instead of becoming null.
                if(resultModel.getData()!=null){
                    if(resultModel.getData().toString().contains("imFeedPraises")&&resultModel.getData().toString().contains("imFeedComments")){
                        Log.i("-----","convert: =======002=====注解@Expose会生效===============");
                        Gson gson1 = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                        return gson1.fromJson(resultModel.getData(),adapter);
                    }else{
                        Log.i("-----","convert: =======002=====注解@Expose不会生效===============");

                        try{
                           return gson.fromJson(resultModel.getData(),adapter);
                        }catch (Exception ex){
                            throw ex;
                        }
                    }
                }else{
                    return null;
                }
            }else if(resultModel.getCode()==2){
                // Codes 2, -1, 3, 1004 and 1008 each throw a ResultException carrying the raw
                // body. For example, a body with code 3 gives a ResultException with code 3 and
                // that whole text as its message.
                throw new ResultException(resultModel.getCode(),response);
            }else if(resultModel.getCode()==-1){
                throw new ResultException(resultModel.getCode(),response);
            }else if(resultModel.getCode()==3){
                throw new ResultException(resultModel.getCode(),response);
            }else if(resultModel.getCode()==1004||resultModel.getCode()==1008){
                throw new ResultException(resultModel.getCode(),response);
            }else{

                // Any other code reads data as an ErrorDataBean and uses its info as the message;
                // without data the raw body is the message.
                if(resultModel.getData()==null||resultModel.getData().isJsonNull()){
                    throw new ResultException(resultModel.getCode(),response);
                }
                // The data is turned back into JSON text with toString and parsed as
                // ErrorDataBean. Its info string then replaces the body as the exception message.
                ErrorDataBean  errorDataBean =gson.fromJson(resultModel.getData().toString(),ErrorDataBean.class);

                throw new ResultException(resultModel.getCode(),errorDataBean.getInfo());
            }

        }
        finally
        {
            // Runs after every return or throw inside the try, so the caller never has to close
            // the body.
            value.close();

        }
    }
}
