package com.fenrevio.touchvomodel.vo.geracaooutrostitulosfolha.web;


public class DTOGeracaoOutrosTitulosFolha {

    public static class DTOItemOutrosTitulosFolha {
    }
}
