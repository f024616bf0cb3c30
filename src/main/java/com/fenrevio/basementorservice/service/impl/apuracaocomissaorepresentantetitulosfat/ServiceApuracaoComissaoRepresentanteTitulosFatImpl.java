/*
 * Spring service for the records that link a representative's commission calculation to billed
 * titles. The DAO injected through the constructor goes to the generic base class, and the one
 * added query is passed to it unchanged.
 */
package com.fenrevio.basementorservice.service.impl.apuracaocomissaorepresentantetitulosfat;

import com.fenrevio.basementor.model.vo.ApuracaoComissaoRepresentanteTitulosFat;
import com.fenrevio.basementorservice.dao.impl.DaoApuracaoComissaoRepresentanteTitulosFatImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceApuracaoComissaoRepresentanteTitulosFatImpl extends ServiceGenericEntityImpl<ApuracaoComissaoRepresentanteTitulosFat, Long, DaoApuracaoComissaoRepresentanteTitulosFatImpl>{

    @Autowired
    public ServiceApuracaoComissaoRepresentanteTitulosFatImpl( DaoApuracaoComissaoRepresentanteTitulosFatImpl dao) {
        super(dao);
    }

    /**
     * Looks up by title id and returns the DAO's list untouched.
     */
    public List<ApuracaoComissaoRepresentanteTitulosFat> findApuracaoComissaoRepresentanteTitulosFatByTitulo(Long idTitulo) {
        return getGenericDao().findApuracaoComissaoRepresentanteTitulosFatByTitulo(idTitulo);
    }

}
