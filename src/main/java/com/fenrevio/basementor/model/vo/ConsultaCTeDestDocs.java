/*
 * Document row linked to a ConsultaCTeDest. It stores the chave, emitter and taker CNPJs, name,
 * state registration, number, series, issue date, value and two status codes, with optional lazy
 * links to a NotaFiscalTerceiros, a UnidadeFederativa and a ConsultaCTeDestNSU.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ConsultaCTeDestDocs implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NOTA_FISCAL_TERCEIROS")
    private NotaFiscalTerceiros notaFiscalTerceiros;
    /**
     * statusSefaz and statusSistema are separate codes. Neither has a default, so both start as
     * null on a new object.
     */
    private Short statusSefaz;
    private Short statusSistema;
    private String chave;
    private String cnpjEmitente;
    private String cnpjTomador;
    /**
     * A document can reference both a ConsultaCTeDest and a ConsultaCTeDestNSU, and each join is
     * nullable.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONSULTA_C_TE_DEST")
    private ConsultaCTeDest consultaCTeDest;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONSULTA_C_TE_DEST_NSU")
    private ConsultaCTeDestNSU consultaCTeDestNSU;
    private Date dataEmissao;
    /**
     * idRegXMLTerc is a plain Long rather than a JPA relation, so no foreign key or lazy loading
     * applies to it.
     */
    private Long idRegXMLTerc;
    private String inscricaoEstadual;
    private String nome;
    private String nsu;
    private Long numeroDoc;
    private String serieDoc;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UF_EMISSAO_DOC")
    private UnidadeFederativa ufEmissaoDoc;
    private Double valor;

    public ConsultaCTeDestDocs() {
    }
}
