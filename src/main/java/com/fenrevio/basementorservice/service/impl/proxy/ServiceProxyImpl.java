/*
 * Spring service that loads and saves Proxy entities through the generic DAO, finding a proxy by
 * company id or by company id plus proxy type. Before saving, it points each ProxyEmpresa back at
 * the Proxy that holds it. It also turns an array of company ids into company DTOs through the
 * company service.
 */
package com.fenrevio.basementorservice.service.impl.proxy;

import com.fenrevio.basementor.constants.enums.proxy.EnumConstTipoProxy;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Proxy;
import com.fenrevio.basementor.model.vo.ProxyEmpresa;
import com.fenrevio.basementorservice.dao.impl.DaoProxyImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.touchvomodel.vo.proxy.web.DTOProxy;

import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceProxyImpl extends ServiceGenericEntityImpl<Proxy, Long, DaoProxyImpl> {

    final ServiceEmpresaImpl serviceEmpresaImpl;

    public ServiceProxyImpl(ServiceEmpresaImpl serviceEmpresaImpl, DaoProxyImpl genericDao) {
        super(genericDao);
        this.serviceEmpresaImpl = serviceEmpresaImpl;
    }

    /**
     * A null company returns null without querying the DAO.
     */
    public Proxy findByEmpresa(Empresa empresa) {
        if (empresa == null) {
            return null;
        }
        return findByEmpresa(empresa.getIdentificador());
    }

    public Proxy findByEmpresa(Long idEmpresa) {
        return getDao().getProxy(idEmpresa);
    }

    public Proxy getProxy(Long idEmpresa, EnumConstTipoProxy tipo) {
        return getDao().getProxy(idEmpresa, tipo);
    }

    @Override
    public Proxy beforeSaveEntity(Proxy entity) {
        // Setting the back-reference on every child ties each ProxyEmpresa to the proxy being
        // saved. An empty list leaves the entity unchanged.
        for (ProxyEmpresa emp : entity.getEmpresas()) {
            emp.setProxy(entity);
        }
        return entity;
    }

    /**
     * Builds one unsaved ProxyEmpresa per company whose id is in identificadores, with no proxy
     * set, and converts them to DTOs.
     */
    public List<DTOProxy.DTOProxyEmpresa> getEmpresas(Long[] identificadores) {
        List<ProxyEmpresa> ret = new LinkedList<>();
        // The result has exactly one entry for each Empresa this call returns.
        List<Empresa> emps = serviceEmpresaImpl.gets(identificadores);
        for (Empresa emp : emps) {
            ProxyEmpresa pe = new ProxyEmpresa();
            pe.setEmpresa(emp);
            ret.add(pe);
        }
        return buildToDTOGeneric(ret, DTOProxy.DTOProxyEmpresa.class);
    }
}
