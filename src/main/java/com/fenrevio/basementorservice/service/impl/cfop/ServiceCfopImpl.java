/*
 * Looks up CFOP records for the ServiceCfop interface, and every query delegates to DaoCfopImpl.
 * Entry and exit CFOPs are selected by the company's and the service's federative units together
 * with the fiscal model. The exit lookup also takes the consumer-presence indicator. Code lookups
 * reject empty input before querying.
 */
package com.fenrevio.basementorservice.service.impl.cfop;

import com.fenrevio.basementor.constants.enums.naturezaoperacao.EnumConstNatOpEntSaidaFaturamento;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeIndicadorPresConsumidor;
import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.dao.impl.DaoCfopImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceCfop;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCfopImpl extends ServiceGenericEntityImpl<Cfop, Long, DaoCfopImpl> implements ServiceCfop {

    @Autowired
    public ServiceCfopImpl(DaoCfopImpl genericDao) {
        super(genericDao);
    }

    /**
     * Any checked exception from the DAO is passed on to the caller unchanged.
     */
    @Override
    public Cfop findCfopEntrada(UnidadeFederativa ufEmpresa, UnidadeFederativa ufPrestacao, ModeloFiscal modeloFiscal)
            throws Exception {
        return getGenericDao().findCfopEntrada(ufEmpresa, ufPrestacao, modeloFiscal);
    }

    /**
     * Unlike the entry lookup, the choice here also depends on indPresenca.
     */
    @Override
    public Cfop findCfopSaida(UnidadeFederativa ufEmpresa, UnidadeFederativa ufPrestacao
            , ModeloFiscal modeloFiscal, EnumConstNFeIndicadorPresConsumidor indPresenca) throws Exception {
        return getGenericDao().findCfopSaida(ufEmpresa, ufPrestacao, modeloFiscal, indPresenca);
    }

    @Override
    public Cfop findByCodigo(String codigo) {
        // A null or blank code returns null without a database query, so callers must handle null
        // both for missing input and for no match.
        if (!ToolMethods.isStrWithData(codigo)) {
            return null;
        }
        return getDao().findCfopByCodigo(codigo);
    }

    /**
     * Filters CFOPs by the entry, exit or billing direction value given.
     */
    public List<Cfop> findCfopByEntradaSaida(EnumConstNatOpEntSaidaFaturamento value) {
        return getDao().findCfopByEntradaSaida(value);
    }

}
