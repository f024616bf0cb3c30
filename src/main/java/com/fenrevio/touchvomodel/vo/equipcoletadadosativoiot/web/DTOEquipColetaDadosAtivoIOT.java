package com.fenrevio.touchvomodel.vo.equipcoletadadosativoiot.web;


public class DTOEquipColetaDadosAtivoIOT {

    public static class DTOEquipColetaDadosAtivoProcIOT {
    }

    public static class DTOEquipColetaDadosAtivoSensorIOT {
    }
}
