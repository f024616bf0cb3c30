/*
 * Persistent sales quotation linking an Empresa, UnidadeFatCliente, CondicoesPagamento,
 * NaturezaOperacao, Representante, Transportador and two Usuario references, and storing discount,
 * freight, insurance and accessory-expense figures as percentages and values, each with an Inf
 * variant and a Short type. It owns its ItemCotacaoVendas rows. Totals are plain Double fields
 * that nothing in the class computes, so whatever changes the items or rates must also refresh
 * them.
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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class CotacaoVendas implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Stored independently of the condicoesPagamento reference below; nothing here keeps the two
     * consistent.
     */
    private String condPagMut;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONDICOES_PAGAMENTO")
    private CondicoesPagamento condicoesPagamento;
    private Date dataEmissao;
    private Date dataPrevisaoSaida;
    private String destinatariosCotacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * Items cascade every operation and removed items are deleted; ItemCotacaoVendas's
     * cotacaoVendas field owns the join column, so set it on each item added.
     */
    @OneToMany(mappedBy = "cotacaoVendas", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemCotacaoVendas> itemCotacaoVendas = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NATUREZA_OPERACAO")
    private NaturezaOperacao naturezaOperacao;
    /** Orders generated from this quotation; saved with it, but they outlive it (no remove cascade). */
    @OneToMany(mappedBy = "cotacaoVendas", cascade = {CascadeType.PERSIST, CascadeType.MERGE})
    private List<Pedido> pedido = new ArrayList<>();
    /**
     * Each percentage and its matching value are separate columns with no link enforced here, so
     * changing percDesconto does not update valorDesconto; the caller must set both.
     */
    private Double percComissao;
    private Double percDesconto;
    private Double percDescontoInf;
    private Double percDespAcessoria;
    private Double percDespAcessoriaInf;
    private Double percFrete;
    private Double percFreteInf;
    private Double percSeguro;
    private Double percSeguroInf;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_REPRESENTANTE")
    private Representante representante;
    /**
     * One Short per Inf group, with codes not defined in this class.
     */
    private Short tipoDescontoInf;
    private Short tipoDespAcessInf;
    private Short tipoFreteInf;
    private Short tipoSeguroInf;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TRANSPORTADOR")
    private Transportador transportador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UNIDADE_FAT_CLIENTE")
    private UnidadeFatCliente unidadeFatCliente;
    private Double valorDesconto;
    private Double valorDescontoInf;
    private Double valorDespAcessoria;
    private Double valorDespAcessoriaInf;
    private Double valorFrete;
    private Double valorFreteInf;
    private Double valorSeguro;
    private Double valorSeguroInf;
    /**
     * The three totals are stored as given and are not derived from each other in this class.
     */
    private Double valorTotal;
    private Double valorTotalBruto;
    private Double valorTotalComImpostos;
    private Date dataAtualizacao;
    private Date dataCadastro;
    private Double preCotacaoVenda;
    /**
     * Two Usuario references through different columns, ID_USUARIO and ID_USUARIO_CADASTRO, which
     * may point to the same user.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO")
    private Usuario usuario;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO_CADASTRO")
    private Usuario usuarioCadastro;
    private Double valorBancoCredito;
}
