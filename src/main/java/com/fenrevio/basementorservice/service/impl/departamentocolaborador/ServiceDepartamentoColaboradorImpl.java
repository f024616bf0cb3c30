/*
 * Service for DepartamentoColaborador records that prepares company rows for the web DTO and links
 * child company entries to their parent before saving. Company lookups go through the injected
 * ServiceEmpresaImpl.
 */
package com.fenrevio.basementorservice.service.impl.departamentocolaborador;

import com.fenrevio.basementor.model.vo.DepartamentoColaborador;
import com.fenrevio.basementor.model.vo.DepartamentoEmpresa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoDepartamentoColaboradorImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.touchvomodel.vo.departamentocolaborador.web.DTODepartamentoColaborador;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceDepartamentoColaboradorImpl extends ServiceGenericEntityImpl<DepartamentoColaborador, Long, DaoDepartamentoColaboradorImpl> {

    /**
     * Set through the constructor; used only to load the company for a new department row.
     */
    ServiceEmpresaImpl serviceEmpresaImpl;

    @Autowired
    public ServiceDepartamentoColaboradorImpl(DaoDepartamentoColaboradorImpl daoGenericImpl, ServiceEmpresaImpl serviceEmpresaImpl) {
        super(daoGenericImpl);
        this.serviceEmpresaImpl = serviceEmpresaImpl;
    }

    /**
     * Builds an unsaved DTO row for one company, filled with the company's toString text and its
     * identificador.
     */
    public DTODepartamentoColaborador.DTODepartamentoEmpresa getNovoItemDpEmpresa(Long idEmpresa) {
        Empresa e = serviceEmpresaImpl.get(idEmpresa);
        // A missing company is reported as ExceptionObjectNotFound carrying the requested id,
        // instead of returning an empty row.
        if (isNull(e)) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.1779.001", idEmpresa));
        }
        DTODepartamentoColaborador.DTODepartamentoEmpresa item = new DTODepartamentoColaborador.DTODepartamentoEmpresa();
        item.setEmpresa(e.toString());
        item.setEmpresaIdentificador(e.getIdentificador());
        return item;
    }

    @Override
    public DepartamentoColaborador beforeSave(DepartamentoColaborador vo) {
        // Each company entry's back-reference is set to the department being saved, so child rows
        // point to their parent when persisted; getEmpresas must not be null or the loop throws.
        for (DepartamentoEmpresa dp : vo.getEmpresas()) {
            dp.setDepartamentoColaborador(vo);
        }
        return vo;
    }
}
