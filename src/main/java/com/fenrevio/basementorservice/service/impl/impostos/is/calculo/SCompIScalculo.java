/*
 * Computes the selective tax (IS) for one invoice item and writes the rate, calculation base and
 * tax value back into the item's IS record. calcular makes sure the IS record exists, skips items
 * whose IS is entered manually, and wraps the item in ItemNotaPropriaISCalcAdapter.
 * calcularInternal then copies the item's amounts and the IS fiscal model's include flags into an
 * ISParams, runs CompImpostoISeletivo and stores the result through the adapter's setters. The
 * rate read here is whatever the item already holds, such as the one SCompISParams copies from the
 * model, so that step should run first.
 */
package com.fenrevio.basementorservice.service.impl.impostos.is.calculo;

import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaPropriaIS;
import com.fenrevio.basementorrules.constants.EnumConstSimNaoImp;
import com.fenrevio.basementorrules.impostos.is.CompImpostoISeletivo;
import com.fenrevio.basementorrules.impostos.is.model.ISCalculado;
import com.fenrevio.basementorrules.impostos.is.model.ISParams;
import com.fenrevio.basementorservice.service.impl.impostos.is.calculo.adapters.ItemNotaPropriaISCalcAdapter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

public class SCompIScalculo {

    public void calcular(ItemNotaFiscalPropria item) {

        // Create an empty IS record first, because the manual-entry check below and the adapter's
        // constructor both read it.
        if (item.getImpostoSeletivo() == null) {
            item.setImpostoSeletivo(new ItemNotaPropriaIS());
        }

        // Values typed in by hand are kept as they are, so no calculation runs and nothing is
        // overwritten.
        if (ToolMethods.isAffirmative(item.getImpostoSeletivo().getInfomarManualmente())) {
            return;
        }

        calcularInternal(new ItemNotaPropriaISCalcAdapter(item));

    }

    private void calcularInternal(ISInterfaceCalculo item) {

        ISParams params = new ISParams();
        params.setAliquotaIS(item.getAliquotaIS());

        // Without an IS fiscal model there are no inclusion flags, so the item keeps its current
        // values and no tax is computed.
        if (item.getModeloFiscalIs() == null) {
            return;
        }

        // Each model flag is turned into a yes/no constant that decides whether freight,
        // insurance, discount and accessory expenses count toward the base.
        params.setIncluirFreteBC(EnumConstSimNaoImp.get(item.getModeloFiscalIs().getIncluiFreteBC()));
        params.setIncluirSeguroBC(EnumConstSimNaoImp.get(item.getModeloFiscalIs().getIncluiSeguroBC()));
        params.setIncluirValorDescontoBC(EnumConstSimNaoImp.get(item.getModeloFiscalIs().getIncluiDescontoBC()));
        params.setIncluirValorDespAcessBC(EnumConstSimNaoImp.get(item.getModeloFiscalIs().getIncluiDespAcessBC()));
        params.setModoArredondamento(item.getModoArredondamento());
        params.setTipoCalculo(item.getTipoCalculo());
        params.setQuantidade(item.getQuantidade());
        params.setValorDesconto(item.getValorDesconto());
        params.setValorDespAcess(item.getValorDespAcess());
        params.setValorFrete(item.getValorFrete());
        params.setValorSeguro(item.getValorSeguro());
        params.setVrProdServ(item.getValorProdutosServicos());

        ISCalculado calc = CompImpostoISeletivo.get().calcular(params.build());

        // All three results are written back together, which replaces any earlier rate on the item
        // with the one returned by the calculation.
        item.setAliquotaIS(calc.getAliquotaIS());
        item.setBaseCalculo(calc.getBaseCalculo());
        item.setValorIS(calc.getValorIS());

    }

}
