/*
 * Holds an OpcoesGerenciais record on the component instance. build stores it and returns this
 * helper for chaining, and get returns the last one stored, or null before any build.
 */
package com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesgerenciais;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesGerenciais;
import com.fenrevio.basementorservice.helpers.AbstractHelper;

import java.util.Date;

import org.springframework.stereotype.Component;

@Component
public class HelperOpcoesGerenciais implements AbstractHelper<OpcoesGerenciais> {

    private OpcoesGerenciais opcoes;

    @Override
    public HelperOpcoesGerenciais build(OpcoesGerenciais opcoes) {
        this.opcoes = opcoes;
        return this;
    }

    @Override
    public OpcoesGerenciais get() {
        return opcoes;
    }

    /**
     * Creates a fresh record with the company and the current time as dataCadastro, without
     * storing it in the helper.
     */
    public OpcoesGerenciais getOpcoesDefault(Empresa empresa) {
        OpcoesGerenciais opcoesDefault = new OpcoesGerenciais();
        opcoesDefault.setEmpresa(empresa);
        opcoesDefault.setDataCadastro(new Date());
        return opcoesDefault;
    }

}
