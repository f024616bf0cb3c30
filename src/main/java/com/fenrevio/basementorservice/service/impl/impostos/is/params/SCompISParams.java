/*
 * Copies selective tax (IS) settings from an invoice item's fiscal model into the item's IS
 * record. setParams makes sure the IS record exists, then wraps the item in
 * ItemNotaPropriaISAdapter. setParamsInternal reads the IS model and writes the rate, rate type,
 * classification and incidence through the adapter. It returns early, writing nothing, when the
 * item has no fiscal model or that model has no IS part.
 */
package com.fenrevio.basementorservice.service.impl.impostos.is.params;

import com.fenrevio.basementor.constants.enums.EnumConstantsEntradaSaida;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaPropriaIS;
import com.fenrevio.basementor.model.vo.ModeloFiscalIs;
import com.fenrevio.basementorservice.service.impl.impostos.is.params.adapters.ItemNotaPropriaISAdapter;

public class SCompISParams {

    public void setParams(ItemNotaFiscalPropria item) {
        // The adapter's setters write into this record, so it must exist before any of them is
        // called.
        if (item.getImpostoSeletivo() == null) {
            item.setImpostoSeletivo(new ItemNotaPropriaIS());
        }
        setParamsInternal(new ItemNotaPropriaISAdapter(item));
    }

    private void setParamsInternal(ItemNotaPropriaISAdapter item) {

        if (item.getModeloFiscal() == null) {
            return;
        }
        // Both levels of the model can be absent; either one missing leaves the IS record
        // unchanged.
        ModeloFiscalIs modelo = item.getModeloFiscal().getModeloFiscalIs();
        if (modelo == null) {
            return;
        }

        item.setAliquotaIS(
                modelo.getAliquotaPercIS()
        );
        // The IS model holds a percentage rate only, so the item gets no specific rate.
        item.setAliquotaISEspecifica(
                null
        );
        // The model's stored code is turned into the enum, and the adapter turns it back into its
        // value, which is dereferenced there.
        item.setTipoAliquotaQtdValor(
                EnumConstantsEntradaSaida.get(
                        modelo.getTipoAliquotaQtdVlr()
                )
        );
        item.setClassificacaoIBS(
                modelo.getClassificacaoTribIs()
        );
        item.setIncidenciaIBS(
                modelo.getIncidenciaTributariaIS()
        );

    }

}
