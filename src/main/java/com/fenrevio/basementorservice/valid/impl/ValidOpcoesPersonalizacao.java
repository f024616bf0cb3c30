/*
 * Requires a description on every label of an OpcoesPersonalizacao; each label's key is passed as
 * a second label argument, and the label list must be non-null for the loop to run.
 */
package com.fenrevio.basementorservice.valid.impl;

import com.fenrevio.basementor.model.vo.OpTouchAccessLblTotem;
import com.fenrevio.basementor.model.vo.OpcoesPersonalizacao;
import com.fenrevio.basementorservice.valid.ValidGenericImpl;

import org.springframework.stereotype.Component;

@Component
public class ValidOpcoesPersonalizacao extends ValidGenericImpl<OpcoesPersonalizacao> {

    @Override
    public void isValidData(OpcoesPersonalizacao entity) {
        for (OpTouchAccessLblTotem ob : entity.getLabels()) {
            validField(ob.getDescricao(), "def.text.descricao", ob.getChave());
        }
    }
}
