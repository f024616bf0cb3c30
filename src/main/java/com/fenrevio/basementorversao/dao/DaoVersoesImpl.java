package com.fenrevio.basementorversao.dao;

import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorversao.model.Versoes;

import org.springframework.stereotype.Repository;

@Repository
public class DaoVersoesImpl extends DaoGenericEntityImpl<Versoes, Long> {

    /**
     * The highest version code applied for the system, or null when none was.
     */
    public Long getCodigoVersaoAtual(Short tipoSistema) {
        return (Long) query("SELECT MAX(v.codigo) FROM Versoes v WHERE v.tipoSistema = :tipoSistema")
                .setParameter("tipoSistema", tipoSistema)
                .uniqueResult();
    }
}
