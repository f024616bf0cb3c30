/*
 * Checks whether a person already has a GeracaoContaPessoa record, and builds one for a person
 * given by identifier. Persistence goes through the DAO handed to the generic base class, and the
 * person lookup goes through ServicePessoaImpl. Construction is delegated to a CompPlanoConta
 * fetched with getBean on every call.
 */
package com.fenrevio.basementorservice.service.impl.geracaocontapessoa;

import com.fenrevio.basementor.model.vo.GeracaoContaPessoa;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.components.planoconta.CompPlanoConta;
import com.fenrevio.basementorservice.dao.impl.DaoGeracaoContaPessoaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.pessoa.ServicePessoaImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceGeracaoContaPessoaImpl extends ServiceGenericEntityImpl<GeracaoContaPessoa, Long, DaoGeracaoContaPessoaImpl> {

    private final ServicePessoaImpl servicePessoa;

    @Autowired
    public ServiceGeracaoContaPessoaImpl(DaoGeracaoContaPessoaImpl daoGeracaoContaPessoa, ServicePessoaImpl servicePessoa) {
        super(daoGeracaoContaPessoa);
        this.servicePessoa = servicePessoa;
    }

    /**
     * Returns true exactly when the DAO lookup getPlanoContaCooperado finds a record for the
     * person; a null result maps to false.
     */
    public Boolean existsGeracaoContaPessoa(Pessoa pessoa) {
        GeracaoContaPessoa gerContaPessoa = getGenericDao().getPlanoContaCooperado(pessoa);
        if (gerContaPessoa == null) {
            return false;
        }
        return true;
    }

    public GeracaoContaPessoa findOrBuildGeracaoContaPessoa(Long pessoaIdentificador) throws ExceptionObjNotFound {
        // The person is resolved first, so an unknown identifier ends in ExceptionObjNotFound
        // before anything is built.
        Pessoa pessoa = servicePessoa.getOrThrow(pessoaIdentificador);
        CompPlanoConta compPlanoConta = getBean(CompPlanoConta.class);
        return compPlanoConta.build(pessoa);
    }
}
