/*
 * Checks a service taker/provider. The person is read only after validField accepts it, and its
 * document is checked only when the person has a complement. That document then goes to
 * ValidadeCPFCNPJ.isValid.
 */
package com.fenrevio.basementorvalidator.entities.impl.tomadorprestadorrps;

import com.fenrevio.basementor.model.vo.TomadorPrestadorRps;
import com.fenrevio.basementorvalidator.entities.ValidGenericImpl;
import com.fenrevio.basementorvalidator.others.cpfcnpj.ValidadeCPFCNPJ;

import org.springframework.stereotype.Component;

/**
 * A service taker/provider needs its company and its person, and the person's CPF/CNPJ, when
 * given, must be valid.
 */
@Component
public class ValidTomadorPrestadorRps extends ValidGenericImpl<TomadorPrestadorRps> {

    @Override
    public void isValidData(TomadorPrestadorRps entity) {
        validField(entity.getEmpresa(), "empresa");
        if (validField(entity.getPessoa(), "pessoa") && entity.getPessoa().getComplemento() != null) {
            String doc = entity.getPessoa().getComplemento().getCnpj();
            // Blank or missing documents are skipped. isValid reads 11 digits as a CPF and 14 as a
            // CNPJ, so either kind passes when its check digits match. Ten digits gives
            // V.VAL.0018.001.
            if (doc != null && !doc.trim().isEmpty() && !ValidadeCPFCNPJ.isValid(doc)) {
                addError("V.VAL.0018.001", doc, entity.getPessoa());
            }
        }
    }
}
