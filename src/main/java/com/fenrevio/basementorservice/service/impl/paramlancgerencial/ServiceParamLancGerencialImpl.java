/*
 * Spring service for ParamLancGerencial, the parametrization that ties a management
 * chart-of-accounts entry to cost centres and companies. beforeSave links both child collections
 * back to the parent, skipping any that are null. The cached get resolves exactly one
 * parametrization for an account and company, with a fallback query. getEmpresasParamLancGerencial
 * uses the injected company service to build company DTOs.
 */
package com.fenrevio.basementorservice.service.impl.paramlancgerencial;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ParamLancGerencial;
import com.fenrevio.basementor.model.vo.ParamLancGerencialEmpresa;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementor.model.vo.PlanoGerCentroCusto;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidDataRuntime;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoParamLancGerencialImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.touchvomodel.vo.paramlancgerencial.web.DTOParamLancGerencial;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
public class ServiceParamLancGerencialImpl 
        extends ServiceGenericEntityImpl<ParamLancGerencial, Long, DaoParamLancGerencialImpl> {
        
    /**
     * Field-injected, unlike the DAO, and used only to load companies by id.
     */
    @Autowired
    private ServiceEmpresaImpl serviceEmpresa;
    
    @Autowired
    public ServiceParamLancGerencialImpl(DaoParamLancGerencialImpl dao) {
        super(dao);
    }
    
    @Override
    public ParamLancGerencial beforeSave(ParamLancGerencial p){
        // Each collection is checked for null, so a parametrization without cost centres or
        // companies still saves.
        if (p.getPlanoGerCentroCusto()!=null){
            p.getPlanoGerCentroCusto().forEach(i->i.setParamLancGerencial(p));
        }
        if (p.getEmpresas() != null) {
            p.getEmpresas().forEach(i -> i.setParamLancGerencial(p));
        }
        return p;
    }
    
    /**
     * Builds an unsaved cost-centre row for the account; its parent link is set by beforeSave.
     */
    public PlanoGerCentroCusto newItemPlanoContaGerencial(PlanoContaGerencial planoContaGerencial) {
        PlanoGerCentroCusto i = new PlanoGerCentroCusto();
        i.setPlanoContaGerencial(planoContaGerencial);
        return i;
    }

    /**
     * Empty lookups are not cached because of the condition, so a null result reaches the DAO
     * again on every call.
     */
    @Cacheable(cacheNames = "ParamLancGerencial_1", keyGenerator = "customKeyGenerator", condition = "#result != null")
    public ParamLancGerencial get(PlanoContaGerencial planoContaGerencial, Empresa empresa) {
        List<ParamLancGerencial> params = getDao().get(planoContaGerencial, empresa);
        if (!isWithData(params)) {
            // When the first query gives nothing by isWithData, the second DAO query runs with the
            // same arguments.
            params = getDao().getParamLancGerencialByEmpresa(planoContaGerencial, empresa);
        }
        if (!isWithData(params)) {
            return null;
        }
        // More than one match is treated as invalid data. For example, matches with
        // identificadores 7 and 9 raise E.ERP.1937.001 with the detail "7;9;" after the company
        // and the account.
        if (params.size() > 1) {
            StringBuilder sb = new StringBuilder();
            params.forEach(i -> {
                sb.append(i.getIdentificador()).append(";");
            });
            throw new ExceptionInvalidDataRuntime(
                    new ExcepCodeDetail("E.ERP.1937.001", new String[]{
                        String.valueOf(empresa),
                        String.valueOf(planoContaGerencial),
                        sb.toString()
                    }));
        }
        return params.get(0);
    }
    
    /**
     * Builds one DTO per company id found, each wrapping a new, unsaved ParamLancGerencialEmpresa.
     */
    public List<DTOParamLancGerencial.DTOPlanoGerEmpresa> getEmpresasParamLancGerencial(Long[] identificadores) throws ExceptionObjNotFound {
        List<DTOParamLancGerencial.DTOPlanoGerEmpresa> result = new ArrayList<>();
        List<Empresa> empresas = serviceEmpresa.gets(identificadores);
        // If no companies come back, the result is an empty list, never null.
        if (isWithData(empresas)) {
            for (Empresa emp : empresas) {
                ParamLancGerencialEmpresa vo = new ParamLancGerencialEmpresa();
                vo.setEmpresa(emp);
                result.add(buildToDTOGeneric(vo, DTOParamLancGerencial.DTOPlanoGerEmpresa.class));
            }
        }
        return result;
    }

}
