package com.fenrevio.basementorvalidator.entities.impl.evento;

import com.fenrevio.basementor.model.vo.Evento;
import com.fenrevio.basementorvalidator.entities.ValidGenericImpl;

import org.springframework.stereotype.Component;

/**
 * An event sent to the shared repository needs its description, its control number and its key.
 */
@Component
public class ValidEvento extends ValidGenericImpl<Evento> {

    @Override
    public void isValidData(Evento entity) {
        validField(entity.getDescricao(), "descricao");
        validField(entity.getNumeroControle(), "numeroControle");
        validField(entity.getChave(), "chave");
    }
}
