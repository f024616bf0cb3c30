/*
 * Pre-billing data of an order: the stock centre for the reservation, a PreFaturamentoNF kept in
 * the field empresa, the operation nature, a reserve-stock flag, the customer billing unit and the
 * shipment.
 */
package com.fenrevio.basementor.model.deprecated;

import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Expedicao;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.PreFaturamentoNF;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PreFaturamentoPed {

    private CentroEstoque centroEstoqueReserva;
    private PreFaturamentoNF empresa;
    private NaturezaOperacao naturezaOperacao;
    /**
     * Integer flag. The type adds no rule on its values.
     */
    private Integer reservarEstoque;
    private UnidadeFatCliente unidadeFatCliente;
    private Expedicao expedicao;
}
