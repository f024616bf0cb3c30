/*
 * Document row linked to a ConsultaNFeDestDist. It holds the chave, issuer and recipient data,
 * number, series, issue date, value, naturezaOperacao and several status fields, with optional
 * links to a NotaFiscalTerceiros, a UnidadeFederativa, a UnidadeFatFornecedor, an Empresa and a
 * ConsultaNFeDestNSU. It owns its EvtNFeManifestoDest rows, which are saved and deleted along with
 * it.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ConsultaNFeDestDocsDist implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String chave;
    /**
     * The key column lives on EvtNFeManifestoDest.consultaNFeDestDocDist, so set that field when
     * adding an event. Dropping an event from this list deletes its row on flush.
     */
    @OneToMany(mappedBy = "consultaNFeDestDocDist", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EvtNFeManifestoDest> evtNFeManifestoDest = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NOTA_FISCAL_TERCEIROS")
    private NotaFiscalTerceiros notaFiscalTerceiros;
    private String observacao;
    /**
     * statusCodSefaz, statusSistema and statusSefaz are three separate codes alongside
     * statusTexto. None has a default, so all start as null.
     */
    private Short statusCodSefaz;
    private Short statusSistema;
    @Lob
    private String statusTexto;
    private String cnpjDestinatarioTomador;
    private String cnpjEmitente;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONSULTA_N_FE_DEST_DIST")
    private ConsultaNFeDestDist consultaNFeDestDist;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONSULTA_N_FE_DEST_NSU")
    private ConsultaNFeDestNSU consultaNFeDestNSU;
    private Date dataEmissao;
    /**
     * The Empresa is stored on each document as well as on its ConsultaNFeDestDist, and the
     * mapping does not keep the two equal.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * idRegXMLTerc is a plain number with no join behind it.
     */
    private Long idRegXMLTerc;
    private String inscricaoEstadual;
    private String inscricaoEstadualDestinatario;
    private String naturezaOperacao;
    private String nome;
    private String nsu;
    private Long numeroDoc;
    private String serieDoc;
    private Short statusSefaz;
    private Short tipoFatEntSaida;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UF_EMISSAO_DOC")
    private UnidadeFederativa ufEmissaoDoc;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UNIDADE_FAT_FORNECEDOR")
    private UnidadeFatFornecedor unidadeFatFornecedor;
    private Double valor;

    public ConsultaNFeDestDocsDist() {
    }
}
