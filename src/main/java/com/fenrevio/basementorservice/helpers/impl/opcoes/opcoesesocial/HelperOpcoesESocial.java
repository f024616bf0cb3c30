/*
 * Holds an OpcoesESocial record that build sets and get returns, and builds blank defaults for an
 * EmpresaRh.
 */
package com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesesocial;

import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.OpcoesESocial;
import com.fenrevio.basementorservice.helpers.AbstractHelper;

import org.springframework.stereotype.Component;

@Component
public class HelperOpcoesESocial implements AbstractHelper<OpcoesESocial> {

    private OpcoesESocial opcoes;

    @Override
    public HelperOpcoesESocial build(OpcoesESocial opcoes) {
        this.opcoes = opcoes;
        return this;
    }

    @Override
    public OpcoesESocial get() {
        return opcoes;
    }

    /**
     * Returns a new record with only the company set. It is not stored, so get still returns what
     * build last received.
     */
    public OpcoesESocial getOpcoesDefault(EmpresaRh empresa) {
        OpcoesESocial opcoesDefault = new OpcoesESocial();
        opcoesDefault.setEmpresaRh(empresa);
        return opcoesDefault;
    }

}
