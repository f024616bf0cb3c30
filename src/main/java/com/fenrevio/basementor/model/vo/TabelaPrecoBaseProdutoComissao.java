/*
 * Commission row for one TabelaPrecoBaseProduto, stored in TABELA_PRECO_BASE_PROD_COMISSAO,
 * holding a percentage, an initial and a final sale value, and a Short flag.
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
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "TABELA_PRECO_BASE_PROD_COMISSAO")
@Getter
@Setter
public class TabelaPrecoBaseProdutoComissao implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Double percComissao;
    /**
     * TabelaPrecoBaseProduto has no collection of these, so they are found by querying this side;
     * nothing here checks that the two sale values are ordered.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TABELA_PRECO_BASE_PRODUTO")
    private TabelaPrecoBaseProduto tabelaPrecoBaseProduto;
    private Short ativo;
    private Double valorVendaFinal;
    private Double valorVendaInicial;
}
