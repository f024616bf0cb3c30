/*
 * Spring repository for OpcoesPCPOp entities, adding one lookup that joins each entry to its
 * owning OpcoesPCP record.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.OpcoesPCPOp;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoOpcoesPCPOpImpl extends DaoGenericEntityImpl<OpcoesPCPOp, java.lang.Long> {

    /**
     * Matches the parent's identificador and the entry's codigo together; returns null when none
     * match, and uniqueResult throws if several rows share the pair.
     */
    public OpcoesPCPOp getByOptionsAndCode(Long opcoes, String codigo){
        Criteria c= criteria();
        c.createAlias("opcoesPCP","o");
        c.add(eq("o.identificador", opcoes));
        c.add(eq("codigo", codigo));
        return (OpcoesPCPOp) c.uniqueResult();
    }

}
