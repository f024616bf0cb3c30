package com.fenrevio.basementorclientwebservices.nfse.model.ret;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NFSeResultConsulta {

    private String caminhoXmlNotaFiscal;
    private String codigoVerificacao;
    private String dataEmissao;
    private String errosProcessados;
    private String numero;
    private String numeroRps;
    private String serieRps;
    private String status;
    private String urlDanfse;
}
