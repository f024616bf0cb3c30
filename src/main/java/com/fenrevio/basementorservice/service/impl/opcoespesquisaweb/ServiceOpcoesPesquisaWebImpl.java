/*
 * Handles OpcoesPesquisaWeb records through the generic entity service. Before saving, it links
 * each per-company entry, and each entity under that entry, back to its parent. It also builds a
 * per-company DTO for a company id. That DTO comes from a new, unsaved entry loaded through the
 * company service.
 */
package com.fenrevio.basementorservice.service.impl.opcoespesquisaweb;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesPesquisaWeb;
import com.fenrevio.basementor.model.vo.OpcoesPesquisaWebEmpresa;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoOpcoesPesquisaWebImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.touchvomodel.vo.opcoespesquisaweb.DTOOpcoesPesquisaWeb;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceOpcoesPesquisaWebImpl
        extends ServiceGenericEntityImpl<OpcoesPesquisaWeb, Long, DaoOpcoesPesquisaWebImpl> {

    /**
     * Field-injected. Within this class, only getEmpresa uses it, to load the company.
     */
    @Autowired
    private ServiceEmpresaImpl serviceEmpresa;

    @Autowired
    public ServiceOpcoesPesquisaWebImpl(DaoOpcoesPesquisaWebImpl genericDao) {
        super(genericDao);
    }

    @Override
    public OpcoesPesquisaWeb beforeSave(OpcoesPesquisaWeb aux) {
        // Null lists are skipped at both levels, so options without companies, or companies
        // without entities, save unchanged. Otherwise each entry points to aux and each entity
        // points to its entry.
        if (isNotNull(aux.getEmpresas())) {
            for (OpcoesPesquisaWebEmpresa emp : aux.getEmpresas()) {
                emp.setOpcoes(aux);
                if (isNotNull(emp.getEntidades())) {
                    emp.getEntidades().forEach(ent -> ent.setOpcoes(emp));
                }
            }
        }
        return aux;
    }

    public DTOOpcoesPesquisaWeb.DTOOpcoesPesquisaWebEmpresa getEmpresa(Long idEmpresa) throws ExceptionObjNotFound {
        // getOrThrow is declared to throw ExceptionObjNotFound. If it returns null instead, the
        // method returns null.
        Empresa empresa = serviceEmpresa.getOrThrow(idEmpresa);
        if (isNotNull(empresa)) {
            // The entry is never saved. It only carries the company into buildToDTOGeneric.
            OpcoesPesquisaWebEmpresa opcoes = new OpcoesPesquisaWebEmpresa();
            opcoes.setEmpresa(empresa);
            return buildToDTOGeneric(opcoes, DTOOpcoesPesquisaWeb.DTOOpcoesPesquisaWebEmpresa.class);
        }
        return null;
    }

}
