/*
 * Holds one OpcoesLocacao passed to build and returned by get, and creates new per-company
 * OpcoesLocacao records dated with the current time.
 */
package com.fenrevio.basementorservice.helpers.impl.opcoes.opcoeslocacao;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesLocacao;
import com.fenrevio.basementorservice.helpers.AbstractHelper;

import java.util.Date;

import org.springframework.stereotype.Component;

@Component
public class HelperOpcoesLocacao implements AbstractHelper<OpcoesLocacao> {

    private OpcoesLocacao opcoes;

    @Override
    public HelperOpcoesLocacao build(OpcoesLocacao opcoes) {
        this.opcoes = opcoes;
        return this;
    }

    @Override
    public OpcoesLocacao get() {
        return opcoes;
    }

    /**
     * Never reads or replaces the stored record; a new default reaches get only after the caller
     * passes it to build.
     */
    public OpcoesLocacao getOpcoesDefault(Empresa empresa) {
        OpcoesLocacao opcoesDefault = new OpcoesLocacao();
        opcoesDefault.setEmpresa(empresa);
        opcoesDefault.setDataCadastro(new Date());
        return opcoesDefault;
    }

}
