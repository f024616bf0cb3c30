package com.fenrevio.basementortools.model.net;

import lombok.Getter;

import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;

/**
 * An HTTP proxy of the company network, with its login when it asks for one.
 */
@Getter
public class ProxyNet {

    private final String host;
    private final int port;
    private final String usuario;
    private final String senha;

    /**
     * Proxy without login.
     */
    public ProxyNet(String host, Number port) {
        this(host, port, null, null);
    }

    /**
     * Proxy with login.
     */
    public ProxyNet(String host, Number port, String usuario, String senha) {
        this.host = host;
        this.port = port == null ? 0 : port.intValue();
        this.usuario = usuario;
        this.senha = senha;
    }

    /**
     * The proxy as java.net knows it.
     */
    public Proxy toProxy() {
        return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
    }

    /**
     * The login of the proxy, or null when it has none.
     */
    public Authenticator toAuthenticator() {
        if (usuario == null) {
            return null;
        }
        return new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return getRequestorType() == RequestorType.PROXY
                        ? new PasswordAuthentication(usuario, senha == null ? new char[0] : senha.toCharArray()) : null;
            }
        };
    }
}
