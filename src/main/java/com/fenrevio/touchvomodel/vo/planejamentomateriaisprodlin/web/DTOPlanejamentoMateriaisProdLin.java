package com.fenrevio.touchvomodel.vo.planejamentomateriaisprodlin.web;


public class DTOPlanejamentoMateriaisProdLin {

    public static class DTOItemPlanejamentoProdLinhaProd {
    }
}
