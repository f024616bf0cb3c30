/*
 * Declares what the IS calculation in SCompIScalculo reads from an item and writes back: the
 * current rate, the IS fiscal model, and the computed rate, base and value.
 */
package com.fenrevio.basementorservice.service.impl.impostos.is.calculo;

import com.fenrevio.basementor.model.vo.ModeloFiscalIs;
import com.fenrevio.basementorservice.service.impl.impostos.CalcImpostosBC;

public interface ISInterfaceCalculo extends CalcImpostosBC {

    void setAliquotaIS(double aliquota);

    void setBaseCalculo(double baseCalculo);

    void setValorIS(double valor);

    Double getAliquotaIS();

    ModeloFiscalIs getModeloFiscalIs();

}
