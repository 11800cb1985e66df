/*
 * Builds and caches Retrofit proxies of one subclass-supplied API interface, one proxy per base
 * URL that the subclass returns from its abstract getters. Each getter lazily creates the shared
 * OkHttpClient, then builds a Retrofit instance with the Gson converter and the RxJava call
 * adapter, and keeps the proxy in its own field. The client's interceptor stamps a version header,
 * and a token header when a token is set, onto each request. Each response is passed to the
 * dealResponse hook. setToken discards the client and the main api proxy so that getApi builds
 * them again.
 */
package com.yuyh.library.nets;

import android.text.TextUtils;
import android.util.Log;

import com.yuyh.library.nets.converters.GsonConverterFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Description: 网络请求基类
 */
public abstract class BaseNet<T> {

	private static final String TAG = "BaseNet";

	private T api;
	private T apiW;
	private T apiP;
	private T apiWP;
	private T apiPP;
	private T apiSA;
	private T apiCS;//测试接口

	protected abstract Class<T> getApiClazz();

	protected abstract String getBaseUrl();

	protected abstract String getBaseUrlW();

	protected abstract String getBaseUrlP();

	protected abstract String getBaseUrlWP();

	protected abstract String getBaseUrlPP();

	protected abstract String getBaseUrlSA();

	protected abstract String getBaseUrlCS();

	private Class<T> clazz;
	private OkHttpClient okHttpClient;
	private Converter.Factory converterFactory = GsonConverterFactory.create();
	private CallAdapter.Factory rxJavaCallAdapterFactory = RxJavaCallAdapterFactory.create();
	private String token;
	private String deviceId;
	private InputStream mCertificate;

	/**
	 * getApiClazz runs here, inside the base constructor, before any subclass field initializers,
	 * so an override must not depend on subclass instance fields.
	 */
	protected BaseNet() {
		clazz = getApiClazz();
	}

	/**
	 * 业务API
	 */
	public T getApi() {
		// Only the first call builds the proxy; later calls return the cached instance until
		// clear() resets it.
		if (api == null) {
			initHttpClient();
			Retrofit retrofit = new Retrofit.Builder()
					.client(okHttpClient)
					.baseUrl(getBaseUrl())
					.addConverterFactory(converterFactory)
					.addCallAdapterFactory(rxJavaCallAdapterFactory)
					.build();
			Log.i(TAG, "getApi: ----" + retrofit.toString());
			api = retrofit.create(clazz);
		}
		return api;
	}

	/**
	 * 基于 getBaseUrlW() 的Api
	 */
	public T getApiW() {
		// Same lazy pattern as getApi, cached in apiW. clear() does not reset this field, so the
		// proxy keeps the client that existed when it was first built.
		if (apiW == null) {
			initHttpClient();
			Retrofit retrofit = new Retrofit.Builder()
					.client(okHttpClient)
					.baseUrl(getBaseUrlW())
					.addConverterFactory(converterFactory)
					.addCallAdapterFactory(rxJavaCallAdapterFactory)
					.build();
			apiW = retrofit.create(clazz);
		}
		return apiW;
	}

	/**
	 * 基于 getBaseUrlP() 的Api
	 */
	public T getApiP() {
		if (apiP == null) {
			initHttpClient();
			Retrofit retrofit = new Retrofit.Builder()
					.client(okHttpClient)
					.baseUrl(getBaseUrlP())
					.addConverterFactory(converterFactory)
					.addCallAdapterFactory(rxJavaCallAdapterFactory)
					.build();
			apiP = retrofit.create(clazz);
		}
		return apiP;
	}

	/**
	 * 基于 getBaseUrlWP() 的Api
	 */
	public T getApiWP() {
		if (apiWP == null) {
			initHttpClient();
			Retrofit retrofit = new Retrofit.Builder()
					.client(okHttpClient)
					.baseUrl(getBaseUrlWP())
					.addConverterFactory(converterFactory)
					.addCallAdapterFactory(rxJavaCallAdapterFactory)
					.build();
			apiWP = retrofit.create(clazz);
		}
		return apiWP;
	}

