/*
 * Service for GrupoEmpresa that lists a group's companies, finds a company's head office and
 * validates a group's head office. Lookups go to DaoGrupoEmpresaImpl, and the head-office test for
 * one company goes through HelperEmpresa or the DAO. Validation uses one shared ValidGrupoEmpresa
 * whose error container is cleared before each check.
 */
package com.fenrevio.basementorservice.service.impl.grupoempresas;

import com.fenrevio.basementor.helper.impl.empresa.HelperEmpresa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.dao.impl.DaoGrupoEmpresaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorvalidator.entities.impl.grupoempresa.ValidGrupoEmpresa;
import com.fenrevio.touchvomodel.vo.empresa.DTOEmpresaRes;

import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceGrupoEmpresaImpl extends ServiceGenericEntityImpl<GrupoEmpresa, Long, DaoGrupoEmpresaImpl> {

    final HelperEmpresa helperEmpresa;
    final ValidGrupoEmpresa valid;

    public ServiceGrupoEmpresaImpl(
            HelperEmpresa helperEmpresa,
            ValidGrupoEmpresa valid, DaoGrupoEmpresaImpl genericDao) {
        super(genericDao);
        this.helperEmpresa = helperEmpresa;
        this.valid = valid;
    }

    public List<Empresa> getEmpresasGrupo(GrupoEmpresa grupoEmpresa) {
        return getGenericDao().getEmpresasGrupo(grupoEmpresa);
    }

    /**
     * Returns a new empty list when the id finds no group. Otherwise each company is converted to
     * DTOEmpresaRes one at a time, in the order the DAO returns them.
     */
    public List<DTOEmpresaRes> getEmpresasGrupo(Long grupoEmpresa) {
        GrupoEmpresa grupo = get(grupoEmpresa);
        if (isNull(grupo)) {
            return new LinkedList<>();
        }
        List<Empresa> empresas = getEmpresasGrupo(grupo);
        List<DTOEmpresaRes> result = new LinkedList<>();
        for (Empresa emp : empresas) {
            result.add(buildToDTOGeneric(emp, DTOEmpresaRes.class));
        }
        return result;
    }

    public Empresa getEmpresaMatriz(Empresa empresa) {
        if (isNull(empresa)) {
            return null;
        }
        if (helperEmpresa.build(empresa).isEmpresaMatriz()) {
            return empresa;
        }
        // For a company that is not the head office, the answer comes from its group, so that
        // company must have a GrupoEmpresa set.
        return empresa.getGrupoEmpresa().getEmpresaMatriz();
    }

    public boolean isEmpresaMatriz(Empresa empresa) {
        return getDao().isEmpresaMatriz(empresa);
    }

    public void validarEmpresaMatriz(Long idGrupoEmpresa, Empresa empresa) throws ExceptionInvalidData {
        GrupoEmpresa grupo = get(idGrupoEmpresa);
        if (isNotNull(grupo)) {
            // The validator is a shared field that holds the errors from its last run, so
            // clearing, checking and reading happen under its lock. This keeps concurrent calls
            // from mixing their errors. When the id finds no group, nothing is checked and nothing
            // is thrown.
            synchronized (valid) {
                valid.clearContainer();
                valid.verificaValidadeEmpresaMatriz(grupo, empresa);
                if (valid.hasErrors()) {
                    throw new ExceptionInvalidData(valid.toString());
                }
            }
        }
    }

}
