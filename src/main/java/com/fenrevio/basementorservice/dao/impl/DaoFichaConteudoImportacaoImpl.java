/*
 * Spring repository that reads one product's coefficient and FCI code from the
 * FichaConteudoImportacao with the highest identifier. The first query takes the maximum
 * identifier over all such records. The second looks up the product's
 * ProdutoFichaConteudoImportacao row within that record.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.FichaConteudoImportacao;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.springframework.stereotype.Repository;

@Repository
public class DaoFichaConteudoImportacaoImpl extends DaoGenericEntityImpl<FichaConteudoImportacao, Long> {

    public Map findDadosProdutoFCI(Produto produto) {
        String hql = "select max(p.identificador) from FichaConteudoImportacao p ";
        Query q = query(hql);
        Long idFichaConteudoImportacao = (Long) q.uniqueResult();
        // When no record exists at all the method returns null without running the second query.
        if (idFichaConteudoImportacao == null) {
            return null;
        }
        hql = "select p.coeficienteImportacao as COEFICIENTE_IMPORTACAO, p.codigoFCI as CODIGO_FCI"
                + " from ProdutoFichaConteudoImportacao p "
                + " where "
                + " p.produto = :produto"
                + " and p.fichaConteudoImportacao.identificador = :idFicha";
        q = query(hql);
        q.setLong("idFicha", idFichaConteudoImportacao);
        q.setEntity("produto", produto);
        // Each row becomes a map keyed by the aliases COEFICIENTE_IMPORTACAO and CODIGO_FCI. The
        // result is null when the product has no row in that record.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return (Map) q.uniqueResult();
    }
}
