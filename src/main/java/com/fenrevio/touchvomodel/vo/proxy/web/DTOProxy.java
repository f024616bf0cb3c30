package com.fenrevio.touchvomodel.vo.proxy.web;


public class DTOProxy {

    public static class DTOProxyEmpresa {
    }
}
