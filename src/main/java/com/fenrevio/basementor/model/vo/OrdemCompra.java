/*
 * A JPA entity for a purchase order. It holds dates, a text installment field, a stored total, and
 * one nullable amount per tax or charge. It links lazily to its classification, quotation, payment
 * terms and method, supplier billing unit, freight type, status, user and company. It owns five
 * child lists (emails, items, observations, titles and due dates); each child's ordemCompra field
 * holds the key, and each list cascades every operation with orphan removal. Check each link's
 * cascade before deleting or detaching an order.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.sql.Timestamp;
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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class OrdemCompra implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASSIFICACAOOC")
    private ClassificacaoOrdemCompra classificacaoOC;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONDICAO_PAGAMENTO")
    private CondicoesPagamento condicaoPagamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COTACAO_COMPRA")
    private CotacaoCompra cotacaoCompra;
    private Date dataCadastro;
    private Date dataEmissao;
    private Date dataPrevChegada;
    private Date dataPrevFaturamento;
    /**
     * With cascade ALL and orphan removal, removing an element from this list deletes that row at
     * flush. On a managed order, Hibernate expects this same list object to stay in place, so
     * change its contents rather than assign a new list.
     */
    @OneToMany(mappedBy = "ordemCompra", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EmailsOrdemCompra> emailsOrdemCompra = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @OneToMany(mappedBy = "ordemCompra", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemOrdemCompra> itemOrdemCompra = new ArrayList<>();
    /**
     * This is the only many-to-one here that cascades, and it cascades all operations including
     * remove. Saving the order saves a new LiberacaoOrdemCompra with it, and deleting the order
     * deletes the linked release.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_LIBERACAO_ORDEM_COMPRA")
    private LiberacaoOrdemCompra liberacaoOrdemCompra;
    @OneToMany(mappedBy = "ordemCompra", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ObservacaoOrdemCompra> observacoes = new ArrayList<>();
    /**
     * Installments are kept here as free text. The mapping does not tie this field to the
     * structured vencimentosOrdemCompra rows, so the two are kept in step only by whoever writes
     * them.
     */
    private String parcelas;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_STATUS_ORDEM_COMPRA")
    private StatusOrdemCompra statusOrdemCompra;
    private Integer tipoDataTitulo;
    /**
     * Titles follow the order like the other child lists: they are saved with it, deleted with it,
     * and deleted when dropped from this list.
     */
    @OneToMany(mappedBy = "ordemCompra", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<Titulo> titulos = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UNIDADE_FAT_FORNECEDOR")
    private UnidadeFatFornecedor unidadeFatFornecedor;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO")
    private Usuario usuario;
    /**
     * Nothing in this class computes the total from the items or the amounts below, so code that
     * changes those must set this as well.
     */
    private Double valorTotal;
    @OneToMany(mappedBy = "ordemCompra", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<OrdemCompraVencimentos> vencimentosOrdemCompra = new ArrayList<>();
    /**
     * Each amount from here down is a nullable Double that reads as null when unset, not zero.
     * Arithmetic on it must handle null before unboxing, or it throws a NullPointerException.
     */
    private Double bcIcmsSt;
    private Timestamp dataAtualizacao;
    private Short liberada;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MEIO_PAGAMENTO")
    private MeioPagamento meioPagamento;
    private String motivoCancelamento;
    private String observacao;
    private String prazoEntrega;
    private Long prazoMaxEntregaItens;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_FRETE")
    private TipoFrete tipoFrete;
    private Double valorCofins;
    private Double valorContSoc;
    private Double valorDesconto;
    private Double valorDespAcess;
    private Double valorFrete;
    private Double valorFunrural;
    private Double valorIcms;
    private Double valorIcmsIsento;
    private Double valorIcmsOutros;
    private Double valorIcmsSa;
    private Double valorIcmsSt;
    private Double valorIcmsTributado;
    private Double valorInss;
    private Double valorIpiIndustria;
    private Double valorIpiIsento;
    private Double valorIpiObservacao;
    private Double valorIpiOutros;
    private Double valorIpiTributado;
    private Double valorIrrf;
    private Double valorIss;
    private Double valorLei10833;
    private Double valorOutros;
    private Double valorPis;
    private Double valorProduto;
    private Double valorSeguro;
    private Double valorServico;
    private Double valorSestSenat;

    /**
     * JPA builds instances through this no-argument constructor when it reads rows.
     */
    public OrdemCompra() {
    }
}
