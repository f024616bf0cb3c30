/*
 * Finds one EmailPessoa of a person that is active and flagged for relationship data. It reaches
 * the person from the email through complemento, using two inner joins in a JPA criteria query.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.EmailPessoa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.LinkedList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEmailPessoaImpl extends DaoGenericEntityImpl<EmailPessoa, java.lang.Long> {

    public EmailPessoa findFirstEmailPessoaByPessoa(Long idPessoa) {
        CriteriaBuilder builder = criteriaBuilder(EmailPessoa.class);
        CriteriaQuery crit = builder.createQuery();

        List<Predicate> exps = new LinkedList<>();

        Root fromEmailPessoa = crit.from(EmailPessoa.class);

        Join jComplemento = fromEmailPessoa.join("complemento", JoinType.INNER);
        // The person is reached through complemento, so an email with no complemento, or whose
        // complemento has no pessoa, is never found.
        Join jPessoa = jComplemento.join("pessoa", JoinType.INNER);

        crit.select(fromEmailPessoa);

        exps.add(builder.equal((jPessoa.get("identificador")), idPessoa));
        exps.add(builder.isNotNull(fromEmailPessoa.get("ativo")));
        // Both ativo and enviarDadosRelacionamento must equal the SIM flag, so inactive emails and
        // emails not marked for relationship data are excluded.
        exps.add(builder.equal(fromEmailPessoa.get("ativo"), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue())));
        exps.add(builder.equal(fromEmailPessoa.get("enviarDadosRelacionamento"), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue())));

        crit.where(exps.toArray(new Predicate[]{}));
        try {
            // No order is set, so when several emails match, the database decides which one comes
            // back; setMaxResults(1) keeps getSingleResult from failing on more than one row.
            return (EmailPessoa) this.getEntityManager().createQuery(crit).setMaxResults(1).getSingleResult();
        } catch (javax.persistence.NoResultException ex) {
            return null;
        }
    }
}
