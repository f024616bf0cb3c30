/*
 * Spring service giving RegiaoTabPrecoDinamica the inherited generic entity behaviour, with the
 * DAO supplied through the single constructor that Spring uses for injection even without an
 * Autowired annotation.
 */
package com.fenrevio.basementorservice.service.impl.regiaotabprecodinamica;

import com.fenrevio.basementor.model.vo.RegiaoTabPrecoDinamica;
import com.fenrevio.basementorservice.dao.impl.DaoRegiaoTabPrecoDinamicaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceRegiaoTabPrecoDinamicaImpl extends ServiceGenericEntityImpl<RegiaoTabPrecoDinamica, Long, DaoRegiaoTabPrecoDinamicaImpl> {

    public ServiceRegiaoTabPrecoDinamicaImpl(DaoRegiaoTabPrecoDinamicaImpl repository) {
        super(repository);
    }
}
