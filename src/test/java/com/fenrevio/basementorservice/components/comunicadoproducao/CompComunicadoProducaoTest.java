/*
 * Drives CompComunicadoProducao against the Spring context and its database to build production
 * reports for a production-line sub-OS. Each test saves the PCP options, production types and cost
 * centres it needs through FixturesSuprimentos.save. It wires a phase to a productive cell that
 * has a cost centre. It then calls gerarComunicadoProducaoLinhaProducao either with a single
 * quantity or with a TempOSLinhaResultado holding TempOSLinhaProducao lines. The result object
 * carries the generated report between calls, so a second call on the same result updates that
 * report instead of making a new one, as the first and last tests check.
 */
package com.fenrevio.basementorservice.components.comunicadoproducao;

import static com.fenrevio.basementorservice.FixturesSuprimentos.save;
import static com.fenrevio.basementorservice.FixturesSuprimentos.tx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.CelulaProdutiva;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.ComunicadoProducao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.FaseProdutiva;
import com.fenrevio.basementor.model.vo.FichaTecItemComProducao;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemComunicadoProducao;
import com.fenrevio.basementor.model.vo.ItemComunicadoProducao;
import com.fenrevio.basementor.model.vo.OpcoesPCP;
import com.fenrevio.basementor.model.vo.OrdemServicoProdLinhaProd;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.StatusLoteFabricacao;
import com.fenrevio.basementor.model.vo.SubdivisaoOSProdLinhaProd;
import com.fenrevio.basementor.model.vo.TipoProducao;
import com.fenrevio.basementor.model.vo.TipoProducaoSped;
import com.fenrevio.basementor.model.vo.ValorFichaTecItemComProducao;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorservice.components.comunicadoproducao.model.TempOSLinhaProducao;
import com.fenrevio.basementorservice.components.comunicadoproducao.model.TempOSLinhaResultado;
import com.fenrevio.basementorservice.service.impl.comunicadoproducao.ServiceComunicadoProducaoImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Production reports: the production report of a line sub-OS gets one item per production type
 * and grade, with the cost centre of the sub-OS (or of the cell), the unit and weights of the
 * product, and no automatic requisition when the PCP options say so.
 */
@SpringJUnitConfig(SpringConfig.class)
class CompComunicadoProducaoTest {

    @Autowired
    CompComunicadoProducao comp;

    /**
     * Used only to persist a generated report so that it can be read back from a new session.
     */
    @Autowired
    ServiceComunicadoProducaoImpl service;

