/*
 * JPA entity tied to an ItemCotacaoCompra, holding valor and percentual amounts, Short flags and
 * lazy links to lookups. The lookups are CondicoesPagamento, CotacaoMoeda, Moeda, Marca,
 * ModeloFiscal, PlanoConta, PlanoContaGerencial, TipoFrete, UnidadeFatFornecedor and
 * MotivoAquisicaoPref. The only cascaded link goes to a FornecedorItemCotacaoCompraLivroFiscal,
 * which is saved, merged and removed with this row. The class computes nothing; callers set every
 * value through the Lombok setters.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.CascadeType;
import javax.persistence.Column;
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
public class FornecedorItemCotacaoCompra implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Short aquisicaoPreferencial;
    private String condicaoPagamentoMutante;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONDICOES_PAGAMENTO")
    private CondicoesPagamento condicoesPagamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COTACAO_MOEDA")
    private CotacaoMoeda cotacaoMoeda;
    private Date dataPrevFaturamento;
    /**
     * Cascade ALL on a many-to-one includes REMOVE. Deleting this row also deletes the linked
     * record, so any other row pointing at the same record loses its target.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_FORN_IT_COTA_COMP_LIVRO_FISC")
    private FornecedorItemCotacaoCompraLivroFiscal fornecedorItemCotacaoCompraLivroFiscal;
    private Short habilitarPercentualDesconto;
    /**
     * This column and the one on justficativaAquisicaoPreferencial use shortened names that differ
     * from the fields, so renaming a field keeps the column. Lombok derives
     * getJustficativaAquisicaoPreferencial from the field exactly as spelled.
     */
    @Column(name = "HABILITA_PERC_DESPESAS_ACESSORI")
    private Short habilitarPercentualDespesasAcessorias;
    private Short habilitarPercentualFrete;
    private Short habilitarPercentualSeguro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ITEM_COTACAO_COMPRA")
    private ItemCotacaoCompra itemCotacaoCompra;
    @Column(name = "JUSTFICATI_AQUISICAO_PREFERENCI")
    private String justficativaAquisicaoPreferencial;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MARCA")
    private Marca marca;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_FISCAL")
    private ModeloFiscal modeloFiscal;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MOEDA")
    private Moeda moeda;
    private Double naoCalcularIcms;
    private Double naoCalcularIpi;
    private Double naoCalcularPisCofins;
    private String observacao;
    private Double percentualDesconto;
    private Double percentualDespesasAcessorias;
    private Double percentualFrete;
    private Double percentualSeguro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA")
    private PlanoConta planoConta;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_GERENCIAL")
    private PlanoContaGerencial planoContaGerencial;
    private Long prazoEntrega;
    private Short selecionado;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_FRETE")
    private TipoFrete tipoFrete;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UNIDADE_FAT_FORNECEDOR")
    private UnidadeFatFornecedor unidadeFaturamentoFornecedor;
    private Short validado;
    private Double valorCusto;
    /**
     * These five fields start at 0.0, while valorCusto, valorUnitarioMoeda and the other Double
     * fields start null. For example, on a new row with only valorUnitario set to 10.0,
     * valorUnitario + valorFrete gives 10.0, but adding valorCusto throws NullPointerException. A
     * setter or a null column loaded from the database replaces the 0.0 default.
     */
    private Double valorDesconto = 0.0;
    private Double valorDespesasAcessorias = 0.0;
    private Double valorFrete = 0.0;
    private Double valorSeguro = 0.0;
    private Double valorUnitario = 0.0;
    private Double valorUnitarioMoeda;
    private Double custoMedio;
    private Date dataCadastro;
    private Double menorCusto;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MOTIVO_AQUIS_PREF")
    private MotivoAquisicaoPref motivoAquisPref;
    private String pessoaContato;
    private Double ultimoCusto;

    /**
     * No-argument constructor that JPA needs to create instances from rows.
     */
    public FornecedorItemCotacaoCompra() {
    }
}