	/**
	 * 基于 getBaseUrlPP() 的Api
	 */
	public T getApiPP() {
		if (apiPP == null) {
			initHttpClient();
			Retrofit retrofit = new Retrofit.Builder()
					.client(okHttpClient)
					.baseUrl(getBaseUrlPP())
					.addConverterFactory(converterFactory)
					.addCallAdapterFactory(rxJavaCallAdapterFactory)
					.build();
			apiPP = retrofit.create(clazz);
		}
		return apiPP;
	}

	/**
	 * 基于 getBaseUrlSA() 的Api
	 */
	public T getApiSA() {
		if (apiSA == null) {
			initHttpClient();
			Retrofit retrofit = new Retrofit.Builder()
					.client(okHttpClient)
					.baseUrl(getBaseUrlSA())
					.addConverterFactory(converterFactory)
					.addCallAdapterFactory(rxJavaCallAdapterFactory)
					.build();
			apiSA = retrofit.create(clazz);
		}
		return apiSA;
	}


	/**
	 * 测试接口
	 */
	public T getCeShi() {
		// Same lazy pattern, using the test base URL, and logs the built Retrofit instance like
		// getApi does.
		if (apiCS == null) {
			initHttpClient();
			Retrofit retrofit = new Retrofit.Builder()
					.client(okHttpClient)
					.baseUrl(getBaseUrlCS())
					.addConverterFactory(converterFactory)
					.addCallAdapterFactory(rxJavaCallAdapterFactory)
					.build();
			Log.i(TAG, "getApi: ----" + retrofit.toString());
			apiCS = retrofit.create(clazz);
		}
		return apiCS;
	}

	/**
	 * 防止频繁创建client
	 */
	private void initHttpClient() {
		// One client is shared by every proxy built while it exists, which avoids a new connection
		// pool per base URL.
		if (okHttpClient == null) {
			OkHttpClient.Builder builder = new OkHttpClient.Builder()
					.addInterceptor(new Interceptor() {
						@Override
						public Response intercept(Chain chain) throws IOException {
							Request request;
							// The token field is read on each request, so a client that is already
							// cached still sends the token most recently set.
							if (!TextUtils.isEmpty(token)) {
								request = chain.request().newBuilder()
										.addHeader("version", "1.0")
										.addHeader("token", token)
										.build();
							} else {
								request = chain.request().newBuilder()
										.addHeader("version", "1.0")
										.build();
							}

							Response response = chain.proceed(request);
							// The subclass hook sees the response before it is returned to
							// Retrofit; the default does nothing.
							dealResponse(response);
							return response;
						}
					});
			builder.retryOnConnectionFailure(true);
			// Connect, write and read timeouts are each 300 seconds, which is five minutes.
			builder.connectTimeout(300, TimeUnit.SECONDS);
			builder.writeTimeout(300, TimeUnit.SECONDS);
			builder.readTimeout(300, TimeUnit.SECONDS);

			okHttpClient = builder.build();
		}
	}

	/**
	 * Override point for inspecting every response; it is called from the interceptor on the
	 * network thread.
	 */
	protected void dealResponse(Response response) {
	}

	private boolean isNeedHttps() {
		return false;
	}

	protected void setCertificateInputStream(InputStream certificateInputStream) {
		mCertificate = certificateInputStream;
	}

	/**
	 * Setting a token also clears the cached client and the main api, so the next getApi call
	 * rebuilds both.
	 */
	public void setToken(String token) {
		this.token = token;
		clear();
	}

	public String getToken() {
		return token;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	private void clear() {
		okHttpClient = null;
		api = null;
	}

	/**
	 * Default returns the request unchanged; subclasses may override it.
	 */
	protected Request dealRequest(Request request) {
		return request;
	}
}
