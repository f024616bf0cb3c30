/*
 * Finds BI file generations that are due to be sent and lists their send logs, both through
 * Hibernate HQL queries built from strings.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.GeracaoArquivosBI;
import com.fenrevio.basementor.model.vo.LogGeracaoArquivosBI;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoGeracaoArquivosBIImpl extends DaoGenericEntityImpl<GeracaoArquivosBI, Long> {

    public List<GeracaoArquivosBI> getGeracaoArquivosBIPendentes() {
        // A generation is pending when it is active and none of its logs has a dataProximoEnvio
        // after now; a log whose next send is tomorrow keeps the generation out, while one whose
        // date has passed does not.
        Query q = query("select distinct c from GeracaoArquivosBI c "
                + "where not exists "
                + "(select c1.identificador from LogGeracaoArquivosBI c1 "
                + "where c1.dataProximoEnvio >:dataAtual and c1.geracaoArquivosBI = c) "
                + "and c.ativo = :sim");

        // setDate binds with Hibernate's DATE type, which carries no time of day.
        q.setDate("dataAtual", new Date());
        q.setShort("sim", (short) 1);

        return q.list();
    }

    public List<LogGeracaoArquivosBI> getFindLogsGeracaoArquivosBIs(Date dataBase, GeracaoArquivosBI geracaoArquivoBi) {

        // The ":dataBase = null OR" clause makes the date filter optional, so a null dataBase
        // returns every log of the given generation.
        Query q = query("FROM LogGeracaoArquivosBI l WHERE l.geracaoArquivosBI = :geracaoArquivoBi AND (:dataBase = null OR l.dataHoraEnvio >= :dataBase)");
        q.setDate("dataBase", dataBase);
        q.setEntity("geracaoArquivoBi", geracaoArquivoBi);

        return q.list();
    }

}
