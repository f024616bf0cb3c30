package com.fenrevio.basementorvalidator.entities.impl.integracaocomunicadoproducao;

import com.fenrevio.basementor.model.vo.IntegracaoComunicadoProducao;
import com.fenrevio.basementorvalidator.entities.ValidGenericEntitiesImpl;

import org.springframework.stereotype.Component;

/**
 * Collects the findings of an accounting integration run. The run itself needs its company and
 * a period whose start is not after its end; the accounting components add what they find for
 * each record (missing parametrization, zero cost...).
 */
@Component
public class ValidIntegracaoComunicadoProducao extends ValidGenericEntitiesImpl<IntegracaoComunicadoProducao> {

    @Override
    public void isValidData(IntegracaoComunicadoProducao entity) {
        if (entity == null) {
            addError("E.GEN.000010");
            return;
        }
        validField(entity.getEmpresa(), "empresa");
        validField(entity.getDataInicial(), "dataInicial");
        validField(entity.getDataFinal(), "dataFinal");
        validDates(entity.getDataInicial(), entity.getDataFinal(), "V.VAL.0014.001");
    }
}
