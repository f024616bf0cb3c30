/*
 * Holds one document found by a CT-e destination query: the chave, emitter and tomador, number,
 * series, value and NSU. It also holds the links to a note and a stored XML record.
 */
package com.fenrevio.touchvomodel.vo.consultactedestdocs.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOConsultaCTeDestDocsDist {

    /**
     * Each status comes as a Short code plus a String text; nothing here keeps the pair
     * consistent.
     */
    private Short statusSefaz;
    private Short statusSistema;
    private String statusSefazStr;
    private String statusSistemaStr;
    private Long identificador;
    private Long notaFiscalTerceirosIdentificador;
    private String chave;
    private String cnpjEmitente;
    private String cnpjTomador;
    private Long consultaCTeDestIdentificador;
    private Long consultaCTeDestNSUIdentificador;
    private Date dataEmissao;
    private Long idRegXMLTerc;
    private String inscricaoEstadual;
    private String nome;
    /**
     * nsu is a String here, while the NFS-e class holds it as a Long.
     */
    private String nsu;
    private Long numeroDoc;
    private String serieDoc;
    private Long ufEmissaoDocIdentificador;
    private Double valor;
}
