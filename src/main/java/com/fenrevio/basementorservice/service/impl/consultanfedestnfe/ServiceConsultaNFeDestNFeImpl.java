/*
 * Service for NFe records obtained by recipient consultation, implementing
 * ServiceConsultaNFeDestNFe on top of the generic entity service.
 */
package com.fenrevio.basementorservice.service.impl.consultanfedestnfe;

import com.fenrevio.basementor.model.vo.ConsultaNFeDestNFe;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.impl.DaoConsultaNFeDestNFeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceConsultaNFeDestNFe;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceConsultaNFeDestNFeImpl extends ServiceGenericEntityImpl<ConsultaNFeDestNFe, Long, DaoConsultaNFeDestNFeImpl> implements ServiceConsultaNFeDestNFe {

    @Autowired
    public ServiceConsultaNFeDestNFeImpl(DaoConsultaNFeDestNFeImpl genericDao) {
        super(genericDao);
    }

    /**
     * Passes the company and date range unchanged to the DAO from getGenericDao(), not getDao() as
     * the sibling services do; how the bounds and nulls are treated is decided by the DAO query.
     */
    @Override public List<ConsultaNFeDestNFe> getNFeConsultadasSemManifesto(Empresa empresa, Date dataInicial, Date dataFinal) {
        return getGenericDao().getNFeConsultadasSemManifesto(empresa, dataInicial, dataFinal);
    }

}
