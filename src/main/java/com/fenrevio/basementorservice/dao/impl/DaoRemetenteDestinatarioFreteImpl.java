/*
 * Repository that finds the sender-recipient freight pairing, either by the two transport units
 * with or without a specific tomador, or by document data. The document lookup builds its HQL by
 * appending clauses and then binds the parameters those clauses introduced. Its two pairs of
 * if-branches must test the same conditions, or a named parameter is left unbound or bound to
 * nothing.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.RemetenteDestinatarioFrete;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.UnidadeFatTransporte;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoRemetenteDestinatarioFreteImpl extends DaoGenericEntityImpl<RemetenteDestinatarioFrete, Long> {

    public RemetenteDestinatarioFrete findRemDestPessoaRemDest(UnidadeFatTransporte remetente, UnidadeFatTransporte destinatario) {
        // Matches only pairings with no tomador; findRemDestPessoaRemDestTomador covers the case
        // where one is set.
        org.hibernate.query.Query q = query("from RemetenteDestinatarioFrete rd where rd.pessoaRemetente= :remetente and rd.pessoaDestinatario = :destinatario and rd.tomador is null");
        q.setParameter("remetente", remetente);
        q.setParameter("destinatario", destinatario);
        return toUnique(q);
    }

    public RemetenteDestinatarioFrete findRemetenteDestinatarioPorCnpjIE(
            String cnpjRemetente, String ieRemetente, String cepRemetente, String cnpjDestinatario, String ieDestinatario,
            String cepDestinatario, String cnpjTomador, String ieTomador, String idEstrangeiroDest) {

        // The sender is matched by CNPJ, state registration and address CEP in every case; a null
        // among these is bound to an equality test, which in SQL matches no row.
        String hql = "from RemetenteDestinatarioFrete r where "
                + "r.pessoaRemetente.pessoaTransporte.pessoa.complemento.cnpj = :cnpjRemet "
                + "and r.pessoaRemetente.inscricaoEstadual=:ieRemet and r.pessoaRemetente.endereco.cep = :cepRemetente";
        // A foreign recipient, marked by a non-null idEstrangeiroDest, is matched by passport
        // alone, and the recipient CNPJ, IE and CEP arguments are ignored.
        if (idEstrangeiroDest != null) {
            hql += " and r.pessoaDestinatario.pessoaTransporte.pessoa.complemento.passaporte = :idEstrangeiroDest";
        } else {
            hql += " and r.pessoaDestinatario.pessoaTransporte.pessoa.complemento.cnpj = :cnpjDest and r.pessoaDestinatario.inscricaoEstadual=:ieDest and r.pessoaDestinatario.endereco.cep = :cepDestinatario";
        }
        // The tomador filter applies only when both CNPJ and IE are given. If either is null the
        // query requires no tomador at all; for example, cnpjTomador set with ieTomador null
        // searches pairings whose tomador is null.
        if (cnpjTomador != null && ieTomador != null) {
            hql += " and r.tomador.pessoa.complemento.cnpj = :cnpjTomador and r.tomador.pessoa.complemento.inscEst = :ieTomador";
        } else {
            hql += " and r.tomador is null";
        }

        org.hibernate.query.Query q = query(hql);
        q.setParameter("cnpjRemet", cnpjRemetente);
        q.setParameter("ieRemet", ieRemetente);
        q.setParameter("cepRemetente", cepRemetente);
        // Repeats the test from the HQL branch so that each named parameter in the string is bound
        // and none is set that the string lacks.
        if (idEstrangeiroDest != null) {
            q.setParameter("idEstrangeiroDest", idEstrangeiroDest);
        } else {
            q.setParameter("cnpjDest", cnpjDestinatario);
            q.setParameter("ieDest", ieDestinatario);
            q.setParameter("cepDestinatario", cepDestinatario);
        }
        if (cnpjTomador != null && ieTomador != null) {
            q.setParameter("cnpjTomador", cnpjTomador);
            q.setParameter("ieTomador", ieTomador);
        }

        return toUnique(q);
    }

    public RemetenteDestinatarioFrete findRemDestPessoaRemDestTomador(UnidadeFatTransporte remetente, UnidadeFatTransporte destinatario, UnidadeFatCliente tomador) {
        // Works like findRemDestPessoaRemDest, but requires this exact tomador instead of none.
        org.hibernate.query.Query q = query("from RemetenteDestinatarioFrete rd where rd.pessoaRemetente= :remetente and rd.pessoaDestinatario = :destinatario and rd.tomador = :tomador");
        q.setParameter("remetente", remetente);
        q.setParameter("destinatario", destinatario);
        q.setParameter("tomador", tomador);
        return toUnique(q);
    }

}
