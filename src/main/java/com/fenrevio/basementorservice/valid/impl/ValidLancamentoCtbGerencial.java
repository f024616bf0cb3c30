package com.fenrevio.basementorservice.valid.impl;

import com.fenrevio.basementor.model.vo.LancamentoCtbGerencial;
import com.fenrevio.basementorservice.valid.ValidGenericImpl;

import org.springframework.stereotype.Component;

@Component
public class ValidLancamentoCtbGerencial extends ValidGenericImpl<LancamentoCtbGerencial> {

    @Override
    public void isValidData(LancamentoCtbGerencial entity) {
        validField(entity.getDataCadastro(), "dataCadastro");
        validField(entity.getDebCred(), "debCred");
        validField(entity.getEmpresa(), "empresa");
        validField(entity.getGerado(), "gerado");
        validField(entity.getProvRealizado(), "provRealizado");
        validField(entity.getTipoLancamento(), "tipoLancamento");
        validField(entity.getPlanoContaGerencial(), "planoContaGerencial");
        validField(entity.getValor(), "valor");
        // tipoLancamento may still be null here. The earlier null check only records an error, so
        // shortValue would throw. dataPrevista is required only when the type is 1 or 2.
        if (entity.getTipoLancamento() != null
                && (entity.getTipoLancamento().shortValue() == 1 || entity.getTipoLancamento().shortValue() == 2)) {
            validField(entity.getDataPrevista(), "dataPrevista");
        }
    }

}
