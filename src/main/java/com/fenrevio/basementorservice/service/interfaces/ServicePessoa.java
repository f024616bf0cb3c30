/*
 * Looks up Pessoa records by a CPF/CNPJ string in plain, Ativa and Inativa variants, by identidade
 * with cpf, or as a list. It also returns financial statistics for a Long pessoaID wrapped in
 * GenericMapValues of GenMapResumoInfoPessoa.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorservice.model.genericmap.GenericMapValues;
import com.fenrevio.basementorservice.model.genericmap.impl.GenMapResumoInfoPessoa;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServicePessoa extends ServiceGenericEntity<Pessoa, Long> {

    Pessoa getByCPFCNPJ(String cnpj);

    Pessoa getByCPFCNPJAtiva(String cnpj);

    Pessoa getByCPFCNPJInativa(String cnpj);

    Pessoa get(String identidade, String cpf);

    GenericMapValues<GenMapResumoInfoPessoa> getEstatisticasFinanceiras(Long pessoaID);

    /**
     * Returns a list, where getByCPFCNPJAtiva returns a single Pessoa.
     */
    List<Pessoa> getListCPFCNPJAtiva(String cpfCnpj);
}
