package com.fenrevio.touchvomodel.vo.parametrizacaocodigobem.web;


public class DTOParametrizacaoCodigoBem {

    public static class DTOParametrizacaoCodigoBemTipoBem {
    }
}
