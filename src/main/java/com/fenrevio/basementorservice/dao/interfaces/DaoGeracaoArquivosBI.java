/*
 * GeracaoArquivosBI data access keyed by Long, adding a no-argument query for pending records.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.GeracaoArquivosBI;
import com.fenrevio.basementor.model.vo.LogGeracaoArquivosBI;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.Date;
import java.util.List;

public interface DaoGeracaoArquivosBI extends DAOGenericEntity<GeracaoArquivosBI, Long> {
    
    public List<GeracaoArquivosBI> getGeracaoArquivosBIPendentes();

    /**
     * Returns LogGeracaoArquivosBI rows, not GeracaoArquivosBI entities, filtered by a Date and
     * one GeracaoArquivosBI.
     */
    public List<LogGeracaoArquivosBI> getFindLogsGeracaoArquivosBIs(Date data, GeracaoArquivosBI obj);

}
