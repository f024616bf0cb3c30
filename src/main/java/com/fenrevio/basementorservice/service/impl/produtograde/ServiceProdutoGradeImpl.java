/*
 * Spring service for ProdutoGrade entities that links each GradeCor child to its parent grade
 * before saving and can create a default single grade for a product. avaliarCriarGradeProduto
 * reads the company's billing options from shared data. Only when those options exist, enable the
 * single-grade option and the product is active does it look up the product's grade. If none is
 * found, it builds one with a single color entry and passes it to saveOrUpdate.
 */
package com.fenrevio.basementorservice.service.impl.produtograde;

import com.fenrevio.basementor.model.vo.Cor;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.ProdutoGrade;
import com.fenrevio.basementorservice.dao.impl.DaoProdutoGradeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;

import org.springframework.stereotype.Service;

@Service
public class ServiceProdutoGradeImpl extends ServiceGenericEntityImpl<ProdutoGrade, Long, DaoProdutoGradeImpl> {

    public ServiceProdutoGradeImpl(DaoProdutoGradeImpl repository) {
        super(repository);
    }

    public void criarGradeUnicaProduto(Empresa empresa, Cor cor) {
        getGenericDao().criarGradeUnicaProduto(empresa, cor);
    }

    @Override
    public ProdutoGrade beforeSave(ProdutoGrade vo) {
        // Runs as the save hook and returns the same grade object after changing its children in
        // place.
        for (GradeCor gradesCore : vo.getGradesCores()) {
            // A bar code made only of whitespace becomes null, so blank entries are not kept as
            // empty strings, while null codes are left alone.
            if (!isNull(gradesCore.getCodigoBarras()) && gradesCore.getCodigoBarras().trim().isEmpty()) {
                gradesCore.setCodigoBarras(null);
            }
            // Sets each child's back-reference to this grade so every color entry points at its
            // parent when persisted.
            gradesCore.setProdutoGrade(vo);
        }
        return vo;
    }

    public void avaliarCriarGradeProduto(Produto prod) {
        OpcoesFaturamento opcoes = getSharedData().getOpcoesFaturamento(prod.getEmpresa());
        if (opcoes != null) {
            if (isAffimative(opcoes.getUsarGradeUnica())) {
                // Inactive products get no grade, even when the single-grade option is on.
                if (!isAffimative(prod.getAtivo())) {
                    return;
                }
                ProdutoGrade pg = getProdutoGrade(prod);
                // A grade is built only when the lookup returns none, so a second call for the
                // same product adds nothing.
                if (pg == null) {
                    pg = new ProdutoGrade();
                    pg.setDataCadastro(new Date());
                    pg.setEmpresa(prod.getEmpresa());
                    pg.setProduto(prod);
                    pg.setDataUltModificacao(new Date());
                    GradeCor g = new GradeCor();
                    // The single color comes from the billing options, and the entry gets
                    // gradePrincipal 0 and ativo 1.
                    g.setCor(opcoes.getCor());
                    g.setGradePrincipal((short) 0);
                    g.setAtivo((short) 1);
                    g.setProdutoGrade(pg);
                    pg.getGradesCores().add(g);
                    saveOrUpdate(pg);
                }
            }
        }
    }

    private ProdutoGrade getProdutoGrade(Produto prod) {
        return getDao().getProdutoGrade(prod);
    }
}
