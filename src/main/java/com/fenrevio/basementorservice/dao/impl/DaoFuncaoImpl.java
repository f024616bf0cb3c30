/*
 * Reads job functions (Funcao) for time-clock synchronisation and for lookups by code.
 * findFuncoesPonto projects six columns from Funcao and its cbo join into Object[] rows. It then
 * maps each row by position into a DTOPontoCargo, so the select calls and the array indexes must
 * stay in the same order. getByCodigoCBO and getByCodigo each return a single Funcao, found by the
 * CBO code or by codigoCargo.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Funcao;
import com.fenrevio.basementorclientwebservices.ponto.model.cargo.DTOPontoCargo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.sql.Timestamp;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.criteria.Join;
import javax.persistence.criteria.Predicate;

import org.springframework.stereotype.Repository;

@Repository
public class DaoFuncaoImpl extends DaoGenericEntityImpl<Funcao, Long> {

    public List<DTOPontoCargo> findFuncoesPonto(Date dataBaseSincSistemaPonto, Date dataUltimaSincronizacao) {
        AuxCriteriaBuilder aux = queryBuilder();
        Join jCbo = aux.join("cbo");
        aux.select("identificador");
        aux.select("descricao");
        aux.select("dataAtualizacao");
        aux.select(jCbo, "identificador");
        aux.select(jCbo, "descricao");
        aux.select(jCbo, "codigo");
        List<Predicate> where = new LinkedList<>();
        where.add(aux.and(aux.isNotNull("dataCadastro"), aux.gt("dataCadastro", dataBaseSincSistemaPonto)));
        if (TMethods.isNotNull(dataUltimaSincronizacao)) {
            where.add(aux.gt("dataAtualizacao", dataUltimaSincronizacao));
        }
        aux.where(where);
        List<Object[]> data = aux.getResult();
        List<DTOPontoCargo> result = new LinkedList<>();
        // Indexes follow the select calls: 0 is the id, 1 descricao, 2 dataAtualizacao, 3 the cbo
        // id, 4 the cbo descricao and 5 the cbo codigo.
        for (Object[] obj : data) {
            DTOPontoCargo dto = new DTOPontoCargo();
            // The numeric id is sent as text, so an id of 42 becomes "42".
            dto.setExternalId(String.valueOf(obj[0]));
            dto.setDescricao((String) obj[1]);
            Timestamp dataAtualizacao = (Timestamp) obj[2];
            if (dataAtualizacao != null) {
                // Converted to epoch milliseconds; a null dataAtualizacao leaves alterationDate
                // unset.
                dto.setAlterationDate(dataAtualizacao.getTime());
            }
            dto.setCboId((Long) obj[3]);
            dto.setCbo((String) obj[4]);
            dto.setCodigoCbo((String) obj[5]);
            result.add(dto);
        }

        return result;

    }

    public Funcao getByCodigoCBO(String codigoCbo) {
        AuxCriteriaBuilder<Funcao> aux = queryBuilder();
        Join jCbo = aux.join("cbo");
        // Joins cbo and matches its codigo, so the lookup uses the CBO code and not the function's
        // own code as getByCodigo does.
        aux.equal(jCbo, "codigo", codigoCbo);
        return aux.getUniqueResult();
    }

    public Funcao getByCodigo(String codCargo) {
        AuxCriteriaBuilder<Funcao> aux = queryBuilder();
        aux.equal("codigoCargo", codCargo);
        return aux.getUniqueResult();
    }

}
