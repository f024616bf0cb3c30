/*
 * JPA entity for the NOTA_TERCEIROS table that holds a third-party note's header values and owns
 * its dependent rows. The lists of CT-e documents, payment info, items, freight entries and
 * observations are mapped by a back-reference on each child and cascade every operation, so saving
 * or deleting the note carries them along. The other links are lazy many-to-one foreign keys, and
 * only the integration, release and values links cascade fully from this side.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "NOTA_TERCEIROS")
@Getter
@Setter
public class NotaFiscalTerceiros implements InterfaceVO {

    /**
     * The column name ID_NOTA_TERCEIROS is fixed here, so renaming the field does not move the
     * column; on insert the value comes from a database sequence.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    @Column(name = "ID_NOTA_TERCEIROS")
    private Long identificador;
    /**
     * Persist, merge, refresh and detach pass on to the linked CadastroNacionalObra, but remove
     * does not, so deleting a note leaves that record in place.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_CADASTRO_NACIONAL_OBRA")
    private CadastroNacionalObra cadastroNacionalObra;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CATEGORIA_PESSOA")
    private CategoriaPessoa categoriaPessoa;
    private String chaveNFE;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CIDADE_PRESTACAO")
    private Cidade cidadePrestacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASSIFICACAO_PESSOAS")
    private ClassificacaoClientes classificacaoPessoas;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONDICOES_PAGAMENTO")
    private CondicoesPagamento condicoesPagamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONSULTA_N_FE_DEST_DOC_DIST")
    private ConsultaNFeDestDocsDist consultaNFeDestDocDist;
    private Date dataCadastro;
    private Date dataEmissao;
    /**
     * The column is mapped to DATA_ENTRADA_SAIDA, not to a name derived from the field, so the
     * field name and the column name differ.
     */
    @Column(name = "DATA_ENTRADA_SAIDA")
    private Date dataEntrada;
    /**
     * Each child's notaFiscalTerceiros field owns the foreign key. A child added only to this
     * list, without that field set, is saved with an empty key. A child removed from the list is
     * deleted on flush.
     */
    @OneToMany(mappedBy = "notaFiscalTerceiros", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<NotaFiscalTerceirosDocCte> docCteNotaTeceiros = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @OneToMany(mappedBy = "notaFiscalTerceiros", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<InfPagamentoNfTerceiros> infPagamentoNfTerceiros = new ArrayList<>();
    private Short informarNotaObra;
    /**
     * This is a full cascade on a many-to-one: saving the note also saves a new
     * IntegracaoNotaTerceirosNotas, and removing the note removes the linked record too.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_INTEGRACAO_NOTA_TERCEIROS")
    private IntegracaoNotaTerceirosNotas integracaoNotaTerceiros;
    @OneToMany(mappedBy = "notaFiscalTerceiros", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemNotaTerceiros> itemNotaTerceiros = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_LIBERACAO_NF_TERCEIROS")
    private LiberacaoNFTerceiros liberacaoNFTerceiros;
    /**
     * This list is unidirectional. The ID_NT_FISC_TERC_LIVROS_FISCAIS key sits in LivroFiscal's
     * table but is written from this side, and a LivroFiscal dropped from the list is deleted.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_NT_FISC_TERC_LIVROS_FISCAIS")
    private List<LivroFiscal> livrosFiscais = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_DOC_FISCAL")
    private ModeloDocFiscal modeloDocFiscal;
    private Short modoArredondamento;
    /**
     * The list is mapped by notaTerceiros, not by notaTerceirosCtrc, so an entry that points at
     * this note only through notaTerceirosCtrc does not show up here.
     */
    @OneToMany(mappedBy = "notaTerceiros", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<NotaFiscalTerceirosFreteCtrc> notaTerceirosFreteCtrc = new ArrayList<>();
    private Integer numeroNota;
    private String observacao;
    @OneToMany(mappedBy = "notaTerceiros", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ObservacaoNotaTerceiros> observacaoNotaTerceiros = new ArrayList<>();
    @OneToMany(mappedBy = "notaFiscalTerceiros", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ObservacaoIntFiscalNotaTerceiros> observacoesIntFisco = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_REQUISICAO")
    private Requisicao requisicao;
    private String serie;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SITUACAO_DOCUMENTO")
    private SituacaoDocumento situacaoDocumento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_FRETE")
    private TipoFrete tipoFrete;
    private Short tipoObraConstrucao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UF_PRESTACAO")
    private UnidadeFederativa ufPrestacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UNIDADE_FAT_FORN")
    private UnidadeFatFornecedor unidadeFatFornecedor;
    /**
     * The field starts as a new ValoresNfTerceiros, so a freshly built note already has one, and
     * because of the cascade the first save inserts it too.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_VALORES_NF_TERCEIROS")
    private ValoresNfTerceiros valoresNfTerceiros = new ValoresNfTerceiros();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_WMS_ENTRADA_ESTOQUE")
    private WmsEntradaEstoque wmsEntradaEstoque;
    private Date dataCompetencia;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MEIO_PAGAMENTO")
    private MeioPagamento meioPagamento;
    private Short naoRatearVlrAcess;
    private Short naoRatearVlrAgregado;
    private Short naoRatearVlrDesconto;
    private Short naoRatearVlrFrete;
    private Short naoRatearVlrSeguro;
    private Integer numeroItensInf;
    private String parcelas;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TRANSPORTADOR")
    private Transportador transportador;
    private Date dataAtualizacao;

    public NotaFiscalTerceiros() {
    }

    /**
     * The note's number, as the texts that name a third-party note show it.
     */
    @Override
    public String toString() {
        // String.valueOf on the Integer returns the text "null" when no number is set; it does not
        // throw.
        return String.valueOf(numeroNota);
    }
}
