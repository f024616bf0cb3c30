/*
 * GradeFormulaProduto data access keyed by Long, mostly returning VOEngenhariaProdutos rows
 * instead of entities. Four queries share one filter shape over Grupo, SubGrupo and Produto id
 * ranges, while the others fetch items for one GradeFormulaProduto id, the first active id for a
 * GradeCor, and one entity per TipoProducaoSped and GradeCor.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.impl.VOEngenhariaProdutos;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeFormulaProduto;
import com.fenrevio.basementor.model.vo.TipoProducaoSped;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;

public interface DaoGradeFormulaProduto extends DAOGenericEntity<GradeFormulaProduto, Long> {

    /**
     * Each range, Grupo, SubGrupo and Produto, is given by an initial id, a final id and an
     * EnumConstantsMentorSimNao flag; the same nine-parameter shape repeats in the next two range
     * queries and in getFormulacoesEngProdPrincProd.
     */
    public List<VOEngenhariaProdutos> getFormulacoesByGrupoProdutosEngProd(Long idGrupoProdInicial, Long idGrupoProdFinal, EnumConstantsMentorSimNao bGrupoProduto,
            Long idSubGrupoInicial, Long idSubGrupoFinal, EnumConstantsMentorSimNao bSubGrupo, Long idProdutoInicial, Long idProdutoFinal, EnumConstantsMentorSimNao bProduto);

    public List<VOEngenhariaProdutos> getFormulacoesEngProd(Long idGrupoProdInicial, Long idGrupoProdFinal, EnumConstantsMentorSimNao bGrupoProduto,
            Long idSubGrupoInicial, Long idSubGrupoFinal, EnumConstantsMentorSimNao bSubGrupo, Long idProdutoInicial, Long idProdutoFinal, EnumConstantsMentorSimNao bProduto);

    public List<VOEngenhariaProdutos> getFormulacoesByProdutoEngProd(Long idGrupoProdInicial, Long idGrupoProdFinal, EnumConstantsMentorSimNao bGrupoProduto,
            Long idSubGrupoInicial, Long idSubGrupoFinal, EnumConstantsMentorSimNao bSubGrupo, Long idProdutoInicial, Long idProdutoFinal, EnumConstantsMentorSimNao bProduto);

    /**
     * Takes a single GradeFormulaProduto id and returns its rows in the same VOEngenhariaProdutos
     * shape as the range queries.
     */
    public List<VOEngenhariaProdutos> getItensFormulacaoEngProd(Long idGradeFormulaProduto);

    /**
     * Returns a Long id rather than an entity, filtered by the given EnumConstantsMentorSimNao
     * ativo value.
     */
    public Long getPrimeiroIdGradeFormulaProdutoAtivaEngProd(Long idGradeCor, EnumConstantsMentorSimNao ativo);

    public List<VOEngenhariaProdutos> getFormulacoesEngProdPrincProd(Long idGrupoProdInicial, Long idGrupoProdFinal, EnumConstantsMentorSimNao bGrupoProduto,
            Long idSubGrupoInicial, Long idSubGrupoFinal, EnumConstantsMentorSimNao bSubGrupo, Long idProdutoInicial, Long idProdutoFinal, EnumConstantsMentorSimNao bProduto);

    /**
     * Single-result lookup combining a TipoProducaoSped with a GradeCor.
     */
    public GradeFormulaProduto get(TipoProducaoSped tipoProducaoSped, GradeCor gradeCor);
}
