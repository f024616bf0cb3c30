/*
 * Repository for product grades. It calls a database procedure that creates a single grade from a
 * company and a color, and it looks up the grade of a given product.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Cor;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.ProdutoGrade;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoProdutoGradeImpl extends DaoGenericEntityImpl<ProdutoGrade, Long> {

    public void criarGradeUnicaProduto(Empresa empresa, Cor cor) {
        // A native SQL call runs the stored procedure with named parameters. executeUpdate sends
        // it as a statement instead of reading entities back.
        Query q = sqlQuery("execute procedure CRIA_GRADE_UNICA_COM_PARAMS(:id_empresa, :id_cor)");
        // Both identifiers are narrowed with intValue, so an id beyond the int range would be
        // passed as a different, wrapped number.
        q.setInteger("id_empresa", empresa.getIdentificador().intValue());
        q.setInteger("id_cor", cor.getIdentificador().intValue());
        q.executeUpdate();

    }

    /**
     * Builds an equality restriction on produto and reads the match through toUnique as a single
     * grade.
     */
    public ProdutoGrade getProdutoGrade(Produto prod) {
        return toUnique(restrictions(eq("produto", prod)));
    }

}
