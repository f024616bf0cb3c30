/*
 * Spring service for TomadorPrestadorRps entities keyed by Long, with the DAO and a helper that
 * builds new records injected through the constructor. Lookups by person and by CNPJ are delegated
 * to the DAO. pesquisarCriarTomadorPrestadorRps combines the person lookup with creating a record
 * and storing it through the inherited saveOrUpdate. The beforeSave override links the entity's
 * child collections back to it.
 */
package com.fenrevio.basementorservice.service.impl.tomadorprestadorrps;

import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.TomadorPrestadorRps;
import com.fenrevio.basementor.model.vo.TomadorPrestadorRpsCentroCusto;
import com.fenrevio.basementor.model.vo.UnidadeFatTomPrestRPS;
import com.fenrevio.basementorservice.dao.impl.DaoTomadorPrestadorRpsImpl;
import com.fenrevio.basementorservice.helpers.impl.tomadorprestadorrps.HelperTomadorPrestadorRps;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTomadorPrestadorRpsImpl extends ServiceGenericEntityImpl<TomadorPrestadorRps, java.lang.Long, DaoTomadorPrestadorRpsImpl> {

    /**
     * Used only by pesquisarCriarTomadorPrestadorRps, to build a record when none exists for the
     * person.
     */
    HelperTomadorPrestadorRps helperTomadorPrestadorRps;

    @Autowired
    public ServiceTomadorPrestadorRpsImpl(DaoTomadorPrestadorRpsImpl genericDao,
                                          HelperTomadorPrestadorRps helperTomadorPrestadorRps) {
        super(genericDao);
        this.helperTomadorPrestadorRps = helperTomadorPrestadorRps;
    }

    /**
     * Goes through getGenericDao() while the other lookups use getDao(); both accessors come from
     * the superclass.
     */
    public TomadorPrestadorRps findClienteByPessoa(Pessoa pessoa) {
        return getGenericDao().findClienteByPessoa(pessoa);
    }

    public TomadorPrestadorRps getByCnpjAtivo(String cnpj) {
        return getDao().getByCnpjAtivo(cnpj);
    }

    /**
     * Find-or-create: an existing record is returned as found, without being saved or updated from
     * empresa, categoriaPessoa or classificacaoClientes. Those arguments are used only when a new
     * record has to be built, and the new record is returned as saveOrUpdate hands it back.
     */
    public TomadorPrestadorRps pesquisarCriarTomadorPrestadorRps(Pessoa pessoa, Empresa empresa, CategoriaPessoa categoriaPessoa, ClassificacaoClientes classificacaoClientes) {
        TomadorPrestadorRps tomadorPrestadorRps = findClienteByPessoa(pessoa);
        if (isNull(tomadorPrestadorRps)) {
            tomadorPrestadorRps = helperTomadorPrestadorRps.criarTomadorPrestadorRps(pessoa, empresa, categoriaPessoa, classificacaoClientes);
            return saveOrUpdate(tomadorPrestadorRps);
        }
        return tomadorPrestadorRps;
    }


    /**
     * Sets the back-reference on every UnidadeFatTomPrestRPS and every
     * TomadorPrestadorRpsCentroCusto to aux, so each child points at the parent being saved; the
     * same aux instance is returned.
     */
    @Override
    public TomadorPrestadorRps beforeSave(TomadorPrestadorRps aux) {
        for (UnidadeFatTomPrestRPS unidadeFatTomPrestRPS : aux.getUnidadesFat()) {
            unidadeFatTomPrestRPS.setTomadorPrestadorRPS(aux);
        }

        for (TomadorPrestadorRpsCentroCusto centroCusto : aux.getCentroCustos()) {
            centroCusto.setTomador(aux);
        }

        return aux;
    }

    /**
     * A separate DAO query from getByCnpjAtivo; how the two differ is decided in the DAO.
     */
    public TomadorPrestadorRps getByCnpj(String cnpj) {
        return getDao().getByCnpj(cnpj);
    }
}
