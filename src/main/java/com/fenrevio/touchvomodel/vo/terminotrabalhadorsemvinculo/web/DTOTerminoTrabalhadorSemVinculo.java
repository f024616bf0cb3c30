package com.fenrevio.touchvomodel.vo.terminotrabalhadorsemvinculo.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOTerminoTrabalhadorSemVinculo {

    private Long colaboradorIdentificador;
    private Date dataPagamento;
    private Date dataTermino;
    private String itensTerminoTsv;
}
