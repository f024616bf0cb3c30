/*
 * Spring service for GeracaoArquivosBI entities that, besides the inherited generic operations,
 * exposes two DAO queries: pending BI file generations, and the log entries of one generation
 * relative to a base date.
 */
package com.fenrevio.basementorservice.service.impl.geracaoarquivosbi;

import com.fenrevio.basementor.model.vo.GeracaoArquivosBI;
import com.fenrevio.basementor.model.vo.LogGeracaoArquivosBI;
import com.fenrevio.basementorservice.dao.impl.DaoGeracaoArquivosBIImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceGeracaoArquivosBIImpl extends ServiceGenericEntityImpl<GeracaoArquivosBI, Long, DaoGeracaoArquivosBIImpl> {

    @Autowired
    public ServiceGeracaoArquivosBIImpl(DaoGeracaoArquivosBIImpl genericDao) {
        super(genericDao);
    }

    public List<GeracaoArquivosBI> getGeracaoArquivosBIPendentes(){

        // Which records count as pending is decided entirely by the DAO query.
        return getGenericDao().getGeracaoArquivosBIPendentes();
    }

    public List<LogGeracaoArquivosBI> getFindLogsGeracaoArquivosBIs(Date dataBase, GeracaoArquivosBI geracaoArquivoBi){

        // The base date and the generation are passed unchanged, and the DAO applies them as
        // filters.
        return getGenericDao().getFindLogsGeracaoArquivosBIs(dataBase, geracaoArquivoBi);
    }

}
