/*
 * Turns a person-registration consultation result into a DTOPessoa: it looks up a Pessoa by the
 * result's CNPJ through ServicePessoaImpl, passes that lookup together with the result to
 * HelperPessoa, and converts the person the helper returns into the DTO.
 */
package com.fenrevio.basementorservice.service.impl.pessoa;

import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.helpers.impl.pessoa.HelperPessoa;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.touchvomodel.vo.consultacadastropessoa.web.DTOConsultaCadastroPessoa;
import com.fenrevio.touchvomodel.vo.pessoa.web.DTOPessoa;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceConsultaCadastroPessoaImpl extends ServiceGenericImpl {

    HelperPessoa helperPessoa;
    ServicePessoaImpl servicePessoaImpl;

    @Autowired
    public ServiceConsultaCadastroPessoaImpl(HelperPessoa helperPessoa, ServicePessoaImpl servicePessoaImpl) {
        this.helperPessoa = helperPessoa;
        this.servicePessoaImpl = servicePessoaImpl;
    }

    public DTOPessoa cadastrarPessoa(DTOConsultaCadastroPessoa.SitCadRet sel) throws ExceptionReflection {
        Pessoa pes = servicePessoaImpl.getByCPFCNPJ(sel.getCnpj());
        // The helper's return value replaces the lookup result, so the DTO reflects whatever the
        // helper produced, not the record as first read.
        pes = helperPessoa.atualizaCriaNovaPessoa(pes, sel);
        return builderToDTO(Pessoa.class, DTOPessoa.class, pes);
    }

}
