package com.fenrevio.basementorclientwebservices.nfse.model.ret;

import lombok.Getter;
import lombok.Setter;

/**
 * Situation of an RPS in the NFS-e API: status, the NFS-e number and verification code when
 * authorized, where to download its XML and DANFSe, and the errors of a refused RPS.
 */
@Getter
@Setter
public class NFSeResultConsulta {

    private String status;
    private String numero;
    private String numeroRps;
    private String serieRps;
    private String codigoVerificacao;
    private String dataEmissao;
    private String caminhoXmlNotaFiscal;
    private String urlDanfse;
    private String errosProcessados;
}
