/*
 * Holds one OpcoesFaturamentoManifestoCte passed to build and returned by get, and creates new
 * records of that type for a company, dated with the current time.
 */
package com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesmanifestomdfe;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoManifestoCte;
import com.fenrevio.basementorservice.helpers.AbstractHelper;

import java.util.Date;

import org.springframework.stereotype.Component;

@Component
public class HelperOpcoesManifestoMDFe implements AbstractHelper<OpcoesFaturamentoManifestoCte> {

    private OpcoesFaturamentoManifestoCte opcoes;

    @Override
    public HelperOpcoesManifestoMDFe build(OpcoesFaturamentoManifestoCte opcoes) {
        this.opcoes = opcoes;
        return this;
    }

    @Override
    public OpcoesFaturamentoManifestoCte get() {
        return opcoes;
    }

    /**
     * Leaves the stored record as is; a new default reaches get only after being passed to build,
     * and Empresa is set without a null check.
     */
    public OpcoesFaturamentoManifestoCte getOpcoesDefault(Empresa empresa) {
        OpcoesFaturamentoManifestoCte opcoesDefault = new OpcoesFaturamentoManifestoCte();
        opcoesDefault.setEmpresa(empresa);
        opcoesDefault.setDataCadastro(new Date());
        return opcoesDefault;
    }

}
