package com.fenrevio.basementorvalidator.entities.impl.boletotitulo;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.BoletoTitulo;
import com.fenrevio.basementorvalidator.entities.ValidGenericImpl;

import org.springframework.stereotype.Component;

/**
 * A bank slip can be printed only with its title, its collection wallet, the payer, a due date
 * and a value above zero.
 */
@Component
public class ValidEmissaoBoletoTitulo extends ValidGenericImpl<BoletoTitulo> {

    @Override
    public void isValidData(BoletoTitulo entity) {
        validField(entity.getTitulo(), "titulo");
        validField(entity.getCarteiraCobranca(), "carteiraCobranca");
        validField(entity.getPessoa(), "pessoa");
        validField(entity.getDataVencimento(), "dataVencimento");
        Double valor = entity.getInformarValorManual() != null && entity.getInformarValorManual() == EnumConstantsMentorSimNao.SIM.value
                ? entity.getValorBase() : entity.getValorBoleto();
        if (valor == null || valor <= 0.0) {
            addError("V.VAL.0004.001", entity.getTitulo());
        }
    }
}
