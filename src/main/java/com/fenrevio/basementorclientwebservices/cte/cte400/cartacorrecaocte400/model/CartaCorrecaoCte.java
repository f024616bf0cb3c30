package com.fenrevio.basementorclientwebservices.cte.cte400.cartacorrecaocte400.model;

import com.fenrevio.basementor.model.vo.EvtCTeCartaCorrecao;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CartaCorrecaoCte {

    private String ambiente;
    private String chave;
    private Boolean codigoStatus;
    private String motivo;
    private Integer numeroProtocolo;
    private String xmlEnvio;
    private String xmlRecebido;
    private EvtCTeCartaCorrecao evtCTeCartaCorrecao;
    private String mensagemProcessada;
}
