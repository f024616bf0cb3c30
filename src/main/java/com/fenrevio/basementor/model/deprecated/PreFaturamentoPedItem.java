/*
 * Item of a PreFaturamentoPed: product, stock centre, total value and a gerarFinanceiro flag,
 * linked back to its parent through preFaturamentoPed.
 */
package com.fenrevio.basementor.model.deprecated;

import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Produto;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PreFaturamentoPedItem {

    private CentroEstoque centroEstoque;
    private Integer gerarFinanceiro;
    private PreFaturamentoPed preFaturamentoPed;
    private Produto produto;
    private Double valorTotal;
}
