package com.fenrevio.touchvomodel.vo.paramlancgerencial.web;


public class DTOParamLancGerencial {

    public static class DTOPlanoGerEmpresa {
    }
}
