package com.fenrevio.basementorvalidator.entities.impl.cadastroeventoconsignado;

import com.fenrevio.basementor.model.vo.CadastroEventoConsignado;
import com.fenrevio.basementorvalidator.entities.ValidGenericImpl;

import org.springframework.stereotype.Component;

/**
 * A payroll-deductible loan needs the employee, the calculation event, the first discount date,
 * a number of instalments and a value; the last discount date may not come before the first.
 */
@Component
public class ValidCadastroEventoConsignado extends ValidGenericImpl<CadastroEventoConsignado> {

    @Override
    public void isValidData(CadastroEventoConsignado entity) {
        isValidWithoutEvento(entity);
        validField(entity.getEventoColaborador(), "eventoColaborador");
    }

    /**
     * The same checks before the employee's event is generated: everything but that event.
     */
    public void isValidWithoutEvento(CadastroEventoConsignado entity) {
        validField(entity.getColaborador(), "colaborador");
        validField(entity.getEventoConsignado(), "eventoConsignado");
        validField(entity.getDataInicioDesconto(), "dataInicioDesconto");
        validField(entity.getNrParcelas(), "nrParcelas");
        validField(entity.getValor(), "valor");
        validMin(entity.getNrParcelas(), 1, "V.VAL.0005.001");
        if (entity.getValor() != null && entity.getValor().doubleValue() <= 0) {
            addError("V.VAL.0005.002");
        }
        validDates(entity.getDataInicioDesconto(), entity.getDataFinalDesconto(), "V.VAL.0005.003");
    }
}
