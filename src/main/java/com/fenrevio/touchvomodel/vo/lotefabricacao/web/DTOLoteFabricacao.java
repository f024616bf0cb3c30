package com.fenrevio.touchvomodel.vo.lotefabricacao.web;

import lombok.Getter;
import lombok.Setter;

public class DTOLoteFabricacao {

    @Getter
    @Setter
    public static class DTOFichaTecnicaLoteFabricacao {

        private Long identificador;
        private Long ajusteEstoqueIdentificador;
        private Long modeloFichaTecnicaIdentificador;
        private Long loteFabricacaoIdentificador;
        private Long usuarioIdentificador;
    }
}
