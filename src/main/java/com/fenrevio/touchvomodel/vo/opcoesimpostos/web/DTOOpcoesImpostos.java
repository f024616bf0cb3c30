package com.fenrevio.touchvomodel.vo.opcoesimpostos.web;


public class DTOOpcoesImpostos {

    public static class DTOFatosContabeis {
    }

    public static class DTOLancamentosRegistrosEcf {
    }

    public static class DTOLancamentosRegistrosEcfPlanoConta {
    }

    public static class DTOLancamentosRegistrosEcfSecfTabelaDinamica {
    }

    public static class DTOOpcoesImpostosSocPart {
    }

    public static class DTOPcSpedPisCofins {
    }
}
