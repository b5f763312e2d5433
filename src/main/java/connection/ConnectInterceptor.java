/*
 * Interceptor step that gets a connection from the chain's transmitter, opens an exchange on it,
 * records that exchange on the transmitter under its lock, and passes the request, transmitter,
 * exchange and connection on through chain.proceed. An IOException while connecting reaches
 * callers as a RouteFailureException.
 */
package connection;

import exchange.Exchange;
import exchange.InterceptorChain;

import http.HttpClient;
import http.Interceptor;
import http.Request;
import http.Response;

import java.io.IOException;

public final class ConnectInterceptor implements Interceptor {
    public final HttpClient client;

    public ConnectInterceptor(HttpClient client) {
        this.client = client;
    }

    @Override
    public Response intercept(InterceptorChain chain) {
        Request request = chain.request;

        Transmitter transmitter = chain.transmitter;
        // Every method except "GET" asks for extensive health checks, so POST gives true and GET
        // gives false; the comparison is case-sensitive, so "get" also gives true.
        boolean doExtensiveHealthChecks = !request.method.equals("GET");
        HttpClient routeSelection = this.client;
        transmitter.getClass();
        int connectTimeout = chain.connectTimeout;
        int readTimeout = chain.readTimeout;
        int writeTimeout = chain.writeTimeout;
        routeSelection.getClass();

        boolean connectionRetryEnabled = routeSelection.connectionRetryEnabled;

        Exchange exchange;
        try {
            exchange = transmitter
                    .findConnection(connectTimeout, readTimeout, writeTimeout, connectionRetryEnabled, doExtensiveHealthChecks)
                    .newExchange(routeSelection, chain, transmitter);
            // The exchange is stored while holding the transmitter's lock, so other code that
            // synchronizes on the same lock sees it set consistently.
            synchronized (transmitter.lock) {
                transmitter.exchange = exchange;
            }
        } catch (IOException e) {
            // The checked IOException is wrapped because intercept declares no checked exceptions.
            throw new RouteFailureException(e);
        }

        return chain.proceed(request, transmitter, exchange, transmitter.connection());
    }
}
