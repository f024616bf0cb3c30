package com.fenrevio.basementorvalidator.entities.impl.arquivamentodoc.web;

import com.fenrevio.basementor.model.vo.ArquivamentoDoc;
import com.fenrevio.basementor.model.vo.ArquivamentoDocItens;
import com.fenrevio.basementorvalidator.entities.ValidGenericImpl;

import org.springframework.stereotype.Component;

/**
 * An archived document needs its archive type and a description, and every file attached to it
 * needs a name. The company is optional: the services fill it only when one is supplied.
 */
@Component
public class ValidArquivaDoc extends ValidGenericImpl<ArquivamentoDoc> {

    @Override
    public void isValidData(ArquivamentoDoc entity) {
        validField(entity.getTipoArquivamentoDoc(), "tipoArquivamentoDoc");
        validField(entity.getDescricao(), "descricao");
        if (entity.getItensDoc() != null) {
            for (ArquivamentoDocItens item : entity.getItensDoc()) {
                validField(item.getNomeArquivo(), "nomeArquivo");
            }
        }
    }
}
