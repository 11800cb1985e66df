/*
 * Feeds JSON bodies through the library's GsonConverterFactory converter and checks how the
 * envelope's code decides the result. Codes 0 and 1 unwrap data, which gives null when it is
 * missing. Other codes throw ResultException with that code, and a body with no code is refused
 * too. A third-party body passes through without unwrapping. The last test checks that
 * AbsAPICallback.onError turns server and network failures into the ApiException passed to
 * onResultError.
 */
package com.yuyh.library.nets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.converters.GsonConverterFactory;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.nets.exceptions.ResultException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Converter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reply envelope as BaseNet's converter reads it, and AbsAPICallback's hand-over of its errors. */
@RunWith(RobolectricTestRunner.class)
public class ResponseEnvelopeTest {

    static class Bean {
        String name;
    }

    @SuppressWarnings("unchecked")
    private static <T> T convert(Class<T> type, String body) throws IOException {
        Converter<ResponseBody, ?> c = GsonConverterFactory.create().responseBodyConverter(type, new Annotation[0], null);
        return (T) c.convert(ResponseBody.create(MediaType.parse("application/json"), body));
    }

    /**
     * fail throws, so the return null after it only satisfies the compiler.
     */
    private static ResultException refused(String body) throws IOException {
        try {
            convert(Bean.class, body);
        } catch (ResultException e) {
            return e;
        }
        fail("no ResultException for " + body);
        return null;
    }

    @Test
    public void successCodesUnwrapData() throws IOException {
        assertEquals("张三", convert(Bean.class, "{\"code\":0,\"data\":{\"name\":\"张三\"}}").name);
        assertEquals("李四", convert(Bean.class, "{\"code\":1,\"data\":{\"name\":\"李四\"}}").name);
        assertNull(convert(Bean.class, "{\"code\":0}"));
    }

    @Test
    public void errorCodesBecomeResultExceptions() throws IOException {
        String body = "{\"code\":2,\"data\":{\"info\":\"已是好友\"}}";
        ResultException e = refused(body);
        assertEquals(2, e.getCode());
        // For codes 2, -1 and 1008, the message is the whole body. For code 7, the test below
        // expects only data.info ("密码错误").
        assertEquals(body, e.getMessage());
        assertEquals(-1, refused("{\"code\":-1}").getCode());
        assertEquals(1008, refused("{\"code\":1008}").getCode());

        ResultException other = refused("{\"code\":7,\"data\":{\"info\":\"密码错误\"}}");
        assertEquals(7, other.getCode());
        assertEquals("密码错误", other.getMessage());

        String list = "{\"data\":[{\"app_id\":\"wx1\"}]}";
        // This body has a data list but no code field, and it is still refused, with the body as
        // its message.
        assertEquals(list, refused(list).getMessage());
    }

    @Test
    public void thirdPartyBodiesPassThroughWithoutEnvelope() throws IOException {
        // A body keyed by showapi_res_code has no envelope, so the whole object arrives as the
        // Map.
        Map<?, ?> m = convert(Map.class, "{\"showapi_res_code\":0,\"name\":\"x\"}");
        assertEquals("x", m.get("name"));
    }

    @Test
    public void callbackHandsOverServerAndNetworkErrors() {
        final ApiException[] got = new ApiException[1];
        AbsAPICallback<Object> cb = new AbsAPICallback<Object>() {
            @Override
            protected void onResultError(ApiException ex) {
                got[0] = ex;
            }

            @Override
            public void onNext(Object o) {
            }
        };
        ResultException server = new ResultException(7, "密码错误");
        cb.onError(server);
        assertEquals(7, got[0].getCode());
        assertEquals("密码错误", got[0].getDisplayMessage());
        // The server's exception is kept as the cause of the ApiException that is handed over.
        assertSame(server, got[0].getCause());

        cb.onError(new IOException("refused"));
        // An IOException carries no server code, so the callback reports it under 1002.
        assertEquals(1002, got[0].getCode());
    }
}
