package com.fenrevio.basementorclientwebservices.cte.cte400.consultastatuscte400.model;

import com.fincatto.documentofiscal.DFAmbiente;
import com.fincatto.documentofiscal.DFUnidadeFederativa;
import lombok.Getter;
import lombok.Setter;

/**
 * Answer of the CT-e service status query of a state.
 */
@Getter
@Setter
public class ConsultaStatusCte {

    private DFAmbiente ambiente;
    private String codigoStatus;
    private String motivo;
    private String observacao;
    private DFUnidadeFederativa uf;
    private String mensagemProcessada;
}
