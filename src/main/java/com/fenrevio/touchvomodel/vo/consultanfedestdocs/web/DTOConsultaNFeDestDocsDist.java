/*
 * Holds one document found by an NF-e destination query, with the same status pairs as the CT-e
 * class. It adds the observacao, statusCodSefaz and statusTexto, the naturezaOperacao, the
 * destination registration, the empresa and a list of event identifiers.
 */
package com.fenrevio.touchvomodel.vo.consultanfedestdocs.web;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOConsultaNFeDestDocsDist {

    private Short statusSefaz;
    private Short statusSistema;
    private String statusSefazStr;
    private String statusSistemaStr;
    private Long identificador;
    private String chave;
    private Long notaFiscalTerceirosIdentificador;
    private String observacao;
    /**
     * statusCodSefaz is a third status field beside statusSefaz and statusSefazStr; none is
     * derived from another here.
     */
    private Short statusCodSefaz;
    private String statusTexto;
    private String cnpjDestinatarioTomador;
    private String cnpjEmitente;
    private Long consultaNFeDestDistIdentificador;
    private Long consultaNFeDestNSUIdentificador;
    private Date dataEmissao;
    private Long empresaIdentificador;
    private Long idRegXMLTerc;
    private String inscricaoEstadual;
    private String inscricaoEstadualDestinatario;
    private String naturezaOperacao;
    private String nome;
    private String nsu;
    private Long numeroDoc;
    private String serieDoc;
    private Short tipoFatEntSaida;
    private Long ufEmissaoDocIdentificador;
    private Long unidadeFatFornecedorIdentificador;
    private Double valor;
    /**
     * Starts empty, so a document with no events gives an empty list, not null.
     */
    private List<Long> evtNFeManifestoDest = new ArrayList<>();
}
