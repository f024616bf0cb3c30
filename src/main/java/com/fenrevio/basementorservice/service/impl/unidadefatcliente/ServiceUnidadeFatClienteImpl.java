/*
 * Service for UnidadeFatCliente entities that mostly forwards lookups to DaoUnidadeFatClienteImpl,
 * by CNPJ/CPF, state registration, client, person, state or change date. Before saving, it links
 * each talhao back to its unit. getUnidFatTomadorTransp chains several DAO lookups as fallbacks,
 * and findByDescricao refuses short searches before any query runs.
 */
package com.fenrevio.basementorservice.service.impl.unidadefatcliente;

import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.dao.impl.DaoUnidadeFatClienteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceUnidadeFatCliente;
import com.fenrevio.touchvomodel.res.DTOUnidadeFatClienteRes;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceUnidadeFatClienteImpl
        extends ServiceGenericEntityImpl<UnidadeFatCliente, Long, DaoUnidadeFatClienteImpl>
        implements ServiceUnidadeFatCliente {

    @Autowired
    public ServiceUnidadeFatClienteImpl(DaoUnidadeFatClienteImpl genericDao) {
        super(genericDao);
    }

    @Override
    public UnidadeFatCliente beforeSave(UnidadeFatCliente vo) {
        // Sets the back-reference on every talhao so each child points to the unit being saved.
        // The step is skipped when isWithData rejects the list.
        if (isWithData(vo.getTalhoes())) {
            vo.getTalhoes().forEach(i -> i.setUnidadeFatCliente(vo));
        }
        return vo;
    }

    @Override
    public UnidadeFatCliente findFirstClienteAtivoPorUF(UnidadeFederativa uf) {
        return getGenericDao().findFirstClienteAtivoPorUF(uf);
    }

    @Override
    public UnidadeFatCliente findUnidadeFatByCpfCnpj(String cpfCnpj) {
        return getGenericDao().getCNPJ(cpfCnpj);
    }

    public UnidadeFatCliente getCNPJInscEst(String cpfCnpj, String inscEst) {
        return getDao().getCNPJInscEst(cpfCnpj, inscEst);
    }

    public UnidadeFatCliente getCNPJInscEstAtivo(String cpfCnpj, String inscEst) {
        return getDao().getCNPJInscEstAtivo(cpfCnpj, inscEst);
    }

    public UnidadeFatCliente findFirstUnidFatClientePorCliente(Cliente cliente) {
        return getDao().findFirstUnidFatClientePorCliente(cliente);
    }

    @Override
    public UnidadeFatCliente findUnidadeFatByPessoa(Pessoa pessoa) {
        return getDao().findUnidadeFatByPessoa(pessoa);
    }

    // Tries, in order: CNPJ + CEP, CNPJ root + CEP, CNPJ + state registration, CNPJ default unit
    public UnidadeFatCliente getUnidFatTomadorTransp(String cnpj, String inscEst, String cep) {
        // Each fallback runs only when the one before it returned null, so the first match wins.
        // For example, a unit found by CNPJ and CEP is returned even if a state-registration match
        // also exists.
        UnidadeFatCliente unid = getDao().getByCnpjCepAtiva(cnpj, cep);
        if (unid != null) {
            return unid;
        }

        unid = getDao().getByCnpjRaizCepAtiva(cnpj, cep);
        if (unid != null) {
            return unid;
        }

        unid = this.getCNPJInscEstAtivo(cnpj, inscEst);
        if (unid != null) {
            return unid;
        }

        // The CEP is passed to the default-unit lookup as well. The method returns null when all
        // four lookups miss.
        unid = getDao().getByCnpjUnidPadraoAtiva(cnpj, cep);
        if (unid != null) {
            return unid;
        }

        return null;
    }

    /**
     * Returns the units that the DAO reports as changed or created relative to lastDateSync.
     */
    public List<UnidadeFatCliente> getAltCriados(Date lastDateSync) {
        return getDao().getAltCriados(lastDateSync);
    }

    public List<DTOUnidadeFatClienteRes> findByDescricao(Long idRepresentante, String descricao) {
        // A null, empty or shorter-than-three description returns a new empty list without a
        // query. For example, "ab" yields [], while "abc" reaches the DAO filtered by the given
        // representative.
        if (descricao == null || descricao.isEmpty()) {
            return new ArrayList<>();
        }

        if (descricao.length() < 3) {
            return new ArrayList<>();
        }

        return getDao().findByDescricao(idRepresentante, descricao);
    }

    public List<DTOUnidadeFatClienteRes> findByDescricao(String descricao) {
        if (descricao == null || descricao.isEmpty()) {
            return new ArrayList<>();
        }

        if (descricao.length() < 3) {
            return new ArrayList<>();
        }
        // Uses the same guard as the other overload, then calls the DAO with a null representative
        // id.
        Long idRepresentante = null;

        return getDao().findByDescricao(idRepresentante, descricao);
    }

}
