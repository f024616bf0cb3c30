package com.fenrevio.touchvomodel.vo.prosppessoasmodfichatec.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOProspPessoasModFichaTec {

    private Long identificador;
    private Long modeloFichaTecnicaIdentificador;
    private Long prospeccaoPessoasIdentificador;
}
