/*
 * Requires the call count, the call time in milliseconds and the TV display type of an
 * OpTouchAccess; each is checked on its own, so every missing one is reported, in that order.
 */
package com.fenrevio.basementorservice.valid.impl;

import com.fenrevio.basementor.model.vo.OpTouchAccess;
import com.fenrevio.basementorservice.valid.ValidGenericImpl;

import org.springframework.stereotype.Component;

@Component
public class ValidOpcoes extends ValidGenericImpl<OpTouchAccess> {

    @Override
    public void isValidData(OpTouchAccess entity) {
        validField(entity.getNumeroChamados(), "def.text.numero_chamados");
        validField(entity.getTempoChamadaMilisegundos(), "def.text.tempo_chamada_milisegundos");
        validField(entity.getTipoExibicaoTV(), "def.text.tipo_exibicao_tv");
    }

}
