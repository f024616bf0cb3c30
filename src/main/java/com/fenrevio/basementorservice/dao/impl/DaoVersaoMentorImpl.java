/*
 * Queries VersaoMentor records in four ways: by codigo, all active versions with the highest
 * codigo first, released versions newer than a cutoff, and the release flag of one stored version.
 * Each method builds its own query from the inherited helpers or from HQL.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.versaomentor.EnumConstVersaoMentor;
import com.fenrevio.basementor.model.vo.VersaoMentor;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoVersaoMentorImpl extends DaoGenericEntityImpl<VersaoMentor, Long> {

    public VersaoMentor getByCodigo(Long codigoVersaoAtualizada) {
        return toUnique(restrictions(eq("codigo", codigoVersaoAtualizada)));
    }

    public List<VersaoMentor> getVersoesAtivas() {
        return toList(orderDesc(restrictions(eq("ativo", (short) 1)), "codigo"));
    }

    /**
     * A version qualifies when it is released, is not a patch, and its release date plus
     * delayLiberacao days falls after ultimaExec. For example, a version released on day 10 with a
     * delay of 2 counts if the last run was before day 12. A tipo value of 0 turns off the log
     * filter; any other value lets through only logs from 0 up to just below it.
     */
    public List<VersaoMentor> getVersaoLibSupData(Date ultimaExec, Short delayLiberacao, EnumConstVersaoMentor tipo) {
        String st = "select v from VersaoMentor v where v.liberarVersao = 1 "
                + " and v.versaoPatch =0 "
                + "and dateadd(day,:delayLiberacao,v.dataLiberacaoVersao) > :ultimaExe "
                + "and (:log=0 or (v.logEnvioDetVersaoUsu<:log and v.logEnvioDetVersaoUsu>=0))";
        Query q = query(st);
        q.setDate("ultimaExe", ultimaExec);
        q.setShort("delayLiberacao", delayLiberacao);
        q.setShort("log", tipo.getValue());

        return q.list();
    }

    public Short getDadoVersaoLiberada(VersaoMentor entity) {
        String st = "select v.liberarVersao from VersaoMentor v where v =:versao ";
        Query q = query(st);
        q.setParameter("versao", entity);

        return (Short) q.uniqueResult();
    }

}
