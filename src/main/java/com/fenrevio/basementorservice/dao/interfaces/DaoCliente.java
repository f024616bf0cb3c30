/*
 * Declares data access for Cliente entities keyed by Long. It adds lookups by Pessoa, by Long
 * idPessoa and by a CPF/CNPJ string, plus first, last and largest billing statistics for one
 * Cliente. It also adds product lists filtered by company, group, subgroup and day counts.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.impl.DadosEstatisticosFaturamento;
import com.fenrevio.basementor.model.impl.TempVOInfoProdCliente;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;

public interface DaoCliente extends DAOGenericEntity<Cliente, Long> {

    PlanoConta getPlanoContaClienteIdPessoa(Long idPessoa);

    Cliente findClienteByPessoa(Pessoa pessoa);

    DadosEstatisticosFaturamento getPrimeiroFaturamentoNf(Cliente cliente);

    DadosEstatisticosFaturamento getUltimoFaturamentoNf(Cliente cliente);

    DadosEstatisticosFaturamento getMaiorFaturamentoNf(Cliente cliente);

    /**
     * Every filter is a boxed Long or Integer, so a caller can pass null for any of them; what a
     * null filter means is left to the implementation.
     */
    List<TempVOInfoProdCliente> getProdutosNuncaCompradosCliente(Long idCliente, Long idEmpresa, Long idGrupo, Long idSubgrupo, Integer numeroDias);

    /**
     * Takes the same filters as getProdutosNuncaCompradosCliente, in the same order, and adds
     * diasSemGiro as a second Integer day count after numeroDias.
     */
    List<TempVOInfoProdCliente> getProdutosSemGiroCliente(Long idCliente, Long idEmpresa, Long idGrupo, Long idSubgrupo, Integer numeroDias, Integer diasSemGiro);

    Cliente getClienteCpfCpnj(String cpfCnpj);
}
