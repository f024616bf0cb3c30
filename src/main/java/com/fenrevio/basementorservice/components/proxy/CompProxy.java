/*
 * Turns a stored Proxy record into either a ProxyNet or a ToolDownloadWeb.InternalProxy. Both
 * methods return null for a null record, and they add credentials only when authentication is
 * flagged.
 */
package com.fenrevio.basementorservice.components.proxy;

import com.fenrevio.basementor.model.vo.Proxy;
import com.fenrevio.basementortools.model.net.ProxyNet;
import com.fenrevio.basementortools.tools.downloadweb.ToolDownloadWeb;
import com.fenrevio.basementortools.tools.methods.TMethods;

public class CompProxy {

    public static ProxyNet getProxyNet(Proxy pr) {
        if (pr == null) {
            return null;
        }
        // The authenticated form is used only when requerAutenticacao is exactly 1; null or any
        // other value gives host and port only.
        if (pr.getRequerAutenticacao() != null && pr.getRequerAutenticacao() == 1) {
            return new ProxyNet(pr.getHostProxy(), pr.getPortaProxy(), pr.getUsuario(), pr.getSenha());
        }
        return new ProxyNet(pr.getHostProxy(), pr.getPortaProxy());
    }

    public static ToolDownloadWeb.InternalProxy getProxy(Proxy proxy) {
        if (proxy == null) {
            return null;
        }
        // Unlike getProxyNet, the choice here depends on TMethods.isAffirmative and not on an
        // explicit comparison with 1.
        if (TMethods.isAffirmative(proxy.getRequerAutenticacao())) {
            return new ToolDownloadWeb.InternalProxy(proxy.getHostProxy(), proxy.getPortaProxy(), proxy.getUsuario(), proxy.getSenha());
        } else {
            return new ToolDownloadWeb.InternalProxy(proxy.getHostProxy(), proxy.getPortaProxy());
        }
    }

}
