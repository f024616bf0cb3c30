/*
 * Repository for BoletoTitulo, the boleto records linked to a Titulo, mixing HQL bulk updates,
 * Hibernate Criteria and JPA queries over the same inherited session. An active boleto is one with
 * ativo equal to 1, and most lookups filter on that flag. Two bulk updates unlink boletos from
 * their title, and the finders locate a boleto by title, taxpayer CNPJ, nosso número, transaction
 * id or title id. Single-result finders cap the query at one row and return null when nothing
 * matches.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.BoletoTitulo;
import com.fenrevio.basementor.model.vo.CarteiraCobranca;
import com.fenrevio.basementor.model.vo.ItemAltBoletoHist;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.List;

import javax.persistence.NoResultException;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoBoletoTituloImpl extends DaoGenericEntityImpl<BoletoTitulo, Long> {

    /**
     * Keeps the row but clears its titulo and sets ativo to 0; being a bulk HQL update, it
     * bypasses the persistence context, so an already loaded BoletoTitulo instance keeps its old
     * values.
     */
    public void deletarTituloBoleto(BoletoTitulo b) {
        final String query
                = "UPDATE BoletoTitulo b SET b.titulo = null, b.ativo = :ativo "
                + "WHERE b = :boleto";
        Query q = query(query);
        q.setShort("ativo", (short) 0);
        q.setEntity("boleto", b);
        q.executeUpdate();
    }

    /**
     * The alias b joins each history item to its boleto so the filter can reach the boleto's
     * titulo; DISTINCT_ROOT_ENTITY removes repeated items that the join may produce.
     */
    public List<ItemAltBoletoHist> findItensAltBoleto(Titulo titulo) {
        org.hibernate.Criteria c = getSession().createCriteria(ItemAltBoletoHist.class);
        c.createAlias("boletoTitulo", "b");
        c.add(Restrictions.eq("b.titulo", titulo));
        c.setResultTransformer(org.hibernate.Criteria.DISTINCT_ROOT_ENTITY);
        return c.list();
    }

    /**
     * Picks the newest active boleto of the title: the results are ordered by dataCadastro
     * descending and capped at one row, so uniqueResult returns that row, or null when the title
     * has no active boleto.
     */
    public BoletoTitulo getBoletoAtivo(Titulo titulo) {
        org.hibernate.Criteria c = getSession().createCriteria(BoletoTitulo.class);
        c.add(Restrictions.eq("titulo", titulo));
        c.add(Restrictions.eq("ativo", (short) 1));
        c.setResultTransformer(org.hibernate.Criteria.DISTINCT_ROOT_ENTITY);
        c.setMaxResults(1);
        c.addOrder(Order.desc("dataCadastro"));
        return (BoletoTitulo) c.uniqueResult();
    }

    /**
     * Unlinks every boleto of the title in one bulk update, leaving ativo unchanged, unlike
     * deletarTituloBoleto, which also deactivates.
     */
    public void updateBolTitulosExclusao(Titulo t) {
        Query q = query(
                "update BoletoTitulo l"
                + " set l.titulo = null"
                + " where l.titulo = :titulo"
        );

        q.setEntity("titulo", t);

        q.executeUpdate();

    }

    /**
     * Lists only the title's active boletos, those with ativo 1.
     */
    public List<BoletoTitulo> findBoletoTituloByTitulo(Titulo titulo) {
        final String hql
                = " select b "
                + " from BoletoTitulo b "
                + " where b.titulo = :titulo "
                + " and b.ativo = :sim ";
        Query q = query(hql);
        q.setEntity("titulo", titulo);
        q.setShort("sim", (short) 1);
        return q.list();
    }

    /**
     * Returns all boletos of the title, whether active or not.
     */
    public List<BoletoTitulo> getBoletos(Titulo t) {
        return toList(restrictions(eq("titulo", t)));
    }

    /**
     * Open, active boletos of the payer with this CNPJ: the inner join drops boletos without a
     * title, valorSaldo > 0 keeps only titles with a balance left, and the result is ordered by
     * due date, earliest first.
     */
    public List<BoletoTitulo> getBoletosAtivosSaldoAberto(String cnpj) {

        String query = "select b as boleto\n"
                + "from BoletoTitulo b\n"
                + "inner join b.titulo t \n"
                + "where t.pessoa.complemento.cnpj = :cnpj\n"
                + "and t.valorSaldo > 0\n"
                + "and b.ativo = 1\n"
                + "order by b.titulo.dataVencimento ";

        Query q = query(query);
        q.setString("cnpj", cnpj);

        return q.list();
    }

    /**
     * Leading zeros are stripped on both sides before comparing, so a stored "000123" and a
     * searched "123" both compare as "123"; the match is restricted to the given carteira, and
     * setMaxResults(1) keeps getSingleResult from failing when several rows match.
     */
    public BoletoTitulo findBoletoNossoNumero(String nossoNumero, CarteiraCobranca carteira) {
        String query = "select c from BoletoTitulo c where trim(LEADING 0 FROM c.numeroTituloInst) = :nossoNumero\n"
                + "and c.carteiraCobranca=:carteiraCobranca\n";
        javax.persistence.Query q = query(query);
        q.setParameter("nossoNumero", ToolString.removerZerosAEsquerda(nossoNumero));
        q.setParameter("carteiraCobranca", carteira);
        q.setMaxResults(1);
        try {
            return (BoletoTitulo) q.getSingleResult();
        } catch (NoResultException ex) {
            return null;
        }
    }

    /**
     * Looks up a boleto by its idTransacao; the first matching row is returned, or null when none
     * exists.
     */
    public BoletoTitulo findBoletoTransactionId(String transactionId) {
        String query = "select c from BoletoTitulo c where c.idTransacao = :idTransacao\n";
        javax.persistence.Query q = query(query);
        q.setParameter("idTransacao", transactionId);
        q.setMaxResults(1);
        try {
            return (BoletoTitulo) q.getSingleResult();
        } catch (NoResultException ex) {
            return null;
        }
    }

    /**
     * idTitulo must be numeric, since Long.valueOf throws NumberFormatException otherwise; the
     * carteira is checked on the title, not on the boleto, and only an active boleto (ativo 1) is
     * returned, or null.
     */
    public BoletoTitulo findBoletoIdTitulo(String idTitulo, CarteiraCobranca carteira) {
        String query = "select c from BoletoTitulo c\n"
                + "inner join c.titulo t\n"
                + "where t.identificador = :idTitulo\n"
                + "and t.carteiraCobranca = :carteiraCobranca\n"
                + "and c.ativo = :sim\n";
        javax.persistence.Query q = query(query);
        q.setParameter("idTitulo", Long.valueOf(idTitulo));
        q.setParameter("carteiraCobranca", carteira);
        q.setParameter("sim", (short) 1);
        q.setMaxResults(1);
        try {
            return (BoletoTitulo) q.getSingleResult();
        } catch (NoResultException ex) {
            return null;
        }
    }

}
