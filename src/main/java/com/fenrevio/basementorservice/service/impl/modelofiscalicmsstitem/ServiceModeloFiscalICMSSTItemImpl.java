/*
 * Finds the ICMS-ST item fiscal model for a product by NCM, destination state, company,
 * state-contributor status, ICMS incidence and final-consumer status. Each lookup first tries a
 * match restricted to the given CNAE, then falls back to a query without one. A yes/no flag
 * chooses between DAO queries that include the ST category and queries that leave it out. The
 * second pair of methods also passes a person-category flag and value, and takes the
 * final-consumer status as its own enum.
 */
package com.fenrevio.basementorservice.service.impl.modelofiscalicmsstitem;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.consumidor.EnumConstConsumidorFinal;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstContrEstadoIcms;
import com.fenrevio.basementor.model.vo.CNAE;
import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.CategoriaSt;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.IncidenciaIcms;
import com.fenrevio.basementor.model.vo.ModeloFiscalICMSSTItem;
import com.fenrevio.basementor.model.vo.Ncm;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.dao.impl.DaoModeloFiscalICMSSTItemImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceModeloFiscalICMSSTItem;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceModeloFiscalICMSSTItemImpl extends ServiceGenericEntityImpl<ModeloFiscalICMSSTItem, Long, DaoModeloFiscalICMSSTItemImpl>
        implements ServiceModeloFiscalICMSSTItem {

    @Autowired
    public ServiceModeloFiscalICMSSTItemImpl(DaoModeloFiscalICMSSTItemImpl genericDao) {
        super(genericDao);
    }

    /**
     * Returns the base class's DAO unchanged; every lookup below calls its get overloads through
     * this method.
     */
    @Override
    public DaoModeloFiscalICMSSTItemImpl getGenericDao() {
        return super.getGenericDao();
    }

    /**
     * Only SIM selects the ST-category queries; any other value, null included, takes the else
     * branch and ignores categoriaIcmsSt.
     */
    @Override
    public ModeloFiscalICMSSTItem get(
            Ncm ncm, UnidadeFederativa ufDestino, Empresa empresa, CNAE cnae,
            IncidenciaIcms incidenciaIcms, EnumConstContrEstadoIcms contribuinteEstado,
            EnumConstantsMentorSimNao usarCatSTModeloIcmsST, CategoriaSt categoriaIcmsSt, EnumConstantsMentorSimNao consumidorFinal
    ) {
        if (usarCatSTModeloIcmsST == EnumConstantsMentorSimNao.SIM) {
            ModeloFiscalICMSSTItem mod = null;
            // The CNAE-specific query runs only when cnae is set. With a cnae and no match, two
            // DAO calls are made; with cnae null, only the general one is made.
            if (cnae != null) {
                mod = getGenericDao().get(ncm, cnae, empresa, ufDestino, contribuinteEstado, incidenciaIcms, categoriaIcmsSt, consumidorFinal);
            }
            if (mod == null) {
                mod = getGenericDao().get(ncm, empresa, ufDestino, contribuinteEstado, incidenciaIcms, categoriaIcmsSt, consumidorFinal);
            }
            // Null when neither the CNAE query nor the general query finds a model.
            return mod;
        } else {
            ModeloFiscalICMSSTItem mod = null;
            if (cnae != null) {
                mod = getGenericDao().get(ncm, cnae, empresa, ufDestino, contribuinteEstado, incidenciaIcms, consumidorFinal);
            }
            if (mod == null) {
                mod = getGenericDao().get(ncm, empresa, ufDestino, contribuinteEstado, incidenciaIcms, consumidorFinal);
            }
            return mod;
        }
    }

    /**
     * Chooses the ST-category path only when usarCategoriaST is SIM; null or any other value goes
     * to the path without a category. categoriaST is passed on only in the first case.
     */
    @Override
    public ModeloFiscalICMSSTItem getModelosFiscaisIcmsSTItem(Ncm ncm, CNAE cnae, Empresa empresa, UnidadeFederativa uf,
                                                              EnumConstContrEstadoIcms contribuinteEstado, IncidenciaIcms incidencia,
                                                              EnumConstantsMentorSimNao usarCategoriaST, CategoriaSt categoriaST,
                                                              EnumConstConsumidorFinal consumidorFinal, EnumConstantsMentorSimNao usarCategoriaPessoa,
                                                              CategoriaPessoa categoriaPessoa) {
        if (usarCategoriaST == EnumConstantsMentorSimNao.SIM) {
            return getModeloFiscalICMSItemCategoriaST(ncm, cnae, empresa, uf, contribuinteEstado, incidencia, categoriaST, consumidorFinal,
                    usarCategoriaPessoa, categoriaPessoa);
        } else {
            return getModeloFiscalICMSItem(ncm, cnae, empresa, uf, contribuinteEstado, incidencia, consumidorFinal,
                    usarCategoriaPessoa, categoriaPessoa);
        }
    }

    @Override
    public ModeloFiscalICMSSTItem getModeloFiscalICMSItemCategoriaST(Ncm ncm, CNAE cnae, Empresa empresa, UnidadeFederativa uf,
                                                                     EnumConstContrEstadoIcms contribuinteEstado, IncidenciaIcms incidencia,
                                                                     CategoriaSt cat, EnumConstConsumidorFinal consumidorFinal,
                                                                     EnumConstantsMentorSimNao usarCategoriaPessoa, CategoriaPessoa categoriaPessoa) {
        // Same two-step lookup as in get, but the fallback reuses the same DAO overload with cnae
        // passed as null instead of calling an overload that has no CNAE parameter.
        ModeloFiscalICMSSTItem mod = null;
        if (cnae != null) {
            mod = getGenericDao().get(ncm, cnae, empresa, uf, contribuinteEstado, incidencia, cat, consumidorFinal, usarCategoriaPessoa, categoriaPessoa);
        }
        if (mod == null) {
            mod = getGenericDao().get(ncm, null, empresa, uf, contribuinteEstado, incidencia, cat, consumidorFinal, usarCategoriaPessoa, categoriaPessoa);
        }
        return mod;
    }

    @Override
    public ModeloFiscalICMSSTItem getModeloFiscalICMSItem(Ncm ncm, CNAE cnae, Empresa empresa, UnidadeFederativa uf, EnumConstContrEstadoIcms contribuinteEstado, IncidenciaIcms incidencia, EnumConstConsumidorFinal consumidorFinal, EnumConstantsMentorSimNao usarCategoriaPessoa, CategoriaPessoa categoriaPessoa) {
        // Mirrors getModeloFiscalICMSItemCategoriaST without the ST category. It tries cnae first
        // when present, retries with cnae null, and returns null when both find nothing.
        ModeloFiscalICMSSTItem mod = null;
        if (cnae != null) {
            mod = getGenericDao().get(ncm, cnae, empresa, uf, contribuinteEstado, incidencia, consumidorFinal, usarCategoriaPessoa, categoriaPessoa);
        }
        if (mod == null) {
            mod = getGenericDao().get(ncm, null, empresa, uf, contribuinteEstado, incidencia, consumidorFinal, usarCategoriaPessoa, categoriaPessoa);
        }
        return mod;
    }
}
