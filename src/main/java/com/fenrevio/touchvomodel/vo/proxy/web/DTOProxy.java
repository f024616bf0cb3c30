/*
 * The outer class only namespaces the nested link row tying a proxy to a company.
 */
package com.fenrevio.touchvomodel.vo.proxy.web;

import lombok.Getter;
import lombok.Setter;

public class DTOProxy {

    @Getter
    @Setter
    public static class DTOProxyEmpresa {

        private Long identificador;
        private Long empresaIdentificador;
        private Long proxyIdentificador;
    }
}
