/*
 * Spring service for GrupoPessoas that keeps each Pessoa's group reference in step with the
 * group's member list. Its beforeSave reloads every submitted member through ServicePessoaImpl. It
 * then detaches and saves the people who were in the stored group but are missing now, and finally
 * points the reloaded members at the group being saved.
 */
package com.fenrevio.basementorservice.service.impl.grupopessoas;

import com.fenrevio.basementor.model.vo.GrupoPessoas;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorservice.dao.impl.DaoGrupoPessoasImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.pessoa.ServicePessoaImpl;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceGrupoPessoasImpl extends ServiceGenericEntityImpl<GrupoPessoas, Long, DaoGrupoPessoasImpl> {

    ServicePessoaImpl servicePessoa;

    public ServiceGrupoPessoasImpl(DaoGrupoPessoasImpl repository, ServicePessoaImpl servicePessoa) {
        super(repository);
        this.servicePessoa = servicePessoa;
    }

    @Override
    public GrupoPessoas beforeSave(GrupoPessoas aux) {
        // When no stored group is found, the removal step below is skipped.
        GrupoPessoas old = getDao().get(aux.getIdentificador());
        List<Pessoa> novaListPessoas = new ArrayList<>();
        aux.getPessoas().forEach(i -> novaListPessoas.add(servicePessoa.get(i.getIdentificador())));

        if(!isNull(old)){
            List<Pessoa> pessoasARemoverDoGrupo = new ArrayList<>();
            old.getPessoas().forEach(p -> {
                // The check relies on Pessoa's equals; for example, stored members {A, B} with
                // submitted {A} detach only B.
                if (!novaListPessoas.contains(p)) {
                    pessoasARemoverDoGrupo.add(p);
                }
            });

            pessoasARemoverDoGrupo.forEach(p -> p.setGrupoPessoas(null));
            servicePessoa.saveOrUpdate(pessoasARemoverDoGrupo);
        }


        novaListPessoas.forEach(p -> p.setGrupoPessoas(aux));
        aux.setPessoas(novaListPessoas);
        return aux;
    }

}
