/*
 * Requires the code and description of a TVChamada, a non-null sector list, and a setorUnidade on
 * each list entry.
 */
package com.fenrevio.basementorservice.valid.impl;

import com.fenrevio.basementor.model.vo.TVChamada;
import com.fenrevio.basementorservice.valid.ValidGenericImpl;

import org.springframework.stereotype.Component;

@Component
public class ValidTVChamada extends ValidGenericImpl<TVChamada> {
    @Override
    public void isValidData(TVChamada entity) {
        validField(entity.getCodigoTV(), "def.text.codigo");
        validField(entity.getDescricao(), "def.text.nome");
        // The Object cast selects the null-only check, so an empty list passes and the loop below
        // runs zero times.
        validField((Object) entity.getTvSetores(), "setor");
        if (entity.getTvSetores() != null) {
            entity.getTvSetores().forEach(i -> validField(i.getSetorUnidade(), "setor"));
        }
    }
}
