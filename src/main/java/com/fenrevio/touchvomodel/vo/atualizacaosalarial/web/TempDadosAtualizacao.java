/*
 * Bundles two DTOEntidadeRes lists, DTOItemAtualizacaoSalarial rows and two scalars; only
 * tipoColaboradores starts empty, while colaboradores and itemAtualizacaoSalarial start null.
 */
package com.fenrevio.touchvomodel.vo.atualizacaosalarial.web;

import com.fenrevio.touchvomodel.res.DTOEntidadeRes;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TempDadosAtualizacao {

    private List<DTOEntidadeRes> colaboradores;
    private List<DTOAtualizacaoSalarial.DTOItemAtualizacaoSalarial> itemAtualizacaoSalarial;
    private Short percentualValor;
    private Long periodo;
    private List<DTOEntidadeRes> tipoColaboradores = new ArrayList<>();
}
