/*
 * Holds one NFS-e billing options object between a build call and later get calls. It also makes a
 * new options object tied to a given company, with its registration date taken from the current
 * clock; no other field is set.
 */
package com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesnfse;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoNFSe;
import com.fenrevio.basementorservice.helpers.AbstractHelper;

import java.util.Date;

import org.springframework.stereotype.Component;

@Component
public class HelperOpcoesNFSe implements AbstractHelper<OpcoesFaturamentoNFSe> {

    private OpcoesFaturamentoNFSe opcoes;

    /**
     * Stores the argument as given and returns this helper so get can be chained.
     */
    @Override
    public HelperOpcoesNFSe build(OpcoesFaturamentoNFSe opcoes) {
        this.opcoes = opcoes;
        return this;
    }

    @Override
    public OpcoesFaturamentoNFSe get() {
        return opcoes;
    }

    public OpcoesFaturamentoNFSe getOpcoesDefault(Empresa empresa) {

        OpcoesFaturamentoNFSe opcoesDefault = new OpcoesFaturamentoNFSe();
        opcoesDefault.setEmpresa(empresa);
        opcoesDefault.setDataCadastro(new Date());

        return opcoesDefault;
    }

}
