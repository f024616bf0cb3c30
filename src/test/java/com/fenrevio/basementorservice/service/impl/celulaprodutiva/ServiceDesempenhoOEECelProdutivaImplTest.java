/*
 * Integration tests for the OEE calculation per productive cell. Each test builds a cell with one
 * productive phase, a service order and subdivision, and a working-time plan with 8 planned hours
 * per day. It then records production days through the evento helper, which reads the shared
 * empresa, sub, fase, produto and grade fields. calcularOEE receives the company and a date range
 * and returns one result per cell with per-day collections. The tests check availability as hours
 * produced over planned hours, performance as routing hours over hours spent, quality as good
 * pieces over good plus scrap, and the cell's averages and sums across days.
 */
package com.fenrevio.basementorservice.service.impl.celulaprodutiva;

import static com.fenrevio.basementorservice.FixturesSuprimentos.save;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.CelulaProdutiva;
import com.fenrevio.basementor.model.vo.ComunicadoProducao;
import com.fenrevio.basementor.model.vo.DiaPlanejTempoTrabalhoPCP;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EventoOsProducaoLinhaProd;
import com.fenrevio.basementor.model.vo.FaseProdutiva;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemComunicadoProducao;
import com.fenrevio.basementor.model.vo.ItemComunicadoProducao;
import com.fenrevio.basementor.model.vo.OrdemServicoProdLinhaProd;
import com.fenrevio.basementor.model.vo.PlanejTempoTrabalhoPCP;
import com.fenrevio.basementor.model.vo.PlanejTempoTrabalhoPCPCelProdutiva;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.SubdivisaoOSProdLinhaProd;
import com.fenrevio.basementor.model.vo.TipoProducao;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * OEE per productive cell: availability (hours produced over planned hours), performance
 * (routing hours over hours spent) and quality (good over good plus scrap) of a day's production.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceDesempenhoOEECelProdutivaImplTest {

    @Autowired
    ServiceDesempenhoOEECelProdutivaImpl service;

    /**
     * Set at the start of each test and read by evento, so each test must assign them before
     * calling evento.
     */
    Empresa empresa;
    SubdivisaoOSProdLinhaProd sub;
    FaseProdutiva fase;
    Produto produto;
    GradeCor grade;

    /**
     * Saves one production report for the day: header, item, grade item, and the event linking it
     * to the shared phase and subdivision. qtd is stored as the total, the reference total and the
     * grade quantity. horas is the time spent and horasRoteiro the time the routing allots.
     */
    private void evento(Date dia, TipoProducao tipo, double qtd, double horas, double horasRoteiro) {
        ComunicadoProducao com = new ComunicadoProducao();
        com.setEmpresa(empresa);
        com.setDataFinal(dia);
        ItemComunicadoProducao it = new ItemComunicadoProducao();
        it.setComunicadoProducao(com);
        it.setProduto(produto);
        it.setTipoProducao(tipo);
        it.setQuantidadeTotal(qtd);
        it.setQuantidadeTotalRef(qtd);
        GradeItemComunicadoProducao gi = new GradeItemComunicadoProducao();
        gi.setItemComunicadoProducao(it);
        gi.setGradeCor(grade);
        gi.setQuantidade(qtd);
        EventoOsProducaoLinhaProd evt = new EventoOsProducaoLinhaProd();
        evt.setEmpresa(empresa);
        evt.setFaseProdutiva(fase);
        evt.setSubdivisaoOSProd(sub);
        evt.setComunicadoProducao(com);
        evt.setHoraEvento(horas);
        evt.setHoraEventoRoteiro(horasRoteiro);
        save(com, it, gi, evt);
    }

    @Test
    void oeeOfADayIsAvailabilityTimesPerformanceTimesQuality() {
        empresa = FixturesSuprimentos.empresa();
        grade = FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Porta"));
        produto = grade.getProdutoGrade().getProduto();
        CelulaProdutiva celula = new CelulaProdutiva();
        celula.setDescricao("Prensa");
        celula.setEmpresa(empresa);
        fase = new FaseProdutiva();
        fase.setCelulaProdutiva(celula);
        OrdemServicoProdLinhaProd os = new OrdemServicoProdLinhaProd();
        os.setEmpresa(empresa);
        sub = new SubdivisaoOSProdLinhaProd();
        sub.setOrdemServicoProdLinhaProd(os);
        sub.setGradeCor(grade);
        TipoProducao producao = new TipoProducao();
        // Type 0 is saved as the good-production type and type 1 as the scrap type used below.
        producao.setTipo((short) 0);
        TipoProducao refugo = new TipoProducao();
        refugo.setTipo((short) 1);
        Date dia = ToolDate.dataSemHora(new Date());
        PlanejTempoTrabalhoPCP plano = new PlanejTempoTrabalhoPCP();
        PlanejTempoTrabalhoPCPCelProdutiva pc = new PlanejTempoTrabalhoPCPCelProdutiva();
        pc.setPlanejTempoTrabalhoPCP(plano);
        pc.setCelulaProdutiva(celula);
        plano.getCelulasProdutivas().add(pc);
        // One planned day of 8 hours for the cell; this is the denominator of availability.
        DiaPlanejTempoTrabalhoPCP d = new DiaPlanejTempoTrabalhoPCP();
        d.setPlanejTempoTrabalhoPCP(plano);
        d.setDia(dia);
        d.setNumeroHorasTrab(8.0);
        plano.getDiaPlanejTempoTrabalhoPCP().add(d);
        save(celula, fase, os, sub, producao, refugo, plano);
        // 90 good pieces in 6 hours where the routing asks for 4, and 10 scrapped
        evento(dia, producao, 90.0, 6.0, 4.0);
        evento(dia, refugo, 10.0, 0.0, 0.0);

        ServiceDesempenhoOEECelProdutivaImpl.DTOOEEParams params = new ServiceDesempenhoOEECelProdutivaImpl.DTOOEEParams();
        params.setIdEmpresa(empresa.getIdentificador());
        params.setDataInicial(dia);
        // 86,399,000 ms past midnight is 23:59:59, so the range covers the whole day.
        params.setDataFinal(new Date(dia.getTime() + 86_399_000L));
        List<ServiceDesempenhoOEECelProdutivaImpl.DTOOEECelulaProdutiva> res = service.calcularOEE(params);

        assertEquals(1, res.size());
        ServiceDesempenhoOEECelProdutivaImpl.DTOOEECelulaProdutiva c = res.get(0);
        assertEquals(celula.getIdentificador(), c.getIdentificador());
        assertEquals(1, c.getColetasDia().size());
        // The 8 planned hours and the 6 spent hours come back unchanged on the single day
        // collected.
        assertEquals(8.0, c.getColetasDia().get(0).getTempoPlanejado());
        assertEquals(6.0, c.getColetasDia().get(0).getTempoProducao());
        ServiceDesempenhoOEECelProdutivaImpl.DTOOEECelulaProdutiva.DTOOeeProducoesProdutosDia prod =
                c.getColetasDia().get(0).getProducoesProdutos().get(0);
        assertEquals(produto.getIdentificador(), prod.getIdentificador());
        assertEquals(90.0, prod.getQuantidadeProduzida());
        // 135 is the quantity expected at the routing pace in the hours spent: 90 pieces × 6 h / 4
        // h. Then 90/135 gives the same 66.67% performance.
        assertEquals(135.0, prod.getQuantidadeEsperada(), 1e-9);
        assertEquals(10.0, prod.getQuantidadeRefugo());
        assertEquals(75.0, c.getPercDisponibilidade(), 1e-9);
        assertEquals(200.0 / 3, c.getPercPerformance(), 1e-9);
        assertEquals(90.0, c.getPercQualidade(), 1e-9);
        assertEquals(45.0, c.getPercOee(), 1e-9);
    }

    @Test
    void cellIndicatorsAreTheAverageOfItsDaysAndItsQuantitiesTheirSum() {
        empresa = FixturesSuprimentos.empresa();
        grade = FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Janela"));
        produto = grade.getProdutoGrade().getProduto();
        CelulaProdutiva celula = new CelulaProdutiva();
        celula.setDescricao("Serra");
        celula.setEmpresa(empresa);
        fase = new FaseProdutiva();
        fase.setCelulaProdutiva(celula);
        OrdemServicoProdLinhaProd os = new OrdemServicoProdLinhaProd();
        os.setEmpresa(empresa);
        sub = new SubdivisaoOSProdLinhaProd();
        sub.setOrdemServicoProdLinhaProd(os);
        sub.setGradeCor(grade);
        TipoProducao producao = new TipoProducao();
        producao.setTipo((short) 0);
        Date ontem = ToolDate.dataSemHora(new Date(System.currentTimeMillis() - 86_400_000L));
        Date hoje = ToolDate.dataSemHora(new Date());
        PlanejTempoTrabalhoPCP plano = new PlanejTempoTrabalhoPCP();
        PlanejTempoTrabalhoPCPCelProdutiva pc = new PlanejTempoTrabalhoPCPCelProdutiva();
        pc.setPlanejTempoTrabalhoPCP(plano);
        pc.setCelulaProdutiva(celula);
        plano.getCelulasProdutivas().add(pc);
        // Both yesterday and today are planned at 8 hours, giving two days to average.
        for (Date dia : List.of(ontem, hoje)) {
            DiaPlanejTempoTrabalhoPCP d = new DiaPlanejTempoTrabalhoPCP();
            d.setPlanejTempoTrabalhoPCP(plano);
            d.setDia(dia);
            d.setNumeroHorasTrab(8.0);
            plano.getDiaPlanejTempoTrabalhoPCP().add(d);
        }
        save(celula, fase, os, sub, producao, plano);
        // yesterday 90 pieces in 6 of 8 hours where the routing asks for 4; today 80 in 8 hours as routed
        evento(ontem, producao, 90.0, 6.0, 4.0);
        evento(hoje, producao, 80.0, 8.0, 8.0);

        ServiceDesempenhoOEECelProdutivaImpl.DTOOEEParams params = new ServiceDesempenhoOEECelProdutivaImpl.DTOOEEParams();
        params.setIdEmpresa(empresa.getIdentificador());
        params.setDataInicial(ontem);
        params.setDataFinal(new Date(hoje.getTime() + 86_399_000L));
        // get(0) assumes the cell is returned; this test checks the day count but not the list
        // size.
        ServiceDesempenhoOEECelProdutivaImpl.DTOOEECelulaProdutiva c = service.calcularOEE(params).get(0);

        assertEquals(2, c.getColetasDia().size());
        // Quantities add across days: 90 + 80 = 170 produced and 135 + 80 = 215 expected.
        assertEquals(170.0, c.getQuantidadeProduzida(), 1e-9);
        assertEquals(215.0, c.getQuantidadeEsperada(), 1e-9);
        // Percentages are averages of the days: (75 + 100)/2 = 87.5 and (66.67 + 100)/2 = 83.33,
        // which is 250/3. With no scrap, quality is 100.
        assertEquals(87.5, c.getPercDisponibilidade(), 1e-9);
        assertEquals(250.0 / 3, c.getPercPerformance(), 1e-9);
        assertEquals(100.0, c.getPercQualidade(), 1e-9);
    }
}