    /**
     * First builds a report from a bare quantity of 10 for one grade. Then it feeds two lines back
     * through the same result to see one item replaced and one added.
     */
    @Test
    void productionOfASubOsBecomesOneReportItemPerTypeAndGrade() throws Exception {
        Empresa empresa = FixturesSuprimentos.empresa();
        OpcoesPCP op = new OpcoesPCP();
        op.setEmpresa(empresa);
        // With this option set to "1", the generated items are expected to carry no requisitions,
        // which is checked further down.
        op.setNaoGerarReqAutEvt("1");
        CentroCusto ccCelula = new CentroCusto();
        TipoProducao producao = new TipoProducao();
        producao.setTipo((short) 0);
        TipoProducao refugo = new TipoProducao();
        refugo.setTipo((short) 1);
        CentroEstoque acabados = new CentroEstoque();
        acabados.setDescricao("Acabados");
        acabados.setEmpresa(empresa);
        // Saved before the call, so the options, both production types, the cell's cost centre and
        // the stock centre exist in the database during it.
        save(op, ccCelula, producao, refugo, acabados);
        GradeCor grade = FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Armário"));
        Produto produto = grade.getProdutoGrade().getProduto();
        // The unit and packaging weights feed the item's gross and net weights checked below.
        produto.setPesoUnitario(2.0);
        produto.setPesoEmbalagem(0.5);
        CelulaProdutiva celula = new CelulaProdutiva();
        celula.setCentroCusto(ccCelula);
        FaseProdutiva fase = new FaseProdutiva();
        fase.setCelulaProdutiva(celula);
        OrdemServicoProdLinhaProd os = new OrdemServicoProdLinhaProd();
        os.setEmpresa(empresa);
        SubdivisaoOSProdLinhaProd sub = new SubdivisaoOSProdLinhaProd();
        sub.setOrdemServicoProdLinhaProd(os);
        sub.setGradeCor(grade);
        // Kept to compare against the movement date of the grade line and the report's final date.
        Date data = new Date();

        // Reports quantity 10.0 of this grade, produced in this phase as the production type, into
        // the finished-goods centre. The returned result holds the new report and the production
        // lines reused further down.
        TempOSLinhaResultado temp = comp.gerarComunicadoProducaoLinhaProducao(sub, grade, 10.0, fase, producao, null, acabados, null, data, false, empresa);
        ComunicadoProducao com = temp.getComProducaoGerado();
        assertEquals(1, com.getItemComunicadoProducao().size());
        ItemComunicadoProducao item = com.getItemComunicadoProducao().get(0);
        assertSame(produto, item.getProduto());
        // The sub-OS has no cost centre of its own, so the item takes the cell's, reached through
        // the phase.
        assertSame(ccCelula, item.getCentroCusto());
        assertSame(acabados, item.getCentroEstoque());
        assertSame(producao, item.getTipoProducao());
        assertEquals(10.0, item.getQuantidadeTotal());
        // Gross weight matches quantity × (unit + packaging weight): 10 × (2.0 + 0.5) = 25.0. The
        // net weight below is 10 × 2.0 = 20.0.
        assertEquals(25.0, item.getPesoBruto());
        assertEquals(20.0, item.getPesoLiquido());
        assertEquals("UN", item.getUnidadeMedida().getSigla());
        GradeItemComunicadoProducao gi = item.getGradeItemComunicadoProducao().get(0);
        // The grade line takes the date and the company passed to the call.
        assertEquals(data, gi.getDataMovimentacao());
        assertSame(empresa, gi.getEmpresa());
        assertTrue(item.getRequisicoes().isEmpty());
        assertEquals(data, com.getDataFinal());

        // the same report takes the scrap as a second item and the repeated production into its
        // own item
        TempOSLinhaProducao maisProducao = new TempOSLinhaProducao();
        maisProducao.setGradeCor(grade);
        maisProducao.setTipoProducao(producao);
        maisProducao.setQuantidadeReal(4.0);
        maisProducao.setQuantidadeReferencia(4.0);
        maisProducao.setCentroEstoque(acabados);
        TempOSLinhaProducao sucata = new TempOSLinhaProducao();
        sucata.setGradeCor(grade);
        sucata.setTipoProducao(refugo);
        sucata.setQuantidadeReal(1.0);
        sucata.setQuantidadeReferencia(1.0);
        sucata.setCentroEstoque(acabados);
        // Replaces the result's lines with a production line of 4 and a scrap line of 1 for the
        // same grade and centre. The overload below builds from these lines, not from a single
        // quantity.
        temp.getProducao().clear();
        temp.getProducao().add(maisProducao);
        temp.getProducao().add(sucata);
        // Passing the same result back makes the component update the report it already holds, as
        // the next assertion shows.
        comp.gerarComunicadoProducaoLinhaProducao(temp, fase, data, false, empresa);
        assertSame(com, temp.getComProducaoGerado());
        assertEquals(2, com.getItemComunicadoProducao().size());
        // The first item is still the same object and now holds 4.0, not 10.0 or 14.0: the new
        // production quantity replaces the earlier one.
        assertEquals(4.0, item.getQuantidadeTotal());
        // The scrap line has a different production type, so it becomes the second item.
        assertSame(refugo, com.getItemComunicadoProducao().get(1).getTipoProducao());
    }

    /**
     * Checks that the technical sheets attached to a line survive saving the report and reading it
     * back in a new session.
     */
    @Test
    void technicalSheetOfALineItemIsSavedWithTheReport() throws Exception {
        Empresa empresa = FixturesSuprimentos.empresa();
        FixturesSuprimentos.semWms(empresa);
        OpcoesPCP op = new OpcoesPCP();
        op.setEmpresa(empresa);
        op.setNaoGerarReqAutEvt("1");
        TipoProducaoSped sped = new TipoProducaoSped();
        sped.setCodigo((short) 0);
        TipoProducao producao = new TipoProducao();
        producao.setTipo((short) 0);
        CentroCusto cc = new CentroCusto();
        // The SPED production type, the production type and the cost centre are stored before the
        // call; the OS below points to the SPED type.
        save(op, sped, producao, cc);
        GradeCor grade = FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Mesa"));
        CelulaProdutiva celula = new CelulaProdutiva();
        celula.setCentroCusto(cc);
        FaseProdutiva fase = new FaseProdutiva();
        fase.setCelulaProdutiva(celula);
        OrdemServicoProdLinhaProd os = new OrdemServicoProdLinhaProd();
        os.setTipoProducaoSped(sped);
        SubdivisaoOSProdLinhaProd sub = new SubdivisaoOSProdLinhaProd();
        sub.setOrdemServicoProdLinhaProd(os);
        TempOSLinhaProducao linha = new TempOSLinhaProducao();
        linha.setGradeCor(grade);
        linha.setTipoProducao(producao);
        linha.setQuantidadeReal(5.0);
        linha.setQuantidadeReferencia(5.0);
        linha.setCentroEstoque(FixturesSuprimentos.centroEstoque(empresa, "Acabados"));
        FichaTecItemComProducao ficha = new FichaTecItemComProducao();
        ficha.getValoresFichaTec().add(new ValorFichaTecItemComProducao());
        ficha.getValoresFichaTec().add(new ValorFichaTecItemComProducao());
        // One sheet with two values; the read-back below expects exactly that count.
        linha.setEspecificacoes(List.of(ficha));
        TempOSLinhaResultado temp = new TempOSLinhaResultado();
        temp.setSubOS(sub);
        // Here the result is built by hand with no report set, so the call has to create one.
        temp.getProducao().add(linha);

        // the sheet and its two values are stored with the report and come back with its item
        comp.gerarComunicadoProducaoLinhaProducao(temp, fase, new Date(), false, empresa);
        // saveOrUpdate returns the stored report, whose identifier is used to read it back.
        Long id = service.saveOrUpdate(temp.getComProducaoGerado()).getIdentificador();
        // The lookup and the walk over items, sheets and values run inside tx, so the whole graph
        // is read while the session is open. The list holds one entry per sheet, giving its value
        // count.
        assertEquals(List.of(2), tx(() -> FixturesGestao.session().get(ComunicadoProducao.class, id).getItemComunicadoProducao().get(0)
                .getFichasTecnicas().stream().map(f -> f.getValoresFichaTec().size()).toList()));
    }

