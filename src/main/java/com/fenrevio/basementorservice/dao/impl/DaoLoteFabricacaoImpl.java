/*
 * Lookups for LoteFabricacao lots of a product. It can find the single lot flagged unico, a lot by
 * its code, every lot of a product, the lots whose code matches typed text, and the
 * TicketFiscalTerceiros linked to a lot. Most queries filter on the produto association by its
 * identificador, while two use HQL with the Produto or the lot entity bound directly.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TicketFiscalTerceiros;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class DaoLoteFabricacaoImpl extends DaoGenericEntityImpl<LoteFabricacao, Long> {

    public LoteFabricacao findLoteUnico(GradeCor gradeCor) {
        // This walks gradeCor through produtoGrade to produto, so a null link anywhere in that
        // chain throws NullPointerException before any query runs.
        return findLoteUnico(gradeCor.getProdutoGrade().getProduto().getIdentificador());
    }

    public LoteFabricacao findLoteUnico(Long idProduto) {
        Criteria criteria = criteria();
        criteria.createAlias("produto", "p");
        criteria.add(Restrictions.eq("p.identificador", idProduto));
        // unico is stored as a short, hence the cast; only lots whose unico equals 1 match.
        criteria.add(Restrictions.eq("unico", (short) 1));
        return toUnique(criteria);
    }

    public LoteFabricacao findLoteFabricacao(Produto produto, String loteFabricacao) {
        String query = "select distinct l "
                + "  from LoteFabricacao l "
                + " where l.loteFabricacao = :lote "
                + "and l.produto = :produto";
        Query q = query(query);
        q.setString("lote", loteFabricacao);
        q.setEntity("produto", produto);
        // Limiting the query to one row makes uniqueResult return the first match when the same
        // lot code appears more than once for the product, or null when there is none.
        q.setMaxResults(1);
        return (LoteFabricacao) q.uniqueResult();
    }

    public List<LoteFabricacao> findLoteFabricacao(Long idProduto) {
        Criteria c = criteria();
        c.createAlias("produto", "p");
        c.add(eq("p.identificador", idProduto));
        return c.list();
    }

    public List<TicketFiscalTerceiros> findTicketFiscalTerceirosVinculado(LoteFabricacao lote) {
        String query = "SELECT t FROM TicketFiscalTerceiros t where t.loteFabricacao = :lote";

        Query q = query(query);
        q.setEntity("lote", lote);

        return q.list();
    }

    public List<LoteFabricacao> getLotes(Long idProduto, String typed, boolean useIlike) {
        Criteria criteria = criteria();
        criteria.createAlias("produto", "p");
        criteria.add(eq("p.identificador", idProduto));
        // useIlike selects the case-insensitive ilike match; otherwise the inherited likeRight
        // helper is applied to the same typed text.
        if (useIlike) {
            criteria.add(ilike("loteFabricacao", typed));
        } else {
            criteria.add(likeRight("loteFabricacao", typed));
        }

        return toList(criteria);
    }

    public LoteFabricacao getLote(Long idProduto, String loteFabricacao) {
        Criteria criteria = criteria();
        // This filters on produto.identificador through the property path, without the "p" alias
        // that the other criteria here create.
        criteria.add(eq("produto.identificador", idProduto));
        criteria.add(eq("loteFabricacao", loteFabricacao));

        return toUnique(criteria);
    }

}
