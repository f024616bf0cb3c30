package com.fenrevio.basementorclientwebservices.cte.cte400.cartacorrecaocte400.model;

import com.fenrevio.basementor.model.vo.EvtCTeCartaCorrecao;
import com.fincatto.documentofiscal.DFAmbiente;
import lombok.Getter;
import lombok.Setter;

/**
 * Result of the correction letter event of a CT-e: the authority's return and both documents.
 */
@Getter
@Setter
public class CartaCorrecaoCte {

    private DFAmbiente ambiente;
    private String chave;
    private Integer codigoStatus;
    private String motivo;
    private String numeroProtocolo;
    private String xmlEnvio;
    private String xmlRecebido;
    private EvtCTeCartaCorrecao evtCTeCartaCorrecao;
    private String mensagemProcessada;
}
