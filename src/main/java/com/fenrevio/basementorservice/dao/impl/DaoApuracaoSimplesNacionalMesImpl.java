/*
 * Deletes the months of an apuração that no ApuracaoSimplesNacionalItem references, checking each
 * month with its own query.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ApuracaoSimplesNacionalMes;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoApuracaoSimplesNacionalMesImpl extends DaoGenericEntityImpl<ApuracaoSimplesNacionalMes, Long> {

    public void deletarMesNaoVinculadoApuracao(List<ApuracaoSimplesNacionalMes> meses) {
        for (ApuracaoSimplesNacionalMes mes : meses) {
            Query q = query("select distinct item.identificador "
                    + "from ApuracaoSimplesNacionalItem item "
                    + "where item.mes = :mes");
            q.setEntity("mes", mes);
            // Only existence matters, so one row is fetched. A month that any item still
            // references is kept, and an empty list deletes nothing.
            q.setMaxResults(1);
            Long id = (Long) q.uniqueResult();
            if (id == null) {
                delete(mes);
            }
        }
    }
}
