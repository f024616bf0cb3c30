package com.fenrevio.touchvomodel.vo.naturezaoperacaomanifestocte.web;


public class DTONaturezaOperacaoManifestoCte {

    public static class DTONaturezaOperacaoEmpresaManifesto {
    }
}
