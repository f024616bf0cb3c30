package com.fenrevio.touchvomodel.vo.terminotrabalhadorsemvinculo.web;

import com.fenrevio.touchvomodel.vo.itemterminotrabalhadorsemvinculo.web.DTOItemTerminoTrabalhadorSemVinculo;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOTerminoTrabalhadorSemVinculo {

    private Long colaboradorIdentificador;
    private Date dataPagamento;
    private Date dataTermino;
    private List<DTOItemTerminoTrabalhadorSemVinculo> itensTerminoTsv = new ArrayList<>();
}
