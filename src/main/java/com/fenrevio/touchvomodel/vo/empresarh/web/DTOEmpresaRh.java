package com.fenrevio.touchvomodel.vo.empresarh.web;


public class DTOEmpresaRh {

    public static class DTOHoraExtraHorTrab {
    }
}
