/*
 * Spring service for ApuracaoSimplesNacionalMes. It inherits generic entity operations from
 * ServiceGenericEntityImpl, built with the injected DAO, and adds one delete operation that is
 * forwarded straight to that DAO.
 */
package com.fenrevio.basementorservice.service.impl.apuracaosimplesnacionalmes;

import com.fenrevio.basementor.model.vo.ApuracaoSimplesNacionalMes;
import com.fenrevio.basementorservice.dao.impl.DaoApuracaoSimplesNacionalMesImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceApuracaoSimplesNacionalMes;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceApuracaoSimplesNacionalMesImpl extends ServiceGenericEntityImpl<ApuracaoSimplesNacionalMes, Long, DaoApuracaoSimplesNacionalMesImpl>
    implements ServiceApuracaoSimplesNacionalMes {

    @Autowired
    public ServiceApuracaoSimplesNacionalMesImpl(DaoApuracaoSimplesNacionalMesImpl genericDao) {
        super(genericDao);
    }

    /**
     * The list is handed over as given. Which months count as not linked to an apuração, and so
     * get deleted, is decided by the DAO.
     */
    @Override
    public void deletarMesNaoVinculadoApuracao(List<ApuracaoSimplesNacionalMes> meses) {
        getGenericDao().deletarMesNaoVinculadoApuracao(meses);
    }

}
