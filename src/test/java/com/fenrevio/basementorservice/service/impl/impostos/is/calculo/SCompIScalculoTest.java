package com.fenrevio.basementorservice.service.impl.impostos.is.calculo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaPropriaIS;

import org.junit.jupiter.api.Test;

/**
 * Selective tax (IS) of an own-invoice item.
 */
class SCompIScalculoTest {

    /** An item with no fiscal model has no IS model, so its IS record is left as it was. */
    @Test
    void itemWithoutFiscalModelKeepsItsSelectiveTax() {
        ItemNotaPropriaIS is = new ItemNotaPropriaIS();
        is.setValorIS(12.5);
        ItemNotaFiscalPropria item = new ItemNotaFiscalPropria();
        item.setImpostoSeletivo(is);

        new SCompIScalculo().calcular(item);

        assertEquals(12.5, item.getImpostoSeletivo().getValorIS(), 0.001);
    }
}
