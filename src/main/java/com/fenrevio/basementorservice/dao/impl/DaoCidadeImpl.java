/*
 * Looks up Cidade records by IBGE code, full IBGE code, postal code, name plus state abbreviation,
 * or state id. Most lookups use the inherited criteria helpers; the name lookup uses one HQL
 * query.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.springframework.stereotype.Repository;

@Repository
public class DaoCidadeImpl extends DaoGenericEntityImpl<Cidade, Long> {

    public Cidade getByCodigoIBGE(String ibge) {
        return toUnique(restrictions(eq("codIbge", ibge)));
    }

    public Cidade getByCodigoIBGECompleto(String ibge) {
        return toUnique(restrictions(eq("codIbgeCompleto", ibge)));
    }

    public Cidade getByCep(String cep) {
        return toUnique(restrictions(eq("cep", cep)));
    }

    /**
     * Matches the exact descricao and the sigla of the related uf; distinct keeps one row per city
     * before the single-result lookup.
     */
    public Cidade getByNomeAndUF(String nome, String siglaUF) {
        String query
                = "select distinct c "
                + " from Cidade c "
                + " where c.descricao = :nome"
                + " and c.uf.sigla = :uf";
        Query q = query(query);
        q.setString("nome", nome);
        q.setString("uf", siglaUF);
        return toUnique(q);
    }

    /**
     * Filters cities on the uf association's identificador and sorts them ascending by descricao.
     */
    public List<Cidade> getCidadeByUnidadeFederativa(Long idUnidadeFederativa) {
        return toList(restrictions(eq("uf.identificador", idUnidadeFederativa))
                .addOrder(Order.asc("descricao")));
    }

}
