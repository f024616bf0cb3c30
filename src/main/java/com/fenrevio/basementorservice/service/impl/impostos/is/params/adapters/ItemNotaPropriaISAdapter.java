/*
 * Exposes an invoice item through ISInterfaceSetParams so SCompISParams can copy IS fiscal-model
 * settings onto it. The fiscal model is read from the item itself. Every setter writes into the
 * item's IS record, which SCompISParams.setParams creates beforehand.
 */
package com.fenrevio.basementorservice.service.impl.impostos.is.params.adapters;

import com.fenrevio.basementor.constants.enums.EnumConstantsEntradaSaida;
import com.fenrevio.basementor.model.vo.ClassificacaoTributariaIS;
import com.fenrevio.basementor.model.vo.IncidenciaIS;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementorservice.service.impl.impostos.is.params.ISInterfaceSetParams;

public class ItemNotaPropriaISAdapter implements ISInterfaceSetParams {

    /**
     * The wrapped item; the adapter holds no state of its own.
     */
    final ItemNotaFiscalPropria item;

    public ItemNotaPropriaISAdapter(ItemNotaFiscalPropria item) {
        this.item = item;
    }

    @Override
    public ModeloFiscal getModeloFiscal() {
        return item.getModeloFiscal();
    }

    @Override
    public void setIncidenciaIBS(IncidenciaIS incidencia) {
        // Reads the IS record on each call, so it must not be null when any setter runs.
        item.getImpostoSeletivo().setIncidenciaTributariaIS(incidencia);
    }

    @Override
    public void setClassificacaoIBS(ClassificacaoTributariaIS classificacao) {
        // The classification is stored in the IS record's classification field for incidence.
        item.getImpostoSeletivo().setIncidenciaTributariaISClass(classificacao);
    }

    @Override
    public void setAliquotaIS(Double aliquota) {
        item.getImpostoSeletivo().setAliquotaIS(aliquota);
    }

    @Override
    public void setAliquotaISEspecifica(Double aliquota) {
        item.getImpostoSeletivo().setAliquotaISEspecifica(aliquota);
    }

    @Override
    public void setTipoAliquotaQtdValor(EnumConstantsEntradaSaida tipoEntSai) {
        // Stores the enum's value rather than the enum, and dereferences tipoEntSai, so a null
        // argument throws NullPointerException.
        item.getImpostoSeletivo().setTipoAliquotaQtdVlr(tipoEntSai.getValue());
    }
}
