/*
 * Document row linked to a ConsultaNFSeDestDist. It carries the chave, issuer and recipient CNPJs,
 * names, DPS number, series and dates, service text, value and two status codes, plus optional
 * lazy links to a NotaFiscalTerceiros, two Cidade rows, a UnidadeFatFornecedor and a
 * ConsultaNFSeDestNSU. ConsultaNFSeDestEvtDist rows point at it through consultaNFSeDoc.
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
public class ConsultaNFSeDestDocsDist implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NOTA_FISCAL_TERCEIROS")
    private NotaFiscalTerceiros notaFiscalTerceiros;
    /**
     * statusSefaz starts as null on a new object. The statusSistema initializer below sets 0 only
     * for objects built with new; rows read from the database take the stored value, including
     * null.
     */
    private Short statusSefaz;
    /** New documents start at the initial system status (0, indefinido), which the status rules only raise. */
    private Short statusSistema = 0;
    private String chave;
    /**
     * cidadeEmissao and cidadePrestacao are separate joins to the same Cidade table and may point
     * at different rows or the same one.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CIDADE_EMISSAO")
    private Cidade cidadeEmissao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CIDADE_PRESTACAO")
    private Cidade cidadePrestacao;
    private String cnpjDestinatarioTomador;
    private String cnpjEmitente;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONSULTA_NF_SE_DEST_DIST")
    private ConsultaNFSeDestDist consultaNFSeDestDist;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONSULTA_NF_SE_DEST_NSU")
    private ConsultaNFSeDestNSU consultaNFSeDestNSU;
    /**
     * dataCompetenciaDPS, dataEmissaoDPS and dataProcessamento are three independent dates, and
     * the mapping fills in none of them.
     */
    private Date dataCompetenciaDPS;
    private Date dataEmissaoDPS;
    private Date dataProcessamento;
    private String descricaoServico;
    /**
     * idRegXMLTerc is a bare id number, not a mapped relation.
     */
    private Long idRegXMLTerc;
    private String nome;
    private String nomeFantasia;
    private Long nsu;
    /**
     * numeroDPS and numeroDoc are separate Long numbers, while serieDPS is text.
     */
    private Long numeroDPS;
    private Long numeroDoc;
    private String observacao;
    private String serieDPS;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UNIDADE_FAT_FORNECEDOR")
    private UnidadeFatFornecedor unidadeFatFornecedor;
    private Double valor;

    public ConsultaNFSeDestDocsDist() {
    }
}
