/*
 * Builds production routings (GradeFormulaProduto) from a sale price analysis.
 * criarRoteiroProducao walks the analysis cells that have no formulation yet and groups them by
 * the grade they produce. The first cell for a grade creates a new formulation filled with items
 * from its materials, and later cells for that grade add their items to the same formulation.
 * Cells are linked to their formulation before the analysis is saved through
 * ServiceAnalisePrVendaProdImpl, and the formulation for the requested grade is then read back
 * from the saved analysis. Revisions are chosen by querying ServiceGradeFormulaProdutoImpl, which
 * is obtained through getBean at call time.
 */
package com.fenrevio.basementorservice.service.impl.gradeformulaproduto;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProd;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProdCelEnc;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProdCelMatEnc;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeFormulaProduto;
import com.fenrevio.basementor.model.vo.ItemGradeFormulaProduto;
import com.fenrevio.basementor.model.vo.OpcoesPCP;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.analiseprecovenda.ServiceAnalisePrVendaProdImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class SCompGradeFormulaProduto extends ServiceGenericImpl {

    private final ServiceAnalisePrVendaProdImpl serviceAnalisePrVendaProd;

    /**
     * Example: cell A has intermediate product X and two materials, cell B has no intermediate,
     * and cell C has intermediate X and three materials. The result is a formulation for X with
     * items indexed 1 to 5 and one for the given grade holding B's materials, with A and C both
     * pointing at X's formulation. Returns the formulation whose grade equals the grade argument,
     * or null if none matches.
     */
    public GradeFormulaProduto criarRoteiroProducao(AnalisePrVendaProd analisePrecoVenda, GradeCor grade, OpcoesPCP opcoesPCP, Empresa empresa){
        List<GradeFormulaProduto> listGradeFormulaProduto = new ArrayList<>();

        for (AnalisePrVendaProdCelEnc al: analisePrecoVenda.getAnalisePrVendaPCPEnc().getItensCelulaAnalPreco()) {

            // Cells that already carry a formulation are skipped, so they get neither new items
            // nor a new revision.
            if (isNull(al.getFormulacaoProduto())){
                // A cell that produces an intermediate product is grouped under that product;
                // otherwise it counts toward the finished grade passed in.
                GradeCor gradecor = isNotNull(al.getProdutoIntermediario()) ? al.getProdutoIntermediario() : grade;

                // The check is true when no formulation in the list has this grade yet, and that
                // is the case where a new one is created.
                if (verificarExisteGradeCorGradeFormulaProduto(listGradeFormulaProduto, gradecor)) {
                    criarGradeFormulaProduto(listGradeFormulaProduto, al, gradecor, opcoesPCP, empresa);
                } else {
                    atualizarGradeFormulaProduto(listGradeFormulaProduto, al, gradecor, opcoesPCP);
                }
            }
        }

        // Saving happens only after every cell has been linked, and the result is searched in the
        // instance returned by saveOrUpdate, not in the argument.
        AnalisePrVendaProd analisePrVendaProd = serviceAnalisePrVendaProd.saveOrUpdate(analisePrecoVenda);
        return setarGradeFormulaProduto(analisePrVendaProd, grade);
    }

    private void criarGradeFormulaProduto(List<GradeFormulaProduto> listGradeFormulaProduto, AnalisePrVendaProdCelEnc al, GradeCor gradeCor, OpcoesPCP opcoesPCP, Empresa empresa) {
        // The best existing formulation of the grade is used only to set the principal flag and
        // the revision base.
        GradeFormulaProduto grade = getBean(ServiceGradeFormulaProdutoImpl.class).findMelhorGradeFormulaProduto(gradeCor);

        GradeFormulaProduto gradeFormulaProduto = new GradeFormulaProduto();
        gradeFormulaProduto.setAtivo(EnumConstantsMentorSimNao.SIM.getValue());
        gradeFormulaProduto.setDataCadastro(new Date());
        gradeFormulaProduto.setDataVigInicial(new Date());
        gradeFormulaProduto.setEmpresa(empresa);
        // The new formulation is principal only when the grade had no existing formulation, so a
        // grade's first routing becomes the main one and later ones do not.
        gradeFormulaProduto.setFormulacaoPrincipal(grade != null ? EnumConstantsMentorSimNao.NAO.getValue(): EnumConstantsMentorSimNao.SIM.getValue());
        gradeFormulaProduto.setRevisao(getProximaRevisao(grade, gradeCor));
        gradeFormulaProduto.setGradeCor(gradeCor);
        gradeFormulaProduto.setDescricao(gradeFormulaProduto.getGradeCor().getProdutoGrade().getProduto().getNome());
        gradeFormulaProduto.setQuantidadeReferenciaProd(1.0);
        // Items are added after the grade is set, and their indices continue after any items
        // already on the formulation.
        gradeFormulaProduto.getItemGradeFormulaProduto().addAll(criarItemGradeFormulaProduto(al, gradeFormulaProduto, opcoesPCP));

        al.setFormulacaoProduto(gradeFormulaProduto);
        listGradeFormulaProduto.add(gradeFormulaProduto);
    }

    /**
     * A numeric revision goes to the next number that no active formulation of the grade uses: an
     * existing "1" gives "2", or "3" when "2" is taken. Any other revision gets "1" appended, so
     * "B" gives "B1", and no existing formulation, or one without a revision, gives "1".
     */
    private String getProximaRevisao(GradeFormulaProduto grade, GradeCor gradeCor) {
        String revisao = grade != null && grade.getRevisao() != null ? grade.getRevisao().trim() : "";
        // At most nine digits count as numeric, which keeps Integer.parseInt and the following
        // increment within int range; longer digit strings take the append path.
        if (!revisao.matches("\\d{1,9}")) {
            return revisao + "1";
        }
        int proxima = Integer.parseInt(revisao) + 1;
        // Each candidate number is checked against the stored formulations of this grade and
        // skipped while it is taken.
        while (getBean(ServiceGradeFormulaProdutoImpl.class).getByIdGradeCorRevisao(gradeCor.getIdentificador(), String.valueOf(proxima)) != null) {
            proxima++;
        }
        return String.valueOf(proxima);
    }

    private List<ItemGradeFormulaProduto> criarItemGradeFormulaProduto(AnalisePrVendaProdCelEnc al, GradeFormulaProduto gradeFormulaProduto, OpcoesPCP opcoesPCP) {
        // Numbering starts after the items already present, so when a second cell adds to a
        // formulation that has two items, its first index is 3.
        Integer indice = gradeFormulaProduto.getItemGradeFormulaProduto().size() + 1;
        List<ItemGradeFormulaProduto> listItemGradeFormulaProduto = new ArrayList<>();
        for(AnalisePrVendaProdCelMatEnc mat: al.getItemMatCelulas()) {
            ItemGradeFormulaProduto itemGradeFormulaProduto = new ItemGradeFormulaProduto();
            itemGradeFormulaProduto.setGradeFormulaProduto(gradeFormulaProduto);
            itemGradeFormulaProduto.setGradeCor(mat.getGradeCor());
            itemGradeFormulaProduto.setQuantidade(mat.getQuantidade());
            itemGradeFormulaProduto.setNaturezaRequisicao(opcoesPCP.getNaturezaRequisicao());
            itemGradeFormulaProduto.setNaoRequisitarAutomatico(EnumConstantsMentorSimNao.NAO.getValue());
            itemGradeFormulaProduto.setQtdReferencia(mat.getQuantidadeRef());
            itemGradeFormulaProduto.setPercAdicional(0D);
            itemGradeFormulaProduto.setIndice(indice.shortValue());
            itemGradeFormulaProduto.setComprimento(mat.getComprimento());
            itemGradeFormulaProduto.setAltura(mat.getAltura());
            itemGradeFormulaProduto.setLargura(mat.getLargura());
            itemGradeFormulaProduto.setVolume(mat.getVolume());
            itemGradeFormulaProduto.setNaoUtilizarPesagem(EnumConstantsMentorSimNao.NAO.getValue());

            listItemGradeFormulaProduto.add(itemGradeFormulaProduto);
            indice ++;
        }
        return listItemGradeFormulaProduto;
    }

    private boolean verificarExisteGradeCorGradeFormulaProduto(List<GradeFormulaProduto> listGradeFormulaProduto, GradeCor gradecor) {
        return listGradeFormulaProduto.stream()
                .noneMatch(gradeFormulaProduto -> isEquals(gradeFormulaProduto.getGradeCor(), gradecor));
    }

    private void atualizarGradeFormulaProduto(List<GradeFormulaProduto> listGradeFormulaProduto, AnalisePrVendaProdCelEnc al, GradeCor gradeCor, OpcoesPCP opcoesPCP) {
        listGradeFormulaProduto.stream()
                .filter(gradeFormulaProduto -> isEquals(gradeFormulaProduto.getGradeCor(), gradeCor))
                .findFirst()
                .ifPresent(gradeFormulaProduto ->  {
                    gradeFormulaProduto.getItemGradeFormulaProduto().addAll(criarItemGradeFormulaProduto(al, gradeFormulaProduto, opcoesPCP));
                    al.setFormulacaoProduto(gradeFormulaProduto);
                });
    }

    private GradeFormulaProduto setarGradeFormulaProduto(AnalisePrVendaProd analisePrVendaProd, GradeCor grade) {
        // Takes the first cell whose formulation has the requested grade, so cells for
        // intermediate products are passed over.
        return analisePrVendaProd.getAnalisePrVendaPCPEnc().getItensCelulaAnalPreco().stream()
                .filter(al-> isEquals(al.getFormulacaoProduto().getGradeCor(), grade))
                .map(AnalisePrVendaProdCelEnc::getFormulacaoProduto)
                .findFirst().orElse(null);
    }


}
