/*
 * Spring service for Ncm entities that adds code and date lookups, each passed straight to the
 * DAO, plus a batch conversion to DTONcm. Spring injects the DAO through the single constructor
 * even without @Autowired.
 */
package com.fenrevio.basementorservice.service.impl.ncm;

import com.fenrevio.basementor.model.vo.Ncm;
import com.fenrevio.basementorservice.dao.impl.DaoNcmImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.touchvomodel.vo.ncm.web.DTONcm;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceNcmImpl extends ServiceGenericEntityImpl<Ncm, Long, DaoNcmImpl> {

    public ServiceNcmImpl(DaoNcmImpl repository) {
        super(repository);
    }

    /**
     * Returns a raw List, so callers must cast its elements; their type is set by the DAO.
     */
    public List getNCMsComecamCodigoInf(String codigoInicialNcm) {
        return getGenericDao().getNCMsComecamCodigoInf(codigoInicialNcm);
    }

    public Ncm getNcmPorCodigo(String codigo, Date dataAnalise) {
        return getGenericDao().getNcmPorCodigo(codigo, dataAnalise);
    }

    public Ncm getNcmPorCodigo(String codigo) {
        return getGenericDao().getNcmPorCodigo(codigo);
    }

    public List<Ncm> getNcms(Date dataAnalise) {
        return getGenericDao().getNcms(dataAnalise);
    }

    public List<DTONcm> getNcm(Long[] ids) {
        // Loads the entities by id through the inherited gets, then maps them to DTONcm with the
        // generic builder.
        List<Ncm> listaNcm = gets(ids);
        return buildToDTOGeneric(listaNcm, DTONcm.class);
    }

}
