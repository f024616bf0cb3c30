/*
 * Repository for PessoaContAcesso with two lookups. One finds a person by an identification code
 * of a given type, using an HQL join through the person's identificacoes and their
 * tipoIdentificacao. The other finds the record linked to a Pessoa entity through the generic
 * DAO's restriction helpers.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PessoaContAcesso;
import com.fenrevio.basementor.model.vo.TipoIdentContAcesso;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@SuppressWarnings("Duplicates")
@Repository
public class DaoPessoaContAcessoImpl extends DaoGenericEntityImpl<PessoaContAcesso, Long> {

    public PessoaContAcesso findPessoaByIdentificacao(TipoIdentContAcesso tipoIden, String identificacao) {
        String hql = "select distinct p from PessoaContAcesso p "
                + " inner join p.identificacoes ident"
                + " inner join ident.tipoIdentificacao tp"
                + " where tp.identificador= :tipo and ident.codigoIdentificacao=:codigo";

        Query q = query(hql);
        // tipoIden and its identificador must be non-null, because setLong takes a primitive long.
        q.setLong("tipo", tipoIden.getIdentificador());
        q.setString("codigo", identificacao);
        // Capped at one row so that uniqueResult does not throw when several persons share the
        // same code and type. In that case the returned person is whichever row the database
        // yields first.
        q.setMaxResults(1);
        return (PessoaContAcesso) q.uniqueResult();
    }

    public PessoaContAcesso get(Pessoa pessoa) {
        return toUnique(restrictions(eq("pessoa", pessoa)));
    }
}
