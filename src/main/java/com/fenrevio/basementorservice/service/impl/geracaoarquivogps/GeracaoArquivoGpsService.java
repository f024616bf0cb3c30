/*
 * Spring service for GeracaoArquivoGps entities. It receives its DAO through the constructor and
 * passes it to ServiceGenericEntityImpl. It adds one lookup that returns the file generation
 * record for a given FechamentoPeriodo directly from the DAO.
 */
package com.fenrevio.basementorservice.service.impl.geracaoarquivogps;

import com.fenrevio.basementor.model.vo.FechamentoPeriodo;
import com.fenrevio.basementor.model.vo.GeracaoArquivoGps;
import com.fenrevio.basementorservice.dao.impl.DaoGeracaoArquivoGps;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class GeracaoArquivoGpsService extends ServiceGenericEntityImpl<GeracaoArquivoGps, Long, DaoGeracaoArquivoGps> {

    public GeracaoArquivoGpsService(DaoGeracaoArquivoGps genericDao) {
        super(genericDao);
    }

    public GeracaoArquivoGps getGeracaoArquivoByFechamento(FechamentoPeriodo fechamentoPeriodo){
        return getDao().getGeracaoArquivoByFechamento(fechamentoPeriodo);
    }
}
