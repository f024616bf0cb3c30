package com.fenrevio.touchvomodel.vo.avaliadorexpressoes.web;


public class DTOAvaliadorExpressoes {

    public static class DTOAvaliadorExpConstVar {
    }
}
