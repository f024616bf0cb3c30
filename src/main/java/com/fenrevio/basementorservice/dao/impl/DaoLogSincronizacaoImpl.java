/*
 * Returns the latest LogSincronizacao for a third-party service key, optionally narrowed to a log
 * that synchronised a given entity key.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.configservicosterceiros.EnumConstConfigServicosTerceiros;
import com.fenrevio.basementor.model.vo.LogSincronizacao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoLogSincronizacaoImpl extends DaoGenericEntityImpl<LogSincronizacao, Long> {

    public LogSincronizacao getUltimoLog(EnumConstConfigServicosTerceiros servico) {
        // The correlated subquery takes the newest dataSincronizacao among logs with the same
        // chaveSincronizacao, so only logs stamped with that maximum for the service's key remain.
        String query =
                "from LogSincronizacao l where l.dataSincronizacao= "
                        + "(select max(l1.dataSincronizacao)from LogSincronizacao l1 where l1.chaveSincronizacao=l.chaveSincronizacao) "
                        + "and l.chaveSincronizacao=:chave";

        Query q = query(query);
        q.setString("chave", servico.getChave());
        return toUnique(q);
    }

    public LogSincronizacao getUltimoLog(EnumConstConfigServicosTerceiros servico, String chave) {
        // The entity filter applies only to the newest log of the key: if that log has no
        // sincronizacoes entry with chaveEntidade, nothing is found even when an older log had
        // one. distinct drops duplicates the inner join would give when one log has several
        // matching entries.
        String query =
                "select distinct l from LogSincronizacao l" +
                        " inner join l.sincronizacoes se" +
                        " where se.chaveEntidade=:chaveEntidade and l.dataSincronizacao= "
                        + "(select max(l1.dataSincronizacao)from LogSincronizacao l1 where l1.chaveSincronizacao=l.chaveSincronizacao) "
                        + "and l.chaveSincronizacao=:chave";

        Query q = query(query);
        q.setString("chave", servico.getChave());
        q.setString("chaveEntidade", chave);
        return toUnique(q);
    }

}
