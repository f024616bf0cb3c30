/*
 * Queries and bulk-deletes BusinessIntelligencePref rows, which are saved preferences tied to a
 * BI. The tipo field marks a preference as global or per user, and preferenciaPadrao 1 marks it as
 * a default; lookups combine these with the BI and the user and order by descricao. The methods
 * mix the inherited Criteria helpers with AuxCriteriaBuilder.
 */
package com.fenrevio.basementorservice.dao.impl.businessintelligence;

import com.fenrevio.basementor.constants.enums.bi.EnumConstBusinessIntelligencePref;
import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistema;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.BusinessIntelligencePref;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import java.util.List;

import javax.persistence.criteria.Join;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoBusinessIntelligencePrefImpl extends DaoGenericEntityImpl<BusinessIntelligencePref, Long> {

    public List<BusinessIntelligencePref> getAllByBIGlobal(BusinessIntelligence businessIntelligence) {
        return toList(
                order(
                        restrictions(eq("businessIntelligence", businessIntelligence), eq("tipo", EnumConstBusinessIntelligencePref.PREF_GLOBAL.value))
                        , "descricao"));
    }

    /**
     * Per-user preferences only; the tipo filter excludes global preferences of the same BI.
     */
    public List<BusinessIntelligencePref> getAllByBIAndUser(BusinessIntelligence businessIntelligence, Usuario user) {
        return toList(
                order(
                        restrictions(eq("businessIntelligence", businessIntelligence), eq("usuario", user), eq("tipo", EnumConstBusinessIntelligencePref.PREF_POR_USUARIO.value))
                        , "descricao"));
    }

    /**
     * The bulk HQL delete runs directly against the table without loading the preferences into the
     * session; DaoBusinessIntelligenceImpl.delete calls it before it deletes the BI.
     */
    public void deletePrefs(BusinessIntelligence entity) {
        Query q = query("delete from BusinessIntelligencePref b where b.businessIntelligence =:bi");
        q.setEntity("bi", entity);
        q.executeUpdate();
    }

    /**
     * Default per-user preference, matched by the user's id rather than by a Usuario entity; the
     * descricao ordering is applied before a unique result is taken.
     */
    public BusinessIntelligencePref getPrefDefaultUser(BusinessIntelligence bi, Long idUsuario) {
        return toUnique(
                order(
                        restrictions(
                                eq("businessIntelligence", bi),
                                eq("usuario.identificador", idUsuario),
                                eq("tipo", EnumConstBusinessIntelligencePref.PREF_POR_USUARIO.value),
                                eq("preferenciaPadrao", (short) 1)
                        )
                        , "descricao")
        );
    }

    /**
     * Default global preference of a BI given only its id, reached through a join on
     * businessIntelligence.
     */
    public BusinessIntelligencePref getPrefDefaultGlobal(Long idBI) {
        AuxCriteriaBuilder<BusinessIntelligencePref> builder = queryBuilder();
        Join jBI = builder.join("businessIntelligence");
        builder.equal(jBI, "identificador", idBI);
        builder.equal("tipo", EnumConstBusinessIntelligencePref.PREF_GLOBAL.getValue());
        builder.equal("preferenciaPadrao", (short) 1);
        builder.orderAsc("descricao");
        return builder.getUniqueResult();
    }

    /**
     * Every preference of the BI owned by the user, with no tipo or default filter and no
     * ordering.
     */
    public List<BusinessIntelligencePref> getPrefsBIUsuario(Long idBI, Long idUsuarioLogado) {
        Criteria crit = criteria();
        crit.add(eq("businessIntelligence.identificador", idBI));
        crit.add(eq("usuario.identificador", idUsuarioLogado));
        return crit.list();
    }

    /**
     * This overload returns all global preferences of the BI ordered by descricao, without the
     * preferenciaPadrao filter that the one-argument version applies.
     */
    public List<BusinessIntelligencePref> getPrefDefaultGlobal(Long idBI, EnumConstTipoSistema tipo) {
        AuxCriteriaBuilder<BusinessIntelligencePref> builder = queryBuilder();
        Join jBI = builder.join("businessIntelligence");
        builder.equal(jBI, "identificador", idBI);
        builder.equal("tipo", EnumConstBusinessIntelligencePref.PREF_GLOBAL.getValue());
        builder.orderAsc("descricao");
        return builder.getResultEnt();
    }
}
