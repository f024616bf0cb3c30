/*
 * Checks a financial title before it is saved: thirteen header fields are required, a value that
 * is present must be above zero, and each managerial entry in the title's list goes through
 * validLancamento. The entries report to this same validator, so the title's errors and its
 * entries' errors are gathered together.
 */
package com.fenrevio.basementorvalidator.entities.impl.titulo;

import com.fenrevio.basementor.model.vo.LancamentoCtbGerencial;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorvalidator.entities.ValidGenericImpl;

import org.springframework.stereotype.Component;

/**
 * The data every financial title needs before it is saved, including its managerial entries.
 */
@Component
public class ValidTitulo extends ValidGenericImpl<Titulo> {

    @Override
    public void isValidData(Titulo entity) {
        validField(entity.getPessoa(), "pessoa");
        validField(entity.getPagRec(), "pagRec");
        validField(entity.getProvisao(), "provisao");
        validField(entity.getDataEmissao(), "dataEmissao");
        validField(entity.getDataCompetencia(), "dataCompetencia");
        validField(entity.getDataVencimento(), "dataVencimento");
        validField(entity.getDataVencimentoBase(), "dataVencimentoBase");
        validField(entity.getValor(), "valor");
        validField(entity.getTipoDoc(), "tipoDoc");
        validField(entity.getPlanoConta(), "planoConta");
        validField(entity.getNumeroParcelas(), "numeroParcelas");
        validField(entity.getNumParcTituloEstnota(), "numParcTituloEstnota");
        validField(entity.getCarteiraCobranca(), "carteiraCobranca");
        // A null value is left to the required check above, so this adds no second error for it. A
        // value of 0 or -5 gets V.VAL.0017.001, with the title's person as the message parameter.
        if (entity.getValor() != null && entity.getValor() <= 0) {
            addError("V.VAL.0017.001", entity.getPessoa());
        }
        // A null list of managerial entries skips the loop, and an empty list adds nothing.
        if (entity.getLancCtbGerencial() != null) {
            for (LancamentoCtbGerencial lanc : entity.getLancCtbGerencial()) {
                validLancamento(lanc);
            }
        }
    }

    /**
     * A managerial entry needs its company, account, type, debit/credit side and value; a
     * forecast entry (type 1 or 2) also needs its expected date.
     */
    private void validLancamento(LancamentoCtbGerencial entity) {
        validField(entity.getEmpresa(), "empresa");
        validField(entity.getPlanoContaGerencial(), "planoContaGerencial");
        validField(entity.getTipoLancamento(), "tipoLancamento");
        validField(entity.getDebCred(), "debCred");
        validField(entity.getProvRealizado(), "provRealizado");
        validField(entity.getValor(), "valor");
        // The type is checked for null before shortValue, which would throw on a missing type.
        // Only types 1 and 2 need dataPrevista, so with type 3 the date may be empty. With no type
        // at all, only the required error above is given.
        if (entity.getTipoLancamento() != null
                && (entity.getTipoLancamento().shortValue() == 1 || entity.getTipoLancamento().shortValue() == 2)) {
            validField(entity.getDataPrevista(), "dataPrevista");
        }
    }
}
