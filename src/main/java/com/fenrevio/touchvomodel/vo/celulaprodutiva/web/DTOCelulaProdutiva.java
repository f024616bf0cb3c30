package com.fenrevio.touchvomodel.vo.celulaprodutiva.web;


public class DTOCelulaProdutiva {

    public static class DTOCelulaProdCentroEstoque {
    }
}
