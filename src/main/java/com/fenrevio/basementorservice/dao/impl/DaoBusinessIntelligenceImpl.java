/*
 * Finds business-intelligence entries for a user's group, a Nodo, or a user id, and deletes an
 * entry together with its preferences. The group and Nodo finders run HQL with aliases, get each
 * row as an alias-keyed map and copy it into a BusinessIntelligenceTemp in description order; the
 * id finder returns full entities. Deletion takes the preference DAO from the Spring context and
 * clears preferences before the entity.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.impl.BusinessIntelligenceTemp;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Nodo;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.interfaces.DaoBusinessIntelligence;
import com.fenrevio.basementorservice.dao.interfaces.DaoBusinessIntelligencePref;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.springframework.stereotype.Repository;

@Repository
public class DaoBusinessIntelligenceImpl extends DaoGenericEntityImpl<BusinessIntelligence, Long> implements DaoBusinessIntelligence {

    @Override
    public List<BusinessIntelligenceTemp> findBIsUsuario(Empresa empresa, Usuario usuario) {
        // Distinct collapses the duplicate rows the joins produce: a BI with filtrarEmpresa 0
        // linked to three companies yields three joined rows but one result. The left join keeps
        // BIs with no companies, which pass through the filtrarEmpresa = 0 branch.
        Query q = query("select distinct b.identificador as ID_BI, b.descricao as DESCRICAO, b.observacao as OBSERVACAO "
                + "from BusinessIntelligence b "
                + "inner join b.grupos g "
                + "left join b.empresas e "
                + "where g=:grupo "
                + "and "
                + "( b.filtrarEmpresa = :nao or e = :empresa ) "
                + "and b.ativo = :sim "
                + "order by b.descricao");
        q.setEntity("grupo", usuario.getGrupo());
        q.setEntity("empresa", empresa);
        // Flags are shorts, 0 for no and 1 for yes; filtrarEmpresa 0 lets a BI through for any
        // company.
        q.setShort("nao", (short) 0);
        q.setShort("sim", (short) 1);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        // Each row arrives as a map keyed by the HQL aliases, so the get keys below must match
        // them exactly.
        List<HashMap> tmp = q.list();
        List<BusinessIntelligenceTemp> ret = new LinkedList<>();
        for (HashMap h : tmp) {
            BusinessIntelligenceTemp b = new BusinessIntelligenceTemp(false);
            b.setDescricao((String) h.get("DESCRICAO"));
            b.setIdentificadorBI((Long) h.get("ID_BI"));
            b.setObservacao((String) h.get("OBSERVACAO"));
            ret.add(b);
        }
        return ret;
    }

    @Override
    public List<BusinessIntelligenceTemp> findBIsNodo(Nodo nodo, Empresa empresa, Usuario usuario) {
        String hql = "select distinct b.identificador as ID_BI, b.descricao as DESCRICAO, b.observacao as OBSERVACAO "
                + "from BusinessIntelligence b "
                + "inner join b.nodos n "
                + " left join b.grupos g "
                + "left join b.empresas emp "
                + " where n=:nodo "
                + " and "
                + " b.ativo = :sim "
                + "and "
                + " ( b.filtrarEmpresa = :nao or emp = :empresa )";
        // With no group, or a group id of zero or less, no group clause is added and every active
        // BI of the Nodo for the company is returned.
        if (usuario.getGrupo() == null || usuario.getGrupo().getIdGrupo() <= 0) {
            hql += " order by b.descricao";
        } else {
            hql += " and g = :grupo "
                    + " order by b.descricao";
        }
        Query q = query(hql);
        q.setEntity("nodo", nodo);
        q.setShort("nao", (short) 0);
        q.setShort("sim", (short) 1);
        // This condition must stay the exact inverse of the one above, because Hibernate rejects
        // binding a parameter the HQL does not contain.
        if (usuario.getGrupo() != null && usuario.getGrupo().getIdGrupo() > 0) {
            q.setEntity("grupo", usuario.getGrupo());
        }
        q.setEntity("empresa", empresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> tmp = q.list();
        List<BusinessIntelligenceTemp> ret = new LinkedList<>();
        for (HashMap h : tmp) {
            BusinessIntelligenceTemp b = new BusinessIntelligenceTemp(false);
            b.setDescricao((String) h.get("DESCRICAO"));
            b.setIdentificadorBI((Long) h.get("ID_BI"));
            b.setObservacao((String) h.get("OBSERVACAO"));
            ret.add(b);
        }
        return ret;
    }

    @Override
    public List<BusinessIntelligence> findBIsIdUsuario(Long idUsuario) {
        // Reaches BIs through every group containing the user; distinct removes repeats when
        // several of those groups share a BI. No active or company filter is applied here.
        Query q = query("select distinct b "
                + "from BusinessIntelligence b "
                + "inner join b.grupos g "
                + "inner join g.usuarios u "
                + "where u.identificador=:idUsuario order by b.descricao");
        q.setLong("idUsuario", idUsuario);
        return q.list();
    }

    @Override
    public boolean delete(BusinessIntelligence entity) {
        DaoBusinessIntelligencePref prefs = (DaoBusinessIntelligencePref) ConfApplicationContext.getBean(DaoBusinessIntelligencePref.class);
        // Preferences are removed first with a bulk delete so none are left referencing the BI
        // being deleted.
        prefs.deletePrefs(entity);
        super.delete(entity);
        return true;
    }
}
