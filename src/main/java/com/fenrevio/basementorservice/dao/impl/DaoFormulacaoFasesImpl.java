/*
 * Finds FormulacaoFases rows in one of two ways: by product and revision, reached through their
 * production routing, or as a list for one routing. Both getByCodProdRevisao overloads build the
 * same alias chain from roteiroProducao through its colour grid, the grid colour and the product
 * grade to the product. The only difference between them is how the product is matched, either by
 * codigoAuxiliar or by identificador. Both also require ativo = 1 and the given revisao.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.statusobjeto.EnumConstStatusObjeto;
import com.fenrevio.basementor.model.vo.FormulacaoFases;
import com.fenrevio.basementor.model.vo.RoteiroProducao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoFormulacaoFasesImpl extends DaoGenericEntityImpl<FormulacaoFases, Long> {

    public FormulacaoFases getByCodProdRevisao(String codigoAuxiliarProd, String revisao) {
        Criteria c = criteria();
        // Each alias path starts from the alias created just before it, so these calls must keep
        // this order; createAlias joins inner by default, so a formulation whose routing lacks a
        // colour grid, grade or product is never found.
        c.createAlias("roteiroProducao", "r");
        c.createAlias("r.roteiroProducaoGrCor", "rgc");
        c.createAlias("rgc.gradeCor", "gc");
        c.createAlias("gc.produtoGrade", "pg");
        c.createAlias("pg.produto", "p");
        return toUnique(restrictions(c, eq("p.codigoAuxiliar", codigoAuxiliarProd), eq("ativo", (short) 1), eq("revisao", revisao)));
    }

    public FormulacaoFases getByCodProdRevisao(Long idProduto, String revisao) {
        Criteria c = criteria();
        c.createAlias("roteiroProducao", "r");
        c.createAlias("r.roteiroProducaoGrCor", "rgc");
        c.createAlias("rgc.gradeCor", "gc");
        c.createAlias("gc.produtoGrade", "pg");
        c.createAlias("pg.produto", "p");
        // Same chain as the overload above, but the product is matched by its identificador
        // instead of its auxiliary code.
        return toUnique(restrictions(c, eq("p.identificador", idProduto), eq("ativo", (short) 1), eq("revisao", revisao)));
    }

    public List<FormulacaoFases> findFormulacoesByRoteiro(RoteiroProducao roteiro) {
        Criteria c = criteria();
        c.add(eq("roteiroProducao", roteiro));
        // Here ativo is compared with EnumConstStatusObjeto.ATIVO.getValue(), while the lookups
        // above use the literal (short) 1; results are sorted by descricao through the inherited
        // order helper.
        c.add(eq("ativo", EnumConstStatusObjeto.ATIVO.getValue()));
        order(c, "descricao");
        return c.list();
    }

}