    /**
     * Builds a result for a fresh sub-OS on an unsaved OS, holding the given lines and no report.
     */
    private static TempOSLinhaResultado resultado(TempOSLinhaProducao... linhas) {
        SubdivisaoOSProdLinhaProd sub = new SubdivisaoOSProdLinhaProd();
        sub.setOrdemServicoProdLinhaProd(new OrdemServicoProdLinhaProd());
        TempOSLinhaResultado temp = new TempOSLinhaResultado();
        temp.setSubOS(sub);
        temp.getProducao().addAll(List.of(linhas));
        return temp;
    }

    /**
     * Builds a line of quantity 2.0 for the grade and centre with no production type set; callers
     * may add one afterwards.
     */
    private static TempOSLinhaProducao linha(GradeCor grade, CentroEstoque centro) {
        TempOSLinhaProducao linha = new TempOSLinhaProducao();
        linha.setGradeCor(grade);
        linha.setQuantidadeReal(2.0);
        linha.setQuantidadeReferencia(2.0);
        linha.setCentroEstoque(centro);
        return linha;
    }

    /**
     * Builds a phase whose cell has a saved cost centre. Alongside it, this saves PCP options for
     * the company with the no-requisition flag, and an active production type with tipo 0.
     */
    private static FaseProdutiva fase(Empresa empresa) {
        OpcoesPCP op = new OpcoesPCP();
        op.setEmpresa(empresa);
        op.setNaoGerarReqAutEvt("1");
        TipoProducao producao = new TipoProducao();
        producao.setTipo((short) 0);
        producao.setAtivo((short) 1);
        CentroCusto cc = new CentroCusto();
        save(op, producao, cc);
        CelulaProdutiva celula = new CelulaProdutiva();
        celula.setCentroCusto(cc);
        FaseProdutiva fase = new FaseProdutiva();
        fase.setCelulaProdutiva(celula);
        return fase;
    }

    /**
     * Both lines come without a production type, yet both resulting items end up with tipo 0, the
     * type that fase saves as active.
     */
    @Test
    void linesWithoutAProductionTypeAreReportedAsProduction() throws Exception {
        Empresa empresa = FixturesSuprimentos.empresa();
        FaseProdutiva fase = fase(empresa);
        CentroEstoque acabados = FixturesSuprimentos.centroEstoque(empresa, "Acabados");
        TempOSLinhaResultado temp = resultado(
                linha(FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Mesa")), acabados),
                linha(FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Cadeira")), acabados));

        comp.gerarComunicadoProducaoLinhaProducao(temp, fase, new Date(), false, empresa);
        assertEquals(List.of((short) 0, (short) 0), temp.getComProducaoGerado().getItemComunicadoProducao().stream()
                .map(i -> i.getTipoProducao().getTipo()).toList());
    }

    /**
     * Reporting the same single-lot line twice must leave one grade line and a quantity of 2.0,
     * not a second line or 4.0.
     */
    @Test
    void repeatedReportOfASingleLotProductKeepsOneGradeLine() throws Exception {
        Empresa empresa = FixturesSuprimentos.empresa();
        FaseProdutiva fase = fase(empresa);
        StatusLoteFabricacao liberado = new StatusLoteFabricacao();
        liberado.setLoteBloqueado((short) 0);
        // The status with an unblocked lot is saved first because the product below refers to it.
        save(liberado);
        // saving a single-lot product makes its single lot
        Produto mesa = FixturesSuprimentos.produto(empresa, "Mesa", p -> {
            p.setLoteUnico((short) 1);
            p.setStatusLoteFabricacao(liberado);
        });
        TipoProducao producao = new TipoProducao();
        producao.setTipo((short) 0);
        save(producao);
        TempOSLinhaProducao linha = linha(FixturesSuprimentos.grade(mesa), FixturesSuprimentos.centroEstoque(empresa, "Acabados"));
        linha.setTipoProducao(producao);
        TempOSLinhaResultado temp = resultado(linha);

        // The second call reuses the report that the first call stored in temp.
        comp.gerarComunicadoProducaoLinhaProducao(temp, fase, new Date(), false, empresa);
        comp.gerarComunicadoProducaoLinhaProducao(temp, fase, new Date(), false, empresa);
        ItemComunicadoProducao item = temp.getComProducaoGerado().getItemComunicadoProducao().get(0);
        assertEquals(1, item.getGradeItemComunicadoProducao().size());
        assertEquals(2.0, item.getQuantidadeTotal());
    }
}
