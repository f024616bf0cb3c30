/*
 * Requires code, description, parent sector and queue strategy of a SubSetorEmpresa; the
 * description is labelled as a name, and each missing field adds one item, in that order.
 */
package com.fenrevio.basementorservice.valid.impl;

import com.fenrevio.basementor.model.vo.SubSetorEmpresa;
import com.fenrevio.basementorservice.valid.ValidGenericImpl;

import org.springframework.stereotype.Component;

@Component
public class ValidSubSetorUnidade extends ValidGenericImpl<SubSetorEmpresa> {

    @Override
    public void isValidData(SubSetorEmpresa entity) {
        validField(entity.getCodigoSubSetor(), "def.text.codigo");
        validField(entity.getDescricao(), "def.text.nome");
        validField(entity.getSetorUnidade(), "def.text.setor");
        validField(entity.getTipoEstrategiaFila(), "def.text.estrategia_fila");
    }

}
