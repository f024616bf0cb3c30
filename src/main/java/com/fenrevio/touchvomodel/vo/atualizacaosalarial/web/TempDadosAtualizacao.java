package com.fenrevio.touchvomodel.vo.atualizacaosalarial.web;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TempDadosAtualizacao {

    private String colaboradores;
    private List<DTOAtualizacaoSalarial.DTOItemAtualizacaoSalarial> itemAtualizacaoSalarial;
    private Double percentualValor;
    private Long periodo;
    private Short tipoColaboradores;
}
