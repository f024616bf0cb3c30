package com.fenrevio.touchvomodel.vo.parametrizacaoconciliacaobancaria;


public class DTOParametrizacaoConciliacaoBancaria {

    public static class DTOItemExtratoConciliacao {
    }

    public static class DTOParamConciliacaoBancInstituicaoValores {
    }
}
