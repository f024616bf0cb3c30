package com.fenrevio.touchvomodel.vo.liberacaoordemcompra;


public class DTOGrupoLiberacaoOrdemCompraItem {

    public static class DTOLiberacaoOrdemCompraItem {
    }
}
