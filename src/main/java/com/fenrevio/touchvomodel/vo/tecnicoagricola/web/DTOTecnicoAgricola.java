package com.fenrevio.touchvomodel.vo.tecnicoagricola.web;


public class DTOTecnicoAgricola {

    public static class DTOTecnicoAgricolaART {
    }

    public static class DTOTecnicoAgricolaCREA {
    }
}
