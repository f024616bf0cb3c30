/*
 * Repository for SmartComponent that looks components up by codigo or by control number with both
 * versions, and reads descricao by identifier. It also summarises each local serial, control
 * number and repository version with its highest codigoVersao, returned as GenericMapValues keyed
 * by DadosBILocais constants.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.SmartComponent;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.model.genericmap.GenericMapValues;
import com.fenrevio.basementorservice.service.impl.businessintelligence.DadosBILocais;

import java.util.LinkedList;
import java.util.List;

import javax.persistence.NoResultException;
import javax.persistence.Query;

import org.springframework.stereotype.Repository;

@Repository
public class DaoSmartComponentImpl extends DaoGenericEntityImpl<SmartComponent, Long> {

    public SmartComponent getByCodigo(String codigoSmartComponent) {
        return toUnique(restrictions(eq("codigoSmartComponent", codigoSmartComponent)));
    }

    public List<GenericMapValues<DadosBILocais>> getSmartCompLocais() {
        // Grouping yields one row per serialLocal, numeroControle and numeroVersaoRep; for
        // example, codigoVersao 1, 2 and 5 in one group give a single row carrying 5.
        Query c = query("select b.serialLocal,b.numeroControle,b.numeroVersaoRep,max(b.codigoVersao) from SmartComponent b "
                + "group by b.numeroControle,b.serialLocal,b.numeroVersaoRep");

        List<Object[]> found = c.getResultList();
        List<GenericMapValues<DadosBILocais>> ret = new LinkedList<>();

        GenericMapValues<DadosBILocais> d;
        // Array indexes follow the select order, so reordering the select columns also means
        // changing these casts and keys.
        for (Object[] obj : found) {
            d = new GenericMapValues<>();
            d.putString(DadosBILocais.SERIAL_BI, (String) obj[0]);
            d.putString(DadosBILocais.NUMERO_BI, (String) obj[1]);
            d.putLong(DadosBILocais.VERSAO_REP, (Long) obj[2]);
            d.putLong(DadosBILocais.VERSAO, (Long) obj[3]);
            ret.add(d);
        }

        return ret;
    }

    public SmartComponent getSmartComponent(String numeroBI, Long versaoRep, Long versao) {
        // toUnique expects the control number and both versions together to identify at most one
        // component.
        return toUnique(this.restrictions(this.criteria(), this.eq("numeroControle", numeroBI), this.eq("numeroVersaoRep", versaoRep), this.eq("codigoVersao", versao)));
    }


    public String getDescricao(Long idSmartComponent) {
        Query c = query("select  b.descricao from SmartComponent b where b.identificador=:idSmartComponent");
        c.setParameter("idSmartComponent", idSmartComponent);
        try {
            return (String) c.getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }
}
