package com.fenrevio.touchvomodel.vo.receitaagronomica.web;


public class DTOReceitaAgronomica {

    public static class DTOItemReceitaAgronomica {
    }

    public static class DTOTalhaoPropriedade {
    }
}
