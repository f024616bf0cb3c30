/*
 * Service for UnidadeFatFornecedor entities that forwards each lookup straight to
 * DaoUnidadeFatFornecedorImpl with no checks of its own. Lookups by CNPJ/CPF and by Pessoa come in
 * pairs, a plain one and an Ativo variant. It adds searches by CNPJ with state registration, by
 * Fornecedor, and by change date for syncing.
 */
package com.fenrevio.basementorservice.service.impl.unidadefatfornecedor;

import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementorservice.dao.impl.DaoUnidadeFatFornecedorImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceUnidadeFatFornecedor;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceUnidadeFatFornecedorImpl
        extends ServiceGenericEntityImpl<UnidadeFatFornecedor, Long, DaoUnidadeFatFornecedorImpl>
        implements ServiceUnidadeFatFornecedor {

    @Autowired
    public ServiceUnidadeFatFornecedorImpl(DaoUnidadeFatFornecedorImpl genericDao) {
        super(genericDao);
    }

    @Override
    public UnidadeFatFornecedor getFirstByCnpjCPF(String cpfCnpj) {
        return getGenericDao().getFirstByCnpjCPF(cpfCnpj);
    }

    public UnidadeFatFornecedor getFirstByCnpjCPFAtivo(String cpfCnpj) {
        return getGenericDao().getFirstByCnpjCPFAtivo(cpfCnpj);
    }

    public UnidadeFatFornecedor getCNPJInscEstAtivo(String cpfCnpj, String inscEst) {
        return getDao().getCNPJInscEstAtivo(cpfCnpj, inscEst);
    }

    /**
     * Takes a Fornecedor and passes it to the DAO method of the same name.
     */
    public UnidadeFatFornecedor findFirstUnidFatClientePorCliente(Fornecedor fornecedor) {
        return getGenericDao().findFirstUnidFatClientePorCliente(fornecedor);
    }

    @Override
    public UnidadeFatFornecedor findUnidadeFatByPessoa(Pessoa pessoa) {
        return getGenericDao().findUnidadeFatByPessoa(pessoa);
    }

    public UnidadeFatFornecedor findUnidadeFatByPessoaAtivo(Pessoa pessoa) {
        return getGenericDao().findUnidadeFatByPessoaAtivo(pessoa);
    }

    /**
     * Returns the supplier units that the DAO reports as changed or created relative to
     * lastDateSync.
     */
    public List<UnidadeFatFornecedor> getAltCriados(Date lastDateSync){
        return getDao().getAltCriados(lastDateSync);
    }
}
