/*
 * Service for TipoOperacao entities, built on the generic entity service over DaoTipoOperacaoImpl.
 * It rebuilds an entity's Empresa links from the company service in beforeSave, and it passes the
 * query for the active types of one Empresa straight to the DAO.
 */
package com.fenrevio.basementorservice.service.impl.tipooperacao;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.TipoOperacao;
import com.fenrevio.basementorservice.dao.impl.DaoTipoOperacaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoOperacaoImpl extends ServiceGenericEntityImpl<TipoOperacao, Long, DaoTipoOperacaoImpl> {

    /**
     * Used only in beforeSave, to reload each linked company by its identifier.
     */
    ServiceEmpresaImpl serviceEmpresa;

    @Autowired
    public ServiceTipoOperacaoImpl(DaoTipoOperacaoImpl dao,
                                   ServiceEmpresaImpl serviceEmpresa) {
        super(dao);
        this.serviceEmpresa = serviceEmpresa;
    }

    @Override
    public TipoOperacao beforeSave(TipoOperacao aux) {
        List<Empresa> empresaList = new ArrayList<>();
        // Each company is loaded by its identificador, so the new list keeps the order and size of
        // the old one. An identifier listed twice gives two entries.
        aux.getEmpresas().forEach(i-> empresaList.add(serviceEmpresa.get(i.getIdentificador())));
        aux.setEmpresas(empresaList);
        return aux;
    }

    public List<TipoOperacao> findTipoOperacaoEmpresaAtivos(Empresa empresa) {
        return getGenericDao().findTipoOperacaoEmpresaAtivos(empresa);
    }
}
