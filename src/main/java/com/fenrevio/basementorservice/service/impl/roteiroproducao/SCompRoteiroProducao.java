/*
 * Turns the cells of a price analysis into production routes, one per grade-color, then saves the
 * analysis and returns the route for the requested grade. The public entry point walks the cells
 * and keeps a local list of the routes it builds during the call. Each cell either starts a new
 * route for its grade-color or appends its material phases to the route already in the list for
 * that grade-color. Routes are never saved here directly; only the analysis is saved.
 */
package com.fenrevio.basementorservice.service.impl.roteiroproducao;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProd;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProdCelEnc;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProdCelMatEnc;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.FaseProdutiva;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.RoteiroProducao;
import com.fenrevio.basementor.model.vo.RoteiroProducaoGrCor;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.analiseprecovenda.ServiceAnalisePrVendaProdImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class SCompRoteiroProducao extends ServiceGenericImpl {

    /**
     * Saves the analysis once routes have been attached to its cells.
     */
    private final ServiceAnalisePrVendaProdImpl serviceAnalisePrVendaProd;

    /**
     * Cells that already carry a route are skipped and never enter the local list, so grouping by
     * grade-color only spans the cells handled in this call.
     */
    public RoteiroProducao criarRoteiroProducao(final AnalisePrVendaProd analisePrecoVenda, GradeCor grade, final Empresa empresa) {
        List<RoteiroProducao> listRoteiroProducao = new ArrayList<>();

        for (AnalisePrVendaProdCelEnc al : analisePrecoVenda.getAnalisePrVendaPCPEnc().getItensCelulaAnalPreco()) {
            if (isNull(al.getRoteiroProducao())) {
                // A cell with an intermediate product is routed under that product's grade-color;
                // otherwise it falls back to the grade passed in.
                final GradeCor gradecor = isNotNull(al.getProdutoIntermediario()) ? al.getProdutoIntermediario() : grade;
                // True means no listed route has this grade-color yet, so a new route is built;
                // otherwise the phases go onto the existing route.
                if (verificarExisteGradeCorRoteiroProducao(listRoteiroProducao, gradecor)) {
                    criarRoteiroProducao(listRoteiroProducao, al, gradecor, empresa);
                } else {
                    atualizarFaseProdutiva(listRoteiroProducao, al, gradecor);
                }
            }
        }

        // The returned instance, not the argument, is the one searched for the result.
        final AnalisePrVendaProd analisePrVendaProd = serviceAnalisePrVendaProd.saveOrUpdate(analisePrecoVenda);

        return setarRoteiroProducao(analisePrVendaProd, grade);
    }

    /**
     * Builds an active route owned by empresa, links it to one grade-color, adds one phase per
     * material of the cell, and attaches the route to both the cell and the list.
     */
    private void criarRoteiroProducao(List<RoteiroProducao> listRoteiroProducao, final AnalisePrVendaProdCelEnc al, GradeCor gradeCor, Empresa empresa) {
        RoteiroProducao roteiroProducao = new RoteiroProducao();
        roteiroProducao.setAtivo(EnumConstantsMentorSimNao.SIM.getValue());
        roteiroProducao.setDataCadastro(new Date());
        roteiroProducao.setEmpresa(empresa);
        roteiroProducao.setDividirTempoNrGrades(EnumConstantsMentorSimNao.NAO.getValue());

        RoteiroProducaoGrCor roteiroProducaoGrCor = new RoteiroProducaoGrCor();
        roteiroProducaoGrCor.setRoteiroProducao(roteiroProducao);
        roteiroProducaoGrCor.setGradeCor(isNotNull(al.getProdutoIntermediario()) ? al.getProdutoIntermediario() : gradeCor);
        // Each route created here has exactly one grade-color link, which is how the two lookup
        // methods below find it.
        roteiroProducao.setRoteiroProducaoGrCor(Collections.singletonList(roteiroProducaoGrCor));
        // The description is the product name behind the grade-color, so the grade-color, its
        // grade and its product must all be non-null.
        roteiroProducao.setDescricao(roteiroProducaoGrCor.getGradeCor().getProdutoGrade().getProduto().getNome());
        // Relies on a fresh route exposing an empty, mutable phase list, so numbering starts at 1.
        roteiroProducao.getFasesProdutivas().addAll(criarFaseProdutiva(al, roteiroProducao));
        // Linking the cell lets setarRoteiroProducao reach this route through the saved analysis.
        al.setRoteiroProducao(roteiroProducao);
        listRoteiroProducao.add(roteiroProducao);
    }

    /**
     * Creates one phase per material of the cell, all on the cell's productive cell, with quantity
     * per hour 0 and order numbers continuing from the route's current phase count. Example: a
     * route with 2 phases and a cell with 3 materials gets phases 3, 4 and 5. The phases are
     * returned, and the caller adds them.
     */
    private List<FaseProdutiva> criarFaseProdutiva(final AnalisePrVendaProdCelEnc al, RoteiroProducao roteiroProducao) {
        Integer numeroOrdem = roteiroProducao.getFasesProdutivas().size() + 1;

        List<FaseProdutiva> listFaseProdutiva = new ArrayList<>();
        for (AnalisePrVendaProdCelMatEnc mat : al.getItemMatCelulas()) {
            FaseProdutiva faseProdutiva = new FaseProdutiva();
            faseProdutiva.setRoteiroProducao(roteiroProducao);
            faseProdutiva.setCelulaProdutiva(al.getCelulaProdutiva());
            faseProdutiva.setDescricaoAuxiliar(mat.getGradeCor().getProdutoGrade().getProduto().getNome());
            faseProdutiva.setNumeroOrdem(numeroOrdem.shortValue());
            faseProdutiva.setQtdePorHora(0.0D);
            listFaseProdutiva.add(faseProdutiva);
            Integer numeroOrdemAnterior = numeroOrdem;
            numeroOrdem = numeroOrdem + 1;
        }

        return listFaseProdutiva;
    }

    /**
     * Returns true only when no grade-color link of any listed route equals gradecor; an empty
     * list gives true.
     */
    private boolean verificarExisteGradeCorRoteiroProducao(final List<RoteiroProducao> listRoteiroProducao, GradeCor gradecor) {
        return listRoteiroProducao.stream()
                .flatMap(roteiroProducao -> roteiroProducao.getRoteiroProducaoGrCor().stream())
                .noneMatch(roteiroProducaoGrCor -> isEquals(roteiroProducaoGrCor.getGradeCor(), gradecor));
    }

    /**
     * Appends the cell's phases to the first route linked to gradeCor and points the cell at that
     * route; nothing happens if no route matches.
     */
    private void atualizarFaseProdutiva(final List<RoteiroProducao> listRoteiroProducao, AnalisePrVendaProdCelEnc al, final GradeCor gradeCor) {
        listRoteiroProducao.stream()
                .flatMap(roteiroProducao -> roteiroProducao.getRoteiroProducaoGrCor().stream())
                .filter(roteiroProducaoGrCor -> isEquals(roteiroProducaoGrCor.getGradeCor(), gradeCor))
                .findFirst()
                .ifPresent(roteiroProducao -> {
                    roteiroProducao.getRoteiroProducao().getFasesProdutivas().addAll(criarFaseProdutiva(al, roteiroProducao.getRoteiroProducao()));
                    al.setRoteiroProducao(roteiroProducao.getRoteiroProducao());
                });
    }

    /**
     * Every cell of the saved analysis must carry a route here, since each route is dereferenced.
     * Returns the first route whose grade-color equals grade, or null.
     */
    private RoteiroProducao setarRoteiroProducao(final AnalisePrVendaProd analisePrVendaProd, GradeCor grade) {
        return analisePrVendaProd.getAnalisePrVendaPCPEnc().getItensCelulaAnalPreco()
                .stream()
                .flatMap(al -> al.getRoteiroProducao().getRoteiroProducaoGrCor().stream())
                .filter(r -> isEquals(r.getGradeCor(), grade))
                .map(RoteiroProducaoGrCor::getRoteiroProducao)
                .findFirst()
                .orElse(null);
    }
}
