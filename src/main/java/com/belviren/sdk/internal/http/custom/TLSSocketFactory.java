/*
 * Supplies SSL sockets from a default TLS context and, for sockets layered over an existing
 * connection, restricts their enabled protocols and cipher suites. Suites come from a persisted
 * comma-separated whitelist when one is set, otherwise from the delegate's defaults minus a fixed
 * weak list and any export suite. TLSv1.2 is added to the protocols only when a setting enables
 * it. Each completed handshake on a layered socket is logged by an inner wrapper, which then
 * forwards the event to an optional caller listener. setupTLSIfNeeded installs a fresh factory on
 * an HTTPS connection.
 */
package com.belviren.sdk.internal.http.custom;

import android.util.Log;

import com.belviren.sdk.internal.settings.Settings;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TLSSocketFactory extends SSLSocketFactory {
	private static final String TAG = TLSSocketFactory.class.getSimpleName();

    /**
     * Built from a TLS context with default key managers, trust managers and random source; every
     * createSocket overload goes through it.
     */
    private final SSLSocketFactory delegate;
    /**
     * Never null, because the constructor always wraps the callback, even a null one.
     */
    private final HandshakeCompletedListener handshakeListener;

	/**
	 * Filled on first call to getAllDefaultCipherSuites, which returns this same array instance on
	 * every later call.
	 */
	private static String[] allAvailableCipherSuites = null;

	private static final String[] ALL_TLS_EXCEPT_TLS1DOT2 = {"TLSv1.1", "TLSv1"};
	private static final String[] ALL_TLS_INCLUDING_TLS1DOT2 = {"TLSv1.1", "TLSv1", "TLSv1.2"};
	
    // Weak cipher suites, without the "TLS"/"SSL" prefix
    private static final String[] weakCiphers = {
            "_RSA_WITH_RC4_128_MD5",
            "_RSA_WITH_AES_128_CBC_SHA",
            "_RSA_WITH_AES_256_CBC_SHA",
            "_ECDH_ECDSA_WITH_RC4_128_SHA",
            "_ECDH_ECDSA_WITH_AES_128_CBC_SHA",
            "_ECDH_ECDSA_WITH_AES_256_CBC_SHA",
            "_ECDH_RSA_WITH_RC4_128_SHA",
            "_ECDH_RSA_WITH_AES_128_CBC_SHA",
            "_ECDH_RSA_WITH_AES_256_CBC_SHA",
            "_RSA_WITH_3DES_EDE_CBC_SHA",
            "_RSA_WITH_DES_CBC_SHA",
            "_ECDH_ECDSA_WITH_3DES_EDE_CBC_SHA",
            "_ECDH_RSA_WITH_3DES_EDE_CBC_SHA",
            "_DHE_RSA_WITH_DES_CBC_SHA",
            "_DHE_DSS_WITH_DES_CBC_SHA"
    };

    /**
     * Holds prefix-less names, so a lookup of "TLS_RSA_WITH_RC4_128_MD5" uses substring(3),
     * "_RSA_WITH_RC4_128_MD5", which matches.
     */
    private static final Set<String> weakCipherSet = new HashSet<String>(Arrays.asList(weakCiphers));

	/**
	 * Counts calls to the layered createSocket; the wrapper includes it in each handshake log
	 * line.
	 */
	int createSocketCount = 0;
	private int socketHashCode;
	/**
	 * May be null, as in getAllDefaultCipherSuites; it only appears in the handshake log.
	 */
	private final HttpsURLConnection httpsConn;

	public TLSSocketFactory(HttpsURLConnection conn) {
		this(conn, null);
	}

    public TLSSocketFactory(HttpsURLConnection conn, final HandshakeCompletedListener callback) {

		httpsConn = conn;

		this.handshakeListener = new HandshakeListenerWrapper(callback);

        SSLSocketFactory delegate = null;
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, null, null);
            delegate = context.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        // A failure in getInstance or init leaves delegate null, so construction fails with
        // IllegalStateException; setupTLSIfNeeded catches that and leaves the connection as it
        // was.
        if (delegate == null) {
            throw new IllegalStateException("Unable to create SSLSocketFactory delegate!");
        }

        this.delegate = delegate;
    }

    // NOTE: this is not the list of enabled ciphers,
    // just the list of ciphers that can be used to create sockets.
    public static synchronized String[] getAllDefaultCipherSuites() { // observe that we have to clone it
		// Synchronized, so only the first caller builds a throwaway factory and fills the cache.
		if (allAvailableCipherSuites == null) {
			TLSSocketFactory f = new TLSSocketFactory(null);
			allAvailableCipherSuites = f.delegate.getDefaultCipherSuites().clone(); // cache a copy of the delegate's default cipher suites
		}
		return allAvailableCipherSuites;
	}

    @Override
    public String[] getDefaultCipherSuites() {
        String[] defaultSuites = this.delegate.getDefaultCipherSuites();
        String[] ret;
        // The setting is read here only to test for presence; selectWhitelistedCiphers reads it
        // again.
        boolean haveWhitelist = Settings.getPersistentString("vlsdk.https.tls.ciphers.whitelist", null) != null;
        if (haveWhitelist) {
            ret = selectWhitelistedCiphers(defaultSuites);
        } else {
            ret = excludeWeakCiphers(defaultSuites);
        }
        return ret;
    }

	/**
	 * Keeps whitelist order and drops entries the delegate does not offer, so the result may be
	 * empty; whitelist "A, X ,B" with defaults {B, A} gives {A, B}, and a repeated entry is kept
	 * twice.
	 */
	private String[] selectWhitelistedCiphers(String[] defaultSuites) {
		String[] ss = defaultSuites;
		String whitelistString;
		whitelistString = Settings.getPersistentString("vlsdk.https.tls.ciphers.whitelist", null);
		// If the setting vanished between the two reads, the defaults come back unfiltered.
		if (whitelistString != null) {
			HashSet<String> availableSuites = new HashSet<String>(Arrays.asList(defaultSuites));
			String[] whitelist = whitelistString.split(",");
			for (int i = 0; i < whitelist.length; i++) {
				// Trimming lets "A, B" match suite "B" despite the space after the comma.
				whitelist[i] = whitelist[i].trim();
			}
			ArrayList<String> okSuiteList = new ArrayList<String>();
			for (String suite : whitelist) {
				if (availableSuites.contains(suite)) {
					okSuiteList.add(suite);
				}
			}
			ss = okSuiteList.toArray(new String[okSuiteList.size()]);
		}
		return ss;
	}

	/**
	 * Only the weak list and export filter apply here; the whitelist affects defaults alone.
	 */
	@Override
    public String[] getSupportedCipherSuites() {
        String[] suites = this.delegate.getSupportedCipherSuites();
        String[] strongSuites = excludeWeakCiphers(suites);
        return strongSuites;
    }

	/**
	 * Keeps input order; an empty input gives an empty array.
	 */
	private static String[] excludeWeakCiphers(String[] suites) {
		ArrayList<String> suiteList = new ArrayList<String>();
		for (String suite : suites) {
		    boolean keep = true;
		    // JDK (and Android) standard names have prefix "SSL_" or "TLS_"
		    // OpenSSL standard names have no prefix
		    if (suite.startsWith("TLS_") || suite.startsWith("SSL_")) {
		        // E.g. "SSL_RSA_WITH_DES_CBC_SHA" becomes "_RSA_WITH_DES_CBC_SHA" and is dropped;
		        // prefix-less names never match the weak list.
		        if (weakCipherSet.contains(suite.substring(3))) { // remove first 3 characters "TLS" or "SSL"
                    keep = false;
                }
            }
		    // also exclude export ciphers
		    if (suite.contains("EXPORT")) {
                // A substring match anywhere in the name, so it applies with or without a prefix.
                keep = false;
            }
			if (keep) {
			    suiteList.add(suite);
            }
		}
		String[] remainingSuites = suiteList.toArray(new String[suiteList.size()]);
		return remainingSuites;
	}

    /**
     * This and the other three non-layered overloads pass straight to the delegate, so their
     * sockets keep the delegate's protocols and suites and get no handshake listener.
     */
    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return this.delegate.createSocket(address, port, localAddress, localPort);
    }

    @Override
    public Socket createSocket(final InetAddress host, final int port) throws IOException {
        return this.delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(Socket rawSocket, String host, int port, boolean autoClose) throws IOException {
		// Incremented before creation, so a call whose delegate throws is still counted.
		this.createSocketCount++;

		// The cast relies on the delegate returning an SSLSocket for layered creation.
		final SSLSocket socket = (SSLSocket) this.delegate.createSocket(rawSocket, host, port, autoClose);

		if (this.createSocketCount > 1) {
			if (this.socketHashCode != rawSocket.hashCode()) {
			}
		}

		// Recorded after creation so the log shows the most recent raw socket.
		this.socketHashCode = rawSocket.hashCode();

		String[] httpsProtocols = ALL_TLS_EXCEPT_TLS1DOT2;
		
		// The setting is read on each call, so a change applies from the next socket on.
		if (Settings.isTLSv1Dot2Enabled()) {
			httpsProtocols = ALL_TLS_INCLUDING_TLS1DOT2;
		}
		socket.setEnabledProtocols(httpsProtocols);
		// Protocols and suites are set before the socket is returned, ahead of its handshake; the
		// whitelist setting is reread here on each call.
		socket.setEnabledCipherSuites(getDefaultCipherSuites());
		if (handshakeListener != null) {
			socket.addHandshakeCompletedListener(handshakeListener);
		}
		return socket;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        return this.delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(final String host, final int port) throws IOException, UnknownHostException {
        return this.delegate.createSocket(host, port);
    }

	/**
	 * One wrapper per factory, so cbCount totals handshakes across all its layered sockets.
	 */
	private class HandshakeListenerWrapper implements HandshakeCompletedListener {
		private int cbCount = 0;
		private HandshakeCompletedListener innerListener;

		HandshakeListenerWrapper(final HandshakeCompletedListener listener) {
			innerListener = listener;
		}

		@Override
		public void handshakeCompleted(final HandshakeCompletedEvent event) {
			final SSLSocket socket = event.getSocket();
			++cbCount;
			Log.d(TAG, "handshakeCompleted: cbCount=" + cbCount
					+ "; createCount=" + createSocketCount
					+ "; ipAddr=" + socket.getInetAddress().getHostAddress()
					+ "; protocol=" + socket.getSession().getProtocol()
					+ "; cipher suite=" + event.getCipherSuite()
					+ "; socket=" + socket + "/" + socketHashCode
					+ "; conn=" + httpsConn
					);
			// The caller's listener runs only after the log line, on the same thread.
			if (innerListener != null) {
				innerListener.handshakeCompleted(event);
			}
		}
	}

    /**
	 * Installs a TLSSocketFactory on the connection if it is an HTTPS connection.
	 * @param conn
	 */
	public static void setupTLSIfNeeded(final HttpURLConnection conn) {
		// Plain HTTP connections are left untouched.
		if (conn instanceof HttpsURLConnection) {
			final HttpsURLConnection httpsConn = (HttpsURLConnection) conn;
			try {
				// Each connection gets its own factory, and so its own counters and wrapper.
				final TLSSocketFactory sslSocketFactory = new TLSSocketFactory(httpsConn);
				httpsConn.setSSLSocketFactory(sslSocketFactory);
			}
			catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}
}
