package com.fenrevio.touchvomodel.vo.assinaturaeletronicabi.web;


public class DTOAssinaturaEletronicaBI {

    public static class DTOAssinaturaEletBIPrefBI {
    }
}
