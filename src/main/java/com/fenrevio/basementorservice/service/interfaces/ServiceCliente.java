/*
 * Declares the service for Cliente entities keyed by Long. It finds a client by Pessoa, by code or
 * by a cpfCnpj string, draws billing statistics for a client, and lists products for a client
 * under Long id filters and limits.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.impl.DadosEstatisticosFaturamento;
import com.fenrevio.basementor.model.impl.TempVOInfoProdCliente;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceCliente extends ServiceGenericEntity<Cliente, Long> {

    /**
     * Takes only the Pessoa id, not a Cliente, and returns a PlanoConta rather than the client.
     */
    PlanoConta getPlanoContaClienteIdPessoa(Long idPessoa);

    Cliente findClienteByPessoa(Pessoa pessoa);

    /**
     * The three statistic methods share one Cliente argument and one DadosEstatisticosFaturamento
     * result type, so callers can handle first, last and largest billing the same way.
     */
    DadosEstatisticosFaturamento getPrimeiroFaturamentoNf(Cliente cliente);

    DadosEstatisticosFaturamento getUltimoFaturamentoNf(Cliente cliente);

    DadosEstatisticosFaturamento getMaiorFaturamentoNf(Cliente cliente);

    /**
     * The two product queries take the same Long ids in different orders, with idCliente first
     * here and last in the next method. A swapped argument still compiles, so match every call by
     * name.
     */
    List<TempVOInfoProdCliente> getProdutosNuncaCompradosCliente(Long idCliente, Long idProduto, Long idEmpresa, Long identificador, Integer limite);

    /**
     * Adds an Integer dias argument that the other product query lacks; limite is again an
     * Integer.
     */
    List<TempVOInfoProdCliente> getProdutosSemGiroCliente(Long idProduto, Long idEmpresa, Long identificador, Long idCliente, Integer dias, Integer limite);

    Cliente getClienteCpfCpnj(String cpfCnpj);

    Cliente findClienteByCodCliente(String text);
}
