/*
 * Checks how sub-OS records of line-production service orders are looked up and closed, and how
 * orders are built from a third-party note. apontar records production by saving a production
 * report and an event that ties the report to a sub-OS. getQuantidadeApontada sums the reported
 * grade quantities of one production type. verificarFecharOs closes the sub-OS when the options
 * allow it and that sum reaches the planned quantity. The second test builds orders from note
 * grade lines through CompOrdemServicoLinhaProd, saves them and finds each sub-OS by its code
 * text.
 */
package com.fenrevio.basementorservice.service.impl.ordemservicoprodlinhaprod;

import static com.fenrevio.basementorservice.FixturesSuprimentos.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenrevio.basementor.constants.enums.tipoproducao.EnumConstTipoProducao;
import com.fenrevio.basementor.constants.enums.tipoproducaosped.EnumConstTipoProducaoSped;
import com.fenrevio.basementor.model.vo.CelulaProdutiva;
import com.fenrevio.basementor.model.vo.ComunicadoProducao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EventoOsProducaoLinhaProd;
import com.fenrevio.basementor.model.vo.FaseProdutiva;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemComunicadoProducao;
import com.fenrevio.basementor.model.vo.GradeItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.ItemComunicadoProducao;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.OpcoesPCP;
import com.fenrevio.basementor.model.vo.OrdemServicoProdLinhaProd;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.RoteiroProducao;
import com.fenrevio.basementor.model.vo.RoteiroProducaoGrCor;
import com.fenrevio.basementor.model.vo.RoteiroProducaoTipoProdSped;
import com.fenrevio.basementor.model.vo.SubdivisaoOSProdLinhaProd;
import com.fenrevio.basementor.model.vo.TipoProducao;
import com.fenrevio.basementor.model.vo.TipoProducaoSped;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorservice.components.ordemservico.CompOrdemServicoLinhaProd;
import com.fenrevio.basementorservice.service.impl.tipoproducaosped.ServiceTipoProducaoSpedImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Line-production service orders: a sub-OS is found by OS code, order number and grade or by
 * its barcode, and is closed once the production appointed on it reaches the planned quantity.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceSubdivisaoOSProdLinhaProdImplTest {

    @Autowired
    ServiceSubdivisaoOSProdLinhaProdImpl service;
    @Autowired
    ServiceOrdemServicoProdLinhaProdImpl serviceOS;
    @Autowired
    ServiceTipoProducaoSpedImpl serviceTipoSped;
    @Autowired
    CompOrdemServicoLinhaProd compOS;

    Empresa empresa;
    Produto produto;
    GradeCor grade;

    /** An event on the sub-OS whose production report gives the quantity of the grade. */
    private void apontar(SubdivisaoOSProdLinhaProd sub, TipoProducao tipo, double qtd) {
        // The report, item, grade line and event are saved together. Both the item total and the
        // grade quantity are qtd, and empresa, produto and grade must already be set.
        ComunicadoProducao com = new ComunicadoProducao();
        com.setEmpresa(empresa);
        com.setDataFinal(new Date());
        ItemComunicadoProducao it = new ItemComunicadoProducao();
        it.setComunicadoProducao(com);
        it.setProduto(produto);
        it.setTipoProducao(tipo);
        it.setQuantidadeTotal(qtd);
        GradeItemComunicadoProducao g = new GradeItemComunicadoProducao();
        g.setItemComunicadoProducao(it);
        g.setGradeCor(grade);
        g.setQuantidade(qtd);
        EventoOsProducaoLinhaProd evt = new EventoOsProducaoLinhaProd();
        evt.setEmpresa(empresa);
        evt.setSubdivisaoOSProd(sub);
        evt.setComunicadoProducao(com);
        evt.setDataAbertura(new Date());
        save(com, it, g, evt);
    }

    /**
     * An active production type with the given code, saved right away.
     */
    private static TipoProducao tipo(short t) {
        TipoProducao tp = new TipoProducao();
        tp.setTipo(t);
        tp.setAtivo((short) 1);
        save(tp);
        return tp;
    }

    @Test
    void subOsIsFoundAndClosedWhenItsProductionReachesThePlan() {
        empresa = FixturesSuprimentos.empresa();
        produto = FixturesSuprimentos.produto(empresa, "Cadeira");
        grade = FixturesSuprimentos.grade(produto);
        // nanoTime gives an OS code, and with it a barcode, that differs between runs.
        long codigo = System.nanoTime();
        String barras = "OS" + codigo;
        OrdemServicoProdLinhaProd os = new OrdemServicoProdLinhaProd();
        os.setCodigo(codigo);
        os.setEmpresa(empresa);
        os.setGradeCor(grade);
        os.setQuantidadePrevProd(100.0);
        SubdivisaoOSProdLinhaProd sub = new SubdivisaoOSProdLinhaProd();
        sub.setOrdemServicoProdLinhaProd(os);
        sub.setNrOrdem((short) 1);
        sub.setGradeCor(grade);
        // One sub-OS, numbered 1, that plans the order's whole 100.
        sub.setQuantidadePrevista(100.0);
        sub.setCodigoBarras(barras);
        save(os, sub);
        TipoProducao producao = tipo((short) 0);
        TipoProducao refugo = tipo((short) 1);

        assertEquals(sub.getIdentificador(), service.getSubDivOsProducao(codigo, (short) 1, grade).getIdentificador());
        // Only sub-OS 1 exists, so number 2 finds nothing.
        assertNull(service.getSubDivOsProducao(codigo, (short) 2, grade));
        assertEquals(sub.getIdentificador(), service.getByCodigoBarras(barras).getIdentificador());
        // The sub-OS has no closing date yet, so it is the open one for this grade.
        assertEquals(sub.getIdentificador(), service.getSubOSAberta(grade).getIdentificador());

        OpcoesPCP fecha = new OpcoesPCP();
        // fecha allows closing on appointment; naoFecha leaves that option unset.
        fecha.setFecharOSQndoApontadoLP("1");
        OpcoesPCP naoFecha = new OpcoesPCP();
        Date fechamento = new Date();

        apontar(sub, producao, 60.0);
        apontar(sub, refugo, 50.0);
        // Only the 60 of the production type counts; the 50 of the other type is left out.
        assertEquals(60.0, service.getQuantidadeApontada(EnumConstTipoProducao.PRODUCAO, sub));
        // 60 is below 100, so the sub-OS stays open even with closing allowed.
        assertNull(service.verificarFecharOs(fecha, sub, fechamento).getDataFechamento());

        // 60 + 40 = 100 reaches the plan.
        apontar(sub, producao, 40.0);
        // With the option unset, the sub-OS is not closed.
        assertNull(service.verificarFecharOs(naoFecha, sub, fechamento).getDataFechamento());
        SubdivisaoOSProdLinhaProd fechada = service.verificarFecharOs(fecha, sub, fechamento);
        // The closing date is exactly the date passed in, and the stored record carries it too.
        assertEquals(fechamento.getTime(), fechada.getDataFechamento().getTime());
        assertNotNull(service.get(sub.getIdentificador()).getDataFechamento());
        // Once closed, the sub-OS is no longer returned as the open one.
        assertNull(service.getSubOSAberta(grade));
    }

    /**
     * Orders built by the program from the grades of a third-party note (industrialisation made to
     * order) get a code of their own when saved, by which their sub-OS is found as "code,sub".
     */
    @Test
    void osBuiltFromAThirdPartyNoteIsFoundByItsCode() {
        empresa = FixturesSuprimentos.empresa();
        grade = FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Camisa"));
        // The SPED production type for external industrialisation is reused if it exists,
        // otherwise created with its code.
        TipoProducaoSped tipo = serviceTipoSped.get(EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO);
        if (tipo == null) {
            tipo = new TipoProducaoSped();
            tipo.setCodigo(EnumConstTipoProducaoSped.PRODUCAO_EXTERNA_INDUSTRIALIZACAO.value);
            save(tipo);
        }
        CelulaProdutiva celula = new CelulaProdutiva();
        celula.setDescricao("Costura");
        // An active route marked principal, with one phase at the Costura cell producing 10 per
        // hour, bound to the grade and to that SPED type.
        RoteiroProducao roteiro = new RoteiroProducao();
        roteiro.setAtivo((short) 1);
        roteiro.setPrincipal(1.0);
        FaseProdutiva fase = new FaseProdutiva();
        fase.setRoteiroProducao(roteiro);
        fase.setCelulaProdutiva(celula);
        fase.setQtdePorHora(10.0);
        RoteiroProducaoGrCor rotGrade = new RoteiroProducaoGrCor();
        rotGrade.setRoteiroProducao(roteiro);
        rotGrade.setGradeCor(grade);
        RoteiroProducaoTipoProdSped rotTipo = new RoteiroProducaoTipoProdSped();
        rotTipo.setRoteiroProducao(roteiro);
        rotTipo.setTipoProducaoSped(tipo);
        NotaFiscalTerceiros nota = new NotaFiscalTerceiros();
        nota.setEmpresa(empresa);
        ItemNotaTerceiros item = new ItemNotaTerceiros();
        item.setNotaFiscalTerceiros(nota);
        // Two grade lines, of 120 and 80, on one note item.
        for (double qtd : new double[]{120.0, 80.0}) {
            GradeItemNotaTerceiros g = new GradeItemNotaTerceiros();
            g.setItemNotaTerceiros(item);
            g.setGradeCor(grade);
            g.setQuantidade(qtd);
            g.setDataEntradaSaida(new Date());
            item.getGrade().add(g);
        }
        save(celula, roteiro, fase, rotGrade, rotTipo, nota, item);

        // Orders are built from the note's grade lines and saved inside a single transaction; the
        // second argument is null.
        List<OrdemServicoProdLinhaProd> oss = FixturesSuprimentos.tx(() -> compOS.buildOSIndSobEncomenda(item.getGrade(), null)
                .stream().map(serviceOS::saveOrUpdate).toList());

        // The first two saved orders receive different codes.
        assertNotEquals(oss.get(0).getCodigo(), oss.get(1).getCodigo());
        for (OrdemServicoProdLinhaProd os : oss) {
            // For each order, "code,1" finds its first sub-OS.
            assertEquals(os.getSubDivisoesOS().get(0).getIdentificador(),
                    service.getDadosBasicosOS(os.getCodigo() + ",1", empresa).getIdentificador());
        }
    }
}
