package com.fenrevio.basementorclientwebservices.cte.cte400.cancelarcte400.model;

import com.fenrevio.basementor.model.vo.EvtCTeCancelamento;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CancelarCte {

    private String ambiente;
    private String chave;
    private Boolean codigoStatus;
    private String motivo;
    private Integer numeroProtocolo;
    private String xmlEnvio;
    private String xmlRecebido;
    private EvtCTeCancelamento evtCTeCancelamento;
    private String mensagemProcessada;
}
