package com.fenrevio.touchvomodel.vo.contagemprodutos.web;


public class DTOContagemProdutos {

    public static class DTOContagemProdCentroEstoque {
    }

    public static class DTOContagemProdGrade {
    }

    public static class DTOContagemProdProduto {
    }
}
