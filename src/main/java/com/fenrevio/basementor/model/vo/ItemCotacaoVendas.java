/*
 * Maps one quoted sales line item to a JPA entity, with Lombok generating its getters and setters.
 * It points lazily at its parent quotation, its product and several lookup and formula rows. It
 * owns two child collections whose rows hold the foreign key back to it, and it holds a fiscal
 * record that is saved and deleted along with it. Type codes are nullable Shorts and percentages
 * and amounts are nullable Doubles, so any value left unset is stored as NULL.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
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
public class ItemCotacaoVendas implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Short descontoItem;
    private Short despAcessItem;
    private Short freteItem;
    /**
     * This is the inverse side of the link, because each child's itemCotacaoVendas field writes
     * the foreign key. A child added to this list must also have that field set, or it is saved
     * unlinked. With orphanRemoval, taking a child out of the list deletes its row.
     */
    @OneToMany(mappedBy = "itemCotacaoVendas", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<GradeItemCotVendas> grade = new ArrayList<>();
    /**
     * Cascade ALL includes REMOVE, so deleting this item also deletes the fiscal row. The fiscal
     * row keeps its own back reference in a separate column, and that column is not synced with
     * this one.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_ITEM_COTACAO_VENDAS_FISCAL")
    private ItemCotacaoVendasFiscal itemCotacaoVendasFiscal;
    @OneToMany(mappedBy = "itemCotacaoVendas", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemCotacaoVendasModFichaTec> itensModFichaTecnica = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_FISCAL")
    private ModeloFiscal modeloFiscal;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PARAM_TRIB_CBS_IBS_CLASS")
    private ParamTribCbsIbsClass paramTribCbsIbsClass;
    private Double percComissao;
    private Double percDesconto;
    private Double percDespesaAcessoria;
    private Double percFrete;
    private Double percSeguro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO")
    private Produto produto;
    private Double quantidadeTotal;
    private Short seguroItem;
    private Short tipoDesconto;
    private Short tipoDespAcessoria;
    private Short tipoFrete;
    private Short tipoSeguro;
    private Double valorCusto;
    private Double valorDesconto;
    private Double valorDespesaAcessoria;
    private Double valorFrete;
    private Double valorMinimo;
    private Double valorSeguro;
    private Double valorTotal;
    private Double valorTotalBruto;
    private Double valorTotalComImpostos;
    private Double valorUnitario;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COTACAO_VENDAS")
    private CotacaoVendas cotacaoVendas;
    /**
     * There are two separate references to formula rows, each with its own join column. Both are
     * lazy, so each loads on first read and needs an open persistence context.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FORM_TAB_DIN_CALC_COMISSAO")
    private AvaliadorExpFormulas formTabDinCalcComissao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FORM_TAB_DIN_CALC_PRECO")
    private AvaliadorExpFormulas formTabDinCalcPreco;
    private Double valorMaximo;
    private Double valorSugerido;
}
