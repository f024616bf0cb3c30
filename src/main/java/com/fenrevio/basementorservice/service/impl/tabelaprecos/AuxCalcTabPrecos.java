/*
 * Supplies small defaulting and delegation steps for price-table calculations around a
 * HelperCalcPrecosProduto passed in at construction: a null emission date becomes the current
 * time, a null currency falls back to the billing options' currency, and the two calculation
 * methods forward to the helper.
 */
package com.fenrevio.basementorservice.service.impl.tabelaprecos;

import com.fenrevio.basementor.model.impl.ValoresPrecoItemPedido;
import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.Moeda;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.TipoFrete;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.helpers.impl.calculos.HelperCalcPrecosProduto;

import java.util.Date;

public class AuxCalcTabPrecos {

    final HelperCalcPrecosProduto helperCalcPrecosProduto;

    public AuxCalcTabPrecos(HelperCalcPrecosProduto helperCalcPrecosProduto) {
        this.helperCalcPrecosProduto = helperCalcPrecosProduto;
    }

    protected Date getDataEmissao(Date dataEmissao) {
        return dataEmissao == null ? new Date() : dataEmissao;
    }

    protected Moeda getMoeda(Moeda moeda, OpcoesFaturamento op) {
        return moeda == null ? op.getMoeda() : moeda;
    }

    protected UnidadeFederativa getUf(UnidadeFatCliente unid) {
        // Walks from the unit's person to its address, city and state; a null unit yields null
        // instead of a state.
        return unid != null ? unid.getPessoa().getEndereco().getCidade().getUf() : null;
    }

    protected void calcularValoresMajorados(ValoresPrecoItemPedido val, CondicoesPagamento cp, String parcelas, OpcoesFaturamento op) {
        helperCalcPrecosProduto.calcularValoresMajorados(val, cp, parcelas, op);
    }

    protected void calculaValoresFrete(ValoresPrecoItemPedido val, TipoFrete tipoFrete) {
        // The helper takes the freight type first, so the arguments are swapped here.
        helperCalcPrecosProduto.calculaValoresFrete(tipoFrete, val);
    }

}
