/*
 * Exercises ServiceGradeFormulaProdutoImpl on one product grade with two formulations saved
 * through the service. One is an alternative at revision A; the other is a principal at revision B
 * whose items have measures and which is tied to a SPED production type. After the saves, the test
 * checks the computed item volumes, the lookups for the best and the principal formulation, the
 * refusal of a second principal or a repeated revision, and how inativarFormulacoesDifRevisao
 * changes what those lookups return.
 */
package com.fenrevio.basementorservice.service.impl.gradeformulaproduto;

import static com.fenrevio.basementorservice.FixturesSuprimentos.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeFormProdTpSpedProd;
import com.fenrevio.basementor.model.vo.GradeFormulaProduto;
import com.fenrevio.basementor.model.vo.ItemGradeFormulaProduto;
import com.fenrevio.basementor.model.vo.TipoProducaoSped;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Product engineering: formulations of a grade, the best (principal) one, one principal and
 * unique revisions per grade, item volumes, and formulations of another revision made inactive.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceGradeFormulaProdutoImplTest {

    @Autowired
    ServiceGradeFormulaProdutoImpl service;

    /**
     * Builds an unsaved, active formulation of the grade at the given revision, with the principal
     * flag set to 1 or 0.
     */
    private GradeFormulaProduto formulacao(GradeCor grade, String revisao, boolean principal) {
        GradeFormulaProduto f = new GradeFormulaProduto();
        f.setGradeCor(grade);
        f.setRevisao(revisao);
        f.setAtivo((short) 1);
        f.setFormulacaoPrincipal((short) (principal ? 1 : 0));
        return f;
    }

    /**
     * Adds a raw-material item to the formulation's own list and returns it, so its measures can
     * still be set before the formulation is saved.
     */
    private ItemGradeFormulaProduto item(GradeFormulaProduto f, GradeCor materia, double qtd) {
        ItemGradeFormulaProduto i = new ItemGradeFormulaProduto();
        i.setGradeCor(materia);
        i.setQuantidade(qtd);
        f.getItemGradeFormulaProduto().add(i);
        return i;
    }

    @Test
    void thePrincipalFormulationIsTheBestAndStaysUniquePerGrade() {
        Empresa empresa = FixturesSuprimentos.empresa();
        GradeCor mesa = FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Mesa"));
        GradeCor tampo = FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Tampo"));
        GradeCor pe = FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Pé"));
        // A SPED production type with code 0, saved through the static save so that the principal
        // formulation can refer to it.
        TipoProducaoSped tipo = new TipoProducaoSped();
        tipo.setCodigo((short) 0);
        save(tipo);

        GradeFormulaProduto alternativa = formulacao(mesa, "A", false);
        item(alternativa, tampo, 1.0);
        alternativa = service.saveOrUpdate(alternativa);
        GradeFormulaProduto principal = formulacao(mesa, "B", true);
        ItemGradeFormulaProduto itTampo = item(principal, tampo, 1.0);
        itTampo.setAltura(2.0);
        itTampo.setComprimento(3.0);
        itTampo.setLargura(4.0);
        ItemGradeFormulaProduto itPe = item(principal, pe, 4.0);
        itPe.setAltura(0.7);
        GradeFormProdTpSpedProd tp = new GradeFormProdTpSpedProd();
        tp.setTipoProducaoSped(tipo);
        principal.getGradeFormProdTpSpedProd().add(tp);
        principal = service.saveOrUpdate(principal);

        // The volume is filled in on save as height × length × width, 2.0 × 3.0 × 4.0 = 24.0. The
        // leg item has only a height, so its volume stays null.
        assertEquals(24.0, itTampo.getVolume());
        assertNull(itPe.getVolume());
        // While B is active and principal, all three lookups return it, including the one by grade
        // identifier and revision.
        assertEquals(principal.getIdentificador(), service.findMelhorGradeFormulaProduto(mesa).getIdentificador());
        assertEquals(principal.getIdentificador(), service.findMelhorGradeFormulaProdutoPrincipal(mesa).getIdentificador());
        assertEquals(principal.getIdentificador(), service.getByIdGradeCorRevisao(mesa.getIdentificador(), "B").getIdentificador());

        // Another formulation flagged principal for the same grade is refused with 001, and a
        // non-principal one reusing revision A is refused with 005.
        ExceptionRuntimeBase outraPrincipal = assertThrows(ExceptionRuntimeBase.class,
                () -> service.saveOrUpdate(formulacao(mesa, "C", true)));
        assertEquals("E.ERP.0425.001", outraPrincipal.getErrorCode());
        ExceptionRuntimeBase mesmaRevisao = assertThrows(ExceptionRuntimeBase.class,
                () -> service.saveOrUpdate(formulacao(mesa, "A", false)));
        assertEquals("E.ERP.0425.005", mesmaRevisao.getErrorCode());

        // the principal formulation of the SPED production type is kept for its own revision and
        // made inactive for another one
        service.inativarFormulacoesDifRevisao(mesa, "B", tipo);
        // The revision given matches B's, so B stays active at 1.
        assertEquals(Short.valueOf((short) 1), service.get(principal.getIdentificador()).getAtivo());
        // With revision D, B's revision differs, so B is set inactive at 0.
        service.inativarFormulacoesDifRevisao(mesa, "D", tipo);
        GradeFormulaProduto inativada = service.get(principal.getIdentificador());
        assertEquals(Short.valueOf((short) 0), inativada.getAtivo());
        // Once B is inactive, the best formulation falls back to A, and no principal remains, so
        // the principal lookup returns null.
        assertEquals(alternativa.getIdentificador(), service.findMelhorGradeFormulaProduto(mesa).getIdentificador());
        assertNull(service.findMelhorGradeFormulaProdutoPrincipal(mesa));
    }
}
