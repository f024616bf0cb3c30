/*
 * Validates a Titulo's required fields, then runs an injected LancamentoCtbGerencial validator
 * over each ledger entry and copies its items into this container, so one hasErrors call covers
 * the title and its entries. clearContainer clears both containers.
 */
package com.fenrevio.basementorservice.valid.impl;

import com.fenrevio.basementor.model.vo.LancamentoCtbGerencial;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.valid.ValidGeneric;
import com.fenrevio.basementorservice.valid.ValidGenericImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ValidTitulo extends ValidGenericImpl<Titulo> {

    @Autowired
    private ValidGeneric<LancamentoCtbGerencial> validLancamento;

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
        validField(entity.getObservacao(), "observacao");
        validField(entity.getCarteiraCobranca(), "carteiraCobranca");
        // The Object cast picks the null-only check: a null list is reported and skipped below,
        // while an empty one passes.
        validField((Object) entity.getLancCtbGerencial(), "lancCtbGerencial");
        if (entity.getLancCtbGerencial() != null) {
            validCollection(entity.getLancCtbGerencial(), "lancCtbGerencial");
        }
    }

    /**
     * The list must be non-null, since forEach runs without a guard. The nested container is
     * cleared before each entity, and its items are then appended here.
     */
    private void validCollection(List<LancamentoCtbGerencial> lancCtbGerencial, String string) {
        lancCtbGerencial.forEach(i->{
            validLancamento.clearContainer();
            // Items built here take the nested validator's currentPos, not this validator's.
            validLancamento.isValidData(i);
            // Copied before the next iteration clears the nested container, so every entry's items
            // land here in list order.
            getContainer().getItens().addAll(validLancamento.getContainer().getItens());
        });
    }

    /**
     * Also clears the nested container, so no entry items carry over into the next run.
     */
    @Override
    public void clearContainer() {
        super.clearContainer();
        validLancamento.clearContainer();
    }
}
