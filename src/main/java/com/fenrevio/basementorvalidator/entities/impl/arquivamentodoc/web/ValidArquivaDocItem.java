package com.fenrevio.basementorvalidator.entities.impl.arquivamentodoc.web;

import com.fenrevio.basementor.model.vo.ArquivamentoDocItens;
import com.fenrevio.basementorvalidator.entities.ValidGenericImpl;

import org.springframework.stereotype.Component;

/**
 * A file of an archived document must belong to a document, have a name and say where its
 * content is stored.
 */
@Component
public class ValidArquivaDocItem extends ValidGenericImpl<ArquivamentoDocItens> {

    @Override
    public void isValidData(ArquivamentoDocItens entity) {
        validField(entity.getArquivamentoDoc(), "arquivamentoDoc");
        validField(entity.getNomeArquivo(), "nomeArquivo");
        validField(entity.getLocalBDArquivamento(), "localBDArquivamento");
    }
}
