/*
 * JPA entity holding price and percentage figures for one lazily loaded Produto.
 * PreTabelaPrecoBase's produtos list owns it through ID_PRE_TABELA_PRECO_BASE_PRODS, without a
 * back reference.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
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
public class PreTabelaPrecoBaseProduto implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Every figure is a nullable Double wrapper with no default, so unset values persist as NULL
     * and need null checks before arithmetic.
     */
    private Double margemLucro;
    private Double percComissaoPadrao;
    private Double percMaximo;
    private Double percMinimo;
    private Double percentualDescTrib;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO")
    private Produto produto;
    /**
     * Current and previous values sit side by side as independent columns, and nothing in this
     * entity keeps them in step.
     */
    private Double valorCusto;
    private Double valorCustoAnt;
    private Double valorVenda;
    private Double valorVendaAnt;
    private Double vlrMaximo;
    private Double vlrMinimo;
    private Double percValorCustoAnt;
    private Double percValorVendaAnt;
}
