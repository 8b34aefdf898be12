/*
 * Apache SSLSocketFactory subclass whose sockets come from its own SSLContext; initializing it
 * with null managers selects the platform's default key and trust managers, and layered sockets
 * get the factory's hostname check.
 */
package com.valbedor.mobilepayment.net;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TrustAllSocketFactory extends SSLSocketFactory {

	SSLContext sslContext = SSLContext.getInstance("SSL");

	public TrustAllSocketFactory(KeyStore truststore)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(truststore);

		// 使用系统默认的证书校验
		sslContext.init(null, null, null);
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {
		// Used when TLS is layered over an already connected socket; verify throws an IOException
		// when the certificate does not match host.
		SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port,
				autoClose);
		// 分层连接时同样校验主机名
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}

	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}

}
