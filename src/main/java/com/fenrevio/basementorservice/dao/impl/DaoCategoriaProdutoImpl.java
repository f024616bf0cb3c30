/*
 * Reads product categories in two ways: a paged fetch of categories changed since a given time
 * that some product of one base price table uses, and a flat list of active categories turned into
 * tree DTOs that carry their parent's identifier. The first is HQL with caller-supplied paging;
 * the second is a criteria projection whose aliased columns are read back by name.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CategoriaProduto;
import com.fenrevio.basementor.model.vo.TabelaPrecoBase;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.touchvomodel.vo.categoriaproduto.web.DTOCategoriaProdutoArvore;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.Join;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoCategoriaProdutoImpl extends DaoGenericEntityImpl<CategoriaProduto, Long> {

    /**
     * Walks price-table item, product, product-category link and category, so distinct collapses a
     * category shared by several products. The left join on the parent keeps top-level categories
     * in the result, and the ordering gives paging a fixed sequence.
     */
    public List<CategoriaProduto> getAltCriaVincProdTabBase(Date lastSinc, TabelaPrecoBase tabBase, int firstRes, int maxRes) {
        Query query
                = query("select distinct cat "
                        + "from TabelaPrecoBaseProduto t "
                        + "inner join t.produto p "
                        + "inner join p.categoriasProduto cats "
                        + "inner join cats.categoriaProduto cat "
                        + "left join cat.categoriaPai pai "
                        + "where cat.dataAtualizacao>=:dataBase and t.tabelaPrecoBase = :tabBase "
                        + "order by pai.codigo, cat.identificador"
                );
        query.setEntity("tabBase", tabBase);
        query.setTimestamp("dataBase", lastSinc);
        // Paging window: firstRes 200 with maxRes 100 skips the first 200 rows and returns at most
        // the next 100.
        query.setFirstResult(firstRes);
        query.setMaxResults(maxRes);
        return query.list();
    }

    public List<DTOCategoriaProdutoArvore> getDadosCategoriaAtivas() {
        AuxCriteriaBuilder builder = queryBuilder();
        Join jPai = builder.joinLeft("categoriaPai");
        builder.select(AuxCriteriaBuilder.pair("identificador", "F_IDENTIFICADOR"),
                AuxCriteriaBuilder.pair("codigo", "F_CODIGO"),
                AuxCriteriaBuilder.pair("descricao", "F_DESCRICAO"),
                AuxCriteriaBuilder.pair(jPai, "identificador", "F_CATEGORIA_PAI"));
        builder.equal("ativo", Short.valueOf((short) 1));
        builder.orderAsc(jPai, "identificador");
        // Each map is keyed by the aliases given in select; a category with no parent yields a
        // null F_CATEGORIA_PAI, which stays a null parent identifier in the DTO.
        final List<Map> ret = builder.getResultMap();
        List<DTOCategoriaProdutoArvore> aux = new LinkedList<>();
        for (Map map : ret) {
            Long id = (Long) map.get("F_IDENTIFICADOR");
            Long idPai = (Long) map.get("F_CATEGORIA_PAI");
            String descricao = (String) map.get("F_DESCRICAO");
            String codigo = (String) map.get("F_CODIGO");
            DTOCategoriaProdutoArvore dto = new DTOCategoriaProdutoArvore();
            dto.setCategoriaPaiIdentificador(idPai);
            dto.setCodigo(codigo);
            dto.setDescricao(descricao);
            dto.setIdentificador(id);
            aux.add(dto);
        }
        return aux;
    }

}
