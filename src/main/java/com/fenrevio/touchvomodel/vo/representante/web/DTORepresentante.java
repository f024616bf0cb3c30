package com.fenrevio.touchvomodel.vo.representante.web;


public class DTORepresentante {

    public static class DTOClassificacaoProdutoRepresentante {
    }

    public static class DTOItemRepresentanteRegiao {
    }

    public static class DTORepresentanteEmpresa {
    }
}
