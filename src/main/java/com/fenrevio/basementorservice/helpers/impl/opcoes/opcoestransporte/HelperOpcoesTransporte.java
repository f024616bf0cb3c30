/*
 * Holds one transport billing options object, set by build and read by get, and creates default
 * options for a company. The object sits in a field of a Spring bean with no scope annotation, so
 * every caller of this one instance shares it.
 */
package com.fenrevio.basementorservice.helpers.impl.opcoes.opcoestransporte;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoTransp;
import com.fenrevio.basementorservice.helpers.AbstractHelper;

import java.util.Date;

import org.springframework.stereotype.Component;

@Component
public class HelperOpcoesTransporte implements AbstractHelper<OpcoesFaturamentoTransp> {

    private OpcoesFaturamentoTransp opcoes;

    @Override
    public HelperOpcoesTransporte build(OpcoesFaturamentoTransp opcoes) {
        this.opcoes = opcoes;
        return this;
    }

    @Override
    public OpcoesFaturamentoTransp get() {
        return this.opcoes;
    }

    /**
     * Builds a new object with only the company and the current time set as the registration date,
     * and leaves the stored options unchanged.
     */
    public OpcoesFaturamentoTransp getOpcoesDefault(Empresa empresa) {
        OpcoesFaturamentoTransp opcoesPadrao = new OpcoesFaturamentoTransp();
        opcoesPadrao.setEmpresa(empresa);
        opcoesPadrao.setDataCadastro(new Date());
        return opcoesPadrao;
    }
}
