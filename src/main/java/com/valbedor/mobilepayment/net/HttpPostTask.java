/*
 * Sends one HTTP POST as a background task: doRequest builds a fresh Apache HttpClient and sends
 * the body with the sessionId and cookie headers taken from AsyGlobalInfo. It stores non-empty
 * response text in AsyGlobalInfo.netResult and keeps the JSESSIONID cookie in AsyGlobalInfo.cookie
 * for the next request. The returned Integer is 0 whenever no exception escapes, so callers read
 * the outcome from netResult. Failures before the request is executed are rethrown unwrapped and
 * reach the listener through BaseTask.call.
 */
package com.valbedor.mobilepayment.net;

import com.valbedor.mobilepayment.global.AsyGlobalInfo;
import com.valbedor.mobilepayment.utils.LogUtils;

import java.io.DataOutputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpVersion;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Http请求线程
 */
public class HttpPostTask extends BaseTask<Integer> {
	private String url;
	private String body;
	public HttpPostTask(TaskListener listener, String url, String body) {
		super(listener);
		this.url = url;
		this.body = body;
		this.finished = false;
	}

	@Override
	public Integer doInBackground() {
		return doRequest();
	}

	public Integer doRequest() {
		// Cleared first so a failed or empty response never leaves an earlier request's text
		// behind.
		AsyGlobalInfo.netResult = null;

		try {
			// 创建默认的httpClient实例.
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with null input creates an empty key store, which the socket factory
			// receives as its trust store.
			trustStore.load(null, null);
			SSLSocketFactory sf = new TrustAllSocketFactory(trustStore);
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			HttpParams params = new BasicHttpParams();
			// 设置一些基本参数
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");

			// 设置我们的HttpClient支持HTTP和HTTPS两种模式
			SchemeRegistry schReg = new SchemeRegistry();
			schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schReg.register(new Scheme("https", sf, 443));

			// Create an HttpClient with the ThreadSafeClientConnManager.
			ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
					params, schReg);

			HttpClient httpClient = new DefaultHttpClient(conMgr, params);
			// 超时设置
			httpClient.getParams().setIntParameter("http.connection.timeout", 90000);
			httpClient.getParams().setIntParameter("http.socket.timeout",1000000);
			httpClient.getParams().setIntParameter("http.socket.buffer-size",4096);
			
			HttpPost post = new HttpPost(url.trim());			
			 
			//session and cookie
			post.setHeader("sessionId", AsyGlobalInfo.sessionID);
			// Carries the JSESSIONID captured after the previous request, so consecutive posts
			// share one server session.
			post.setHeader("cookie", AsyGlobalInfo.cookie);
			
			
			//处理请求body
			 RequestBody2 requestBody = new RequestBody2();
			 requestBody.body = body;
			 requestBody.charset = "utf-8";
			 //使用了EntityTemplate产生一个request body。
			 HttpEntity entity = new EntityTemplate(requestBody);
			 post.setEntity(entity);
			 
			 // Create a response handler
			 ResponseHandler<String> responseHandler = new BasicResponseHandler();
			 String respContent ;
			try {
				// BasicResponseHandler returns the body for a status below 300 and throws
				// otherwise, so error statuses land in the catch below with netResult null.
				respContent = httpClient.execute(post, responseHandler);
				LogUtils.i("HttpTask respContent=[" + respContent + "]");
				
				if (null == respContent || respContent.equals("")) {
					AsyGlobalInfo.netResult = null;
					AsyGlobalInfo.currentHttpTask = null;
				} else {
					AsyGlobalInfo.netResult = respContent;
				}
			 } catch (Exception e) {
					AsyGlobalInfo.netResult = null;
					AsyGlobalInfo.currentHttpTask = null;
					e.printStackTrace();
			}
			 
			// The cast holds because DefaultHttpClient extends AbstractHttpClient; only the first
			// JSESSIONID found is kept, and if there is none the previous cookie stays.
			CookieStore cookieStore = ((AbstractHttpClient) httpClient).getCookieStore();
			List<Cookie> cookies = cookieStore.getCookies();  
			int size = cookies.size();
			for (int i = 0; i < size; i++) {
				if("JSESSIONID".equals(cookies.get(i).getName())) {
					AsyGlobalInfo.cookie = "JSESSIONID=" + cookies.get(i).getValue();
					break;
				}				
			}
			
			return 0;
		} catch (Throwable e) {
			// Checked exceptions such as KeyStoreException leave this method unwrapped, even
			// though it has no throws clause.
			throw sneakyThrow(e);
		}
	}

	// 不包装地重新抛出原始异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
	/**
	 * EntityTemplate calls writeTo when the request is sent; getBytes() encodes body with the
	 * platform default charset.
	 */
	class RequestBody2 implements ContentProducer{
		public String charset;
		public String body;

		@Override
		public void writeTo(final OutputStream ops) {
			try {
				DataOutputStream output = new DataOutputStream(ops);
				output.write(body.getBytes());
				output.flush();
			}catch(Throwable e) {
				throw sneakyThrow(e);
			}
		}	
	}
}
