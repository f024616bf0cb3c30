package com.fenrevio.basementorvalidator.entities.impl.rps;

import com.fenrevio.basementor.model.vo.ItemServicoRPSRPS;
import com.fenrevio.basementor.model.vo.Rps;
import com.fenrevio.basementorvalidator.entities.ValidGenericImpl;

import org.springframework.stereotype.Component;

/**
 * A service invoice (RPS) needs its company, the service taker, the service, the issue date and
 * at least one service item; each item needs its service and a value above zero.
 */
@Component
public class ValidRps extends ValidGenericImpl<Rps> {

    @Override
    public void isValidData(Rps entity) {
        validField(entity.getEmpresa(), "empresa");
        validField(entity.getUnidadeTomPrestRPS(), "unidadeTomPrestRPS");
        validField(entity.getServicoRPS(), "servicoRPS");
        validField(entity.getDataEmissao(), "dataEmissao");
        if (validField(entity.getItensRps(), "itensRps")) {
            for (ItemServicoRPSRPS item : entity.getItensRps()) {
                validField(item.getItemServicoRPS(), "itemServicoRPS");
                if (item.getValor() == null || item.getValor() <= 0) {
                    addError("V.VAL.0016.001", item.getItemServicoRPS());
                }
            }
        }
    }
}
