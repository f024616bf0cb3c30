/*
 * Serves the salary-family child records of one collaborator through one DAO query, returned as
 * DTOs when looked up by collaborator id or as entities when looked up from a Colaborador object.
 */
package com.fenrevio.basementorservice.service.impl.filhosalfamiliacolab;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.FilhoSalFamiliaColab;
import com.fenrevio.basementorservice.dao.impl.DaoFilhoSalFamiliaColabImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.touchvomodel.vo.filhosalfamiliacolab.web.DTOFilhoSalFamiliaColab;

import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceFilhoSalFamiliaColabImpl extends ServiceGenericEntityImpl<FilhoSalFamiliaColab, Long, DaoFilhoSalFamiliaColabImpl> {

    @Autowired
    public ServiceFilhoSalFamiliaColabImpl(DaoFilhoSalFamiliaColabImpl dao) {
        super(dao);
    }

    /**
     * Hands the id to the DAO unchecked and converts the resulting entity list to DTOs of the
     * given class.
     */
    public List<DTOFilhoSalFamiliaColab> getFilhoSalFamiliaColabPorColaborador(Long idColaborador) {
        return buildToDTOGeneric(getGenericDao().getFilhoSalFamiliaColabPorColaborador(idColaborador), DTOFilhoSalFamiliaColab.class);
    }

    public List<FilhoSalFamiliaColab> getFilhoSalFamiliaColabPorColaborador(Colaborador colaborador) {
        // A collaborator flagged by isNull yields a new empty list, so no query runs.
        if (isNull(colaborador)) {
            return new LinkedList<>();
        }
        return getGenericDao().getFilhoSalFamiliaColabPorColaborador(colaborador.getIdentificador());
    }

}
