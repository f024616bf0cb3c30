package com.fenrevio.basementorvalidator.entities.impl.cte;

import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementorvalidator.entities.ValidGenericImpl;

import org.springframework.stereotype.Component;

/**
 * A CT-e needs its company, number, series, issue date, CFOP and service taker; its access key,
 * when present, has the 44 digits of the fiscal document key.
 */
@Component
public class ValidCTe extends ValidGenericImpl<Cte> {

    @Override
    public void isValidData(Cte entity) {
        validField(entity.getEmpresa(), "empresa");
        validField(entity.getNumero(), "numero");
        validField(entity.getSerie(), "serie");
        validField(entity.getDataEmissao(), "dataEmissao");
        validField(entity.getCfop(), "cfop");
        validField(entity.getClienteTomador(), "clienteTomador");
        String chave = entity.getChaveCte();
        if (chave != null && !chave.isEmpty() && !chave.matches("\\d{44}")) {
            addError("V.VAL.0009.001", chave);
        }
    }
}
