package com.fenrevio.touchvomodel.vo.infadicionalpesinf.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOInfAdicionalPesInf {

    private Long identificador;
    private Long infAdicionalPessoaIdentificador;
    private Long modeloFichaIdentificador;
}
