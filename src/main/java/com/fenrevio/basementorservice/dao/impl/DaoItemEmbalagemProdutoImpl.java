/*
 * Queries ItemEmbalagemProduto through the AuxCriteriaBuilder returned by queryBuilder. One method
 * lists the items for a produto identifier, and the other fetches the single item for an embalagem
 * and a produto. Each method registers joins and equality conditions on the builder, then asks the
 * builder for the result.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Embalagem;
import com.fenrevio.basementor.model.vo.ItemEmbalagemProduto;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import java.util.List;

import javax.persistence.criteria.Join;

import org.springframework.stereotype.Repository;

@Repository
public class DaoItemEmbalagemProdutoImpl extends DaoGenericEntityImpl<ItemEmbalagemProduto, Long> {

	public List<ItemEmbalagemProduto> getEmbalagensProduto(Long idProduto) {
		AuxCriteriaBuilder<ItemEmbalagemProduto> builder = queryBuilder();
		Join jEmbProduto = builder.join("embalagemProduto");
		// Produto is reached through embalagemProduto so that the condition can compare the
		// produto's identificador with the raw id.
		Join jProduto = jEmbProduto.join("produto");
		builder.equal(jProduto, "identificador", idProduto);
		return builder.getResultEnt();
	}

    public ItemEmbalagemProduto getEmbalagemProduto(Embalagem emb, Produto produto) {
        AuxCriteriaBuilder<ItemEmbalagemProduto> builder = queryBuilder();
        Join jEmbProduto = builder.join("embalagemProduto");
        // Here produto is matched as an entity on the embalagemProduto join, while embalagem is an
        // attribute of the item itself.
        builder.equal(jEmbProduto, "produto", produto);
        builder.equal("embalagem", emb);
        return builder.getUniqueResult();
    }
	
}
