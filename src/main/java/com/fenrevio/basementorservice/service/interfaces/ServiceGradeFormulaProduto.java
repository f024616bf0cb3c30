/*
 * Declares the Spring service contract for GradeFormulaProduto entities with Long ids, inheriting
 * the generic entity operations from ServiceGenericEntity. On top of those it adds formulation
 * lookups that return VOEngenhariaProdutos rows, plus two single-result lookups.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.impl.VOEngenhariaProdutos;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeFormulaProduto;
import com.fenrevio.basementor.model.vo.TipoProducaoSped;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceGradeFormulaProduto extends ServiceGenericEntity<GradeFormulaProduto, Long> {

    /**
     * This and the next three list lookups share one nine-argument filter. Group, product and
     * engineering each take a start id and an end id, paired with an EnumConstantsMentorSimNao
     * value.
     */
    List<VOEngenhariaProdutos> getFormulacoesByGrupoProdutosEngProd(Long idInicialGrupo, Long idFinalGrupo, EnumConstantsMentorSimNao situacaoGrupo, Long idInicialProduto, Long idFinalProduto, EnumConstantsMentorSimNao situacaoProduto, Long idInicialEngenharia, Long idFinalEngenharia, EnumConstantsMentorSimNao situacaoEngenharia);

    List<VOEngenhariaProdutos> getFormulacoesEngProd(Long idInicialGrupo, Long idFinalGrupo, EnumConstantsMentorSimNao situacaoGrupo, Long idInicialProduto, Long idFinalProduto, EnumConstantsMentorSimNao situacaoProduto, Long idInicialEngenharia, Long idFinalEngenharia, EnumConstantsMentorSimNao situacaoEngenharia);

    List<VOEngenhariaProdutos> getFormulacoesByProdutoEngProd(Long idInicialGrupo, Long idFinalGrupo, EnumConstantsMentorSimNao situacaoGrupo, Long idInicialProduto, Long idFinalProduto, EnumConstantsMentorSimNao situacaoProduto, Long idInicialEngenharia, Long idFinalEngenharia, EnumConstantsMentorSimNao situacaoEngenharia);

    /**
     * Drops the range filter and takes only a formulation id, returning its items in the same
     * VOEngenhariaProdutos row type.
     */
    List<VOEngenhariaProdutos> getItensFormulacaoEngProd(final Long idFormulacao);

    /**
     * Returns a Long id rather than the entity, chosen from a product id and a yes/no enum value.
     */
    Long getPrimeiroIdGradeFormulaProdutoAtiva(Long idProduto, EnumConstantsMentorSimNao ativo);

    List<VOEngenhariaProdutos> getFormulacoesEngProdPrincProd(Long idInicialGrupo, Long idFinalGrupo, EnumConstantsMentorSimNao situacaoGrupo, Long idInicialProduto, Long idFinalProduto, EnumConstantsMentorSimNao situacaoProduto, Long idInicialEngenharia, Long idFinalEngenharia, EnumConstantsMentorSimNao situacaoEngenharia);

    /**
     * Resolves one GradeFormulaProduto from a TipoProducaoSped and a GradeCor taken together.
     */
    GradeFormulaProduto get(TipoProducaoSped tipoProducaoSped, GradeCor gradeCor);
}
