/*
 * Stores a GradeCor through build, which returns the helper for chaining, and hands it back
 * through get. buscarGradePrincipalAtivoDoProduto does not use that stored value: it searches the
 * grades of a given Produto on its own.
 */
package com.fenrevio.basementorservice.helpers.impl.gradecor;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.ProdutoGrade;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import org.springframework.stereotype.Component;

@Component
public class HelperGradeCor implements AbstractHelper<GradeCor> {

    /**
     * Holds only what the last build call stored; get returns it unchanged and nothing here clears
     * it.
     */
    GradeCor gradeCor;

    @Override
    public GradeCor get() {
        return gradeCor;
    }

    @Override
    public HelperGradeCor build(GradeCor gradeCor) {
        this.gradeCor = gradeCor;
        return this;
    }

    /**
     * Walks each ProdutoGrade in list order and each GradeCor inside it, and returns the first one
     * whose gradePrincipal and ativo both equal the SIM value cast to short; with no such entry,
     * including an empty grade list, it returns null, so callers must check.
     */
    public GradeCor buscarGradePrincipalAtivoDoProduto(Produto produto) {
        for (ProdutoGrade pg : produto.getGradesProduto()) {
            for (GradeCor gr : pg.getGradesCores()) {
                if (
                        ToolMethods.isEquals(gr.getGradePrincipal(), (short) (EnumConstantsMentorSimNao.SIM.getValue()))
                                && ToolMethods.isEquals(gr.getAtivo(), (short) (EnumConstantsMentorSimNao.SIM.getValue()))
                ) {
                    return gr;
                }
            }
        }
        return null;
    }

}
