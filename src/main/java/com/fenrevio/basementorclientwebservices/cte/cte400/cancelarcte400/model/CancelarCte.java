package com.fenrevio.basementorclientwebservices.cte.cte400.cancelarcte400.model;

import com.fenrevio.basementor.model.vo.EvtCTeCancelamento;
import com.fincatto.documentofiscal.DFAmbiente;
import lombok.Getter;
import lombok.Setter;

/**
 * Result of the cancellation event of a CT-e: the authority's return and both documents.
 */
@Getter
@Setter
public class CancelarCte {

    private DFAmbiente ambiente;
    private String chave;
    private Integer codigoStatus;
    private String motivo;
    private String numeroProtocolo;
    private String xmlEnvio;
    private String xmlRecebido;
    private EvtCTeCancelamento evtCTeCancelamento;
    private String mensagemProcessada;
}
