package com.fenrevio.basementorclientwebservices.cte.cte400.enviocte400.model;

import com.fenrevio.basementor.model.vo.LoteFaturamentoCTe;
import com.fincatto.documentofiscal.cte400.classes.envio.CTeEnvioRetorno;
import lombok.Getter;
import lombok.Setter;

/**
 * Result of sending one CT-e (synchronous reception): the authority's answer and both
 * documents.
 */
@Getter
@Setter
public class EnvioCte {

    private CTeEnvioRetorno retorno;
    private String xmlEnvio;
    private String xmlRecebido;
    private LoteFaturamentoCTe lote;
    private String mensagemProcessada;
}
